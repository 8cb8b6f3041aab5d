package com.obdeno.common.util.app;

import android.app.Activity;
import android.content.Context;

import com.obdeno.common.util.launch.AppLauncher;

/**
 * App start and foreground hooks of the push service. The push service here is a stand-in that
 * needs no start report, so init and onForeground only log; login opens the app.
 */
public class AppLifecycleUtil {

    public static void init(Activity activity, int flags) {
        com.obdeno.common.util.Logger.debug("app start " + activity.getClass().getSimpleName());
    }

    public static void onForeground(Activity activity, int flags) {
        com.obdeno.common.util.Logger.debug("foreground " + activity.getClass().getSimpleName());
    }

    public static void login(Context context, int flags) {
        AppLauncher.launch(context, flags);
    }
}
