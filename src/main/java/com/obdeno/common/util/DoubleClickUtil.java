package com.obdeno.common.util;

public class DoubleClickUtil {

    public static boolean isFastClick() {
        return !ClickUtil.isNotFastClick();
    }
}
