/*
 * Extends RecyclerView so that, whenever header or footer views are held, the adapter passed to
 * setAdapter is wrapped in a HeaderFooterAdapter sharing those view lists. It also lets callers
 * stop disallow-intercept requests from reaching the parent.
 */
package com.syvazo.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HeaderRecyclerView extends RecyclerView {
    private int activePointerId = -1;
    private int touchSlop;
    private boolean interceptEnabled = true;
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();
    private RecyclerView.Adapter wrappedAdapter;

    public HeaderRecyclerView(Context context) {
        super(context, null);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Returns the sum of the heights of all header views.
     */
    public int getHeaderHeight() {
        // Each header is measured with an unspecified spec, but the sum uses getHeight, the size
        // from the last layout, so a header not yet laid out adds 0.
        int height = 0;
        if (!headerViews.isEmpty()) {
            for (int i = 0; i < headerViews.size(); i++) {
                headerViews.get(i).measure(0, 0);
                int h = headerViews.get(i).getHeight();
                height += h;
            }
        }

        return height;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When interception is switched off, the request is dropped here and never passed up the
        // view hierarchy.
        if (interceptEnabled)
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Wrapping is decided at call time from the header and footer lists; wrappedAdapter
        // records whichever adapter was actually installed.
        if (headerViews.isEmpty() && footerViews.isEmpty()) {
            super.setAdapter(adapter);
            wrappedAdapter = adapter;
        } else {
            HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(headerViews, footerViews, adapter);
            super.setAdapter(headerFooterAdapter);
            wrappedAdapter = headerFooterAdapter;
        }
    }

    /**
     * Passing false makes requestDisallowInterceptTouchEvent ignore every request.
     */
    public void setRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.interceptEnabled = disallowIntercept;
    }
}
