/*
 * Starts an activity by class, optionally with extras, from an activity, another context or a
 * fragment, and can finish the calling activity.
 */
package com.obdeno.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class IntentUtils
{
    public static void startActivity(Context context, Class<?> cls,
                                     boolean isFinish, Bundle bundle)
    {
        // Passing null as the fragment makes the context itself launch the activity.
        startActivity(context, null, cls, isFinish, bundle);
    }

    public static void startActivity(Context context, Fragment fragment,
                                     Class<?> cls, boolean isFinish, Bundle bundle)
    {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        boolean isActivity = context instanceof Activity;
        // A non-activity context has no task to join, so Android requires NEW_TASK to start an
        // activity from it.
        if (!isActivity)intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null)intent.putExtras(bundle);

        // Here finish runs before the start, whereas startActivityForResult finishes only after
        // launching.
        if (isActivity && isFinish)((Activity) context).finish();
        if (fragment != null) fragment.startActivity(intent);
        else {context.startActivity(intent);}
    }

    public static void startActivityForResult(Context ctx, Class<?> cls, boolean isFinish, Bundle bundle, int requestCode) {
        startActivityForResult(ctx, null, cls, isFinish, bundle, requestCode);
    }

    public static void startActivityForResult(Context ctx, Fragment fragment, Class<?> cls, boolean isFinish, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        boolean isActivity = ctx instanceof Activity;
        if (!isActivity)intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null)intent.putExtras(bundle);

        // With no fragment and a non-activity context, nothing is started, because only an
        // activity or fragment can receive the result.
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else if (ctx instanceof Activity) ((Activity) ctx).startActivityForResult(intent, requestCode);

        if (isActivity && isFinish)((Activity) ctx).finish();
    }
}
