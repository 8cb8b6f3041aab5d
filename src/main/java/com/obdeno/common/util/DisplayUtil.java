/*
 * Gives the display metrics of a context's resources by way of ScreenUtil.getDisplayMetrics.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return ScreenUtil.getDisplayMetrics(context);
    }
}
