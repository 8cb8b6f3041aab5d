/*
 * Forwards foreground events to AppLifecycleUtil.onForeground, which logs the activity's simple
 * class name.
 */
package com.obdeno.common.util.app;

import android.app.Activity;

public class AppStateHelper {

    public static void onForeground(Activity activity, int flags) {
        AppLifecycleUtil.onForeground(activity, flags);
    }
}
