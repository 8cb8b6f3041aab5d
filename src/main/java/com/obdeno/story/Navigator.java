package com.obdeno.story;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.IntentUtils;

/**
 * IntentUtils under the names the com.obdeno.story screens use: each opens cls with the bundle as
 * extras, finishing the calling activity first when isFinish is set.
 */
public class Navigator extends IntentUtils {

    public static void start(Context context, Class<?> cls, boolean isFinish, Bundle bundle) {
        startActivity(context, cls, isFinish, bundle);
    }

    public static void open(Context context, Class<?> cls, boolean isFinish, Bundle bundle) {
        startActivity(context, cls, isFinish, bundle);
    }

    public static void launch(Context context, Class<?> cls, boolean isFinish, Bundle bundle) {
        startActivity(context, cls, isFinish, bundle);
    }

    public static void navigate(Context context, Class<?> cls, boolean isFinish, Bundle bundle) {
        startActivity(context, cls, isFinish, bundle);
    }

    public static void navigateTo(Context context, Class<?> cls, boolean isFinish, Bundle bundle) {
        startActivity(context, cls, isFinish, bundle);
    }

    public static void openActivity(Context context, Class<?> cls, boolean isFinish, Bundle bundle) {
        startActivity(context, cls, isFinish, bundle);
    }
}
