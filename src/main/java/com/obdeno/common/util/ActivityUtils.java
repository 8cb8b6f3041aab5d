/*
 * Both methods forward to ActivityUtil.startActivity unchanged, giving the same intent, flag and
 * finish behaviour under the names some callers use.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.os.Bundle;

public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls, boolean finish, Bundle extras) {
        ActivityUtil.startActivity(context, cls, finish, extras);
    }

    public static void start(Context context, Class<?> cls, boolean finish, Bundle extras) {
        ActivityUtil.startActivity(context, cls, finish, extras);
    }
}
