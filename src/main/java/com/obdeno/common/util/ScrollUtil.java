package com.obdeno.common.util;

import android.view.View;

public class ScrollUtil {

    /** direction: negative for up, positive for down. */
    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }
}
