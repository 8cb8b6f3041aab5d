package com.obdeno.common.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceChecker {

    /** The double-tap guard of ClickUtil: false for a second tap within 500 ms. */
    public static boolean isAvailable() {
        return ClickUtil.isNotFastClick();
    }

    /** Whether a service of this class name runs in the app's processes. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
