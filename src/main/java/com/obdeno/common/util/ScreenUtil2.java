/*
 * A per-call wrapper over ScreenUtil's shared instance: each getInstance makes a new object, but
 * the sizes come from the one ScreenUtil that the first context created. getWidth and
 * getScreenWidth give the same value.
 */
package com.obdeno.common.util;

import android.content.Context;

public class ScreenUtil2 {

    private final ScreenUtil screen;

    private ScreenUtil2(Context context) {
        screen = ScreenUtil.getInstance(context);
    }

    public static ScreenUtil2 getInstance(Context context) {
        return new ScreenUtil2(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    public int getWidth() {
        return screen.getWidth();
    }

    public int getScreenWidth() {
        return screen.getWidth();
    }

    public int getHeight() {
        return screen.getHeight();
    }
}
