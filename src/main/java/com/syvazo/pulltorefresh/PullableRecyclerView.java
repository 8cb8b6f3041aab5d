/*
 * Adds lookups of the first and last visible rows to HeaderRecyclerView, delegated to a
 * LinearLayoutManager.
 */
package com.syvazo.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A list for PullToRefreshLayout that tells which rows are on screen (-1 without a
 * LinearLayoutManager).
 */
public class PullableRecyclerView extends HeaderRecyclerView {

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getFirstVisibleItemPosition() {
        // The instanceof check also covers a missing layout manager, which gives -1 instead of
        // failing.
        return getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() : -1;
    }

    /**
     * LinearLayoutManager itself returns -1 when no row is visible, so -1 can mean either case.
     */
    public int getLastVisibleItemPosition() {
        return getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() : -1;
    }
}
