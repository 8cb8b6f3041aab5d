/*
 * Reports an activity's resume to AppLifecycleUtil.onForeground, always passing 0 as the second
 * argument.
 */
package com.obdeno.common.util;

import android.app.Activity;

import com.obdeno.common.util.app.AppLifecycleUtil;

public class LifecycleUtil {

    public static void onResume(Activity activity) {
        AppLifecycleUtil.onForeground(activity, 0);
    }
}
