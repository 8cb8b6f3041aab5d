/*
 * The same running-service check as ServiceChecker.isServiceRunning, under another class name; it
 * matches the exact class name only.
 */
package com.obdeno.common.util;

import android.content.Context;

public class ServiceUtils {

    public static boolean isServiceRunning(Context context, String className) {
        return ServiceChecker.isServiceRunning(context, className);
    }
}
