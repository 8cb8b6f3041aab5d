/*
 * Starts an activity of the given class with extras by passing every argument on to
 * ActivityUtil.startActivity.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.os.Bundle;

public class IntentUtil {

    public static void startActivity(Context context, Class<?> cls, boolean finish, Bundle extras) {
        ActivityUtil.startActivity(context, cls, finish, extras);
    }
}
