package com.obdeno.common.util;

public class DoubleClickUtil {

    /** Whether a tap goes ahead: true for a normal tap, false for a second tap within ClickUtil's guard time. */
    public static boolean isFastClick() {
        return ClickUtil.isNotFastClick();
    }
}
