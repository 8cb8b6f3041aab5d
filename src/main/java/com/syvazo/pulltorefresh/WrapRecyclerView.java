package com.syvazo.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list of the older screens; the same view as PullableRecyclerView.
 */
public class WrapRecyclerView extends PullableRecyclerView {

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItemClickListener(OnItemTouchListener listener) {
        addOnItemTouchListener(listener);
    }
}
