package com.obdeno.common.widget.swipemenulistview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A row of a SwipeMenuListView: the row's content with its SwipeMenuView. While swiping is off,
 * the menu's cells ignore taps.
 */
public class SwipeMenuLayout extends FrameLayout {

    private boolean swipeEnable = true;

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }
}
