/*
 * Reads the screen width in pixels once, when instance builds a new object; a later rotation or
 * size change does not update that object.
 */
package com.obdeno.common.util;

import android.content.Context;

public class ScreenTools {

    public final int screenWidth;

    private ScreenTools(Context context) {
        screenWidth = ScreenUtil.getDisplayMetrics(context).widthPixels;
    }

    public static ScreenTools instance(Context context) {
        return new ScreenTools(context);
    }
}
