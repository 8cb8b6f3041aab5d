package com.obdeno.common.util;

import android.os.SystemClock;

/**
 * Guards against double taps: a click counts only when the previous counted one is at least
 * 500 ms ago.
 */
public class ClickUtil {

    private static final long MIN_INTERVAL = 500;

    private static long lastClick;

    public static synchronized boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static boolean isClickAllowed() {
        return isNotFastClick();
    }
}
