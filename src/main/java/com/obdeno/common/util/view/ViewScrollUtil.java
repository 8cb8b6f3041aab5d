package com.obdeno.common.util.view;

import android.view.View;

public class ViewScrollUtil {

    /** direction: negative for left, positive for right. */
    public static boolean canScroll(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }
}
