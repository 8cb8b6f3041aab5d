/*
 * Builds an explicit intent for the class, starts it from the given context, then optionally
 * finishes the caller; start is the same call under another name.
 */
package com.obdeno.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity with optional extras; finish closes the calling activity afterwards.
 */
public class ActivityUtil {

    public static void startActivity(Context context, Class<?> cls, boolean finish, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android requires NEW_TASK when an activity is started from outside an activity, such as
        // from the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Runs after startActivity, so the caller closes only once the new screen has been
        // requested; finish is ignored when the context is not an Activity.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void start(Context context, Class<?> cls, boolean finish, Bundle extras) {
        startActivity(context, cls, finish, extras);
    }
}
