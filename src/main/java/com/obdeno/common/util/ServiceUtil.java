/*
 * Static pass-throughs. The running-service check goes to ServiceChecker, which scans
 * ActivityManager's running services, and the status bar height query goes to ScreenUtil.
 */
package com.obdeno.common.util;

import android.content.Context;

public class ServiceUtil {

    public static boolean isServiceRunning(Context context, String className) {
        return ServiceChecker.isServiceRunning(context, className);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }
}
