package com.obdeno.common.util.launch;

import android.content.Context;
import android.content.Intent;

/**
 * Brings the app up from a receiver: starts its launcher activity in a new task.
 */
public class AppLauncher {

    /** flags are added to the launch intent's own flags. */
    public static void launch(Context context, int flags) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        context.startActivity(intent);
    }
}
