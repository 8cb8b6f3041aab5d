/*
 * Forwards the status bar height query unchanged to ScreenUtil.getStatusBarHeight.
 */
package com.obdeno.common.util;

import android.content.Context;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }
}
