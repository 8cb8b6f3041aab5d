/*
 * Converts dp and sp to pixels, and pixels back to sp, each by passing its arguments unchanged to
 * the matching DensityUtil method.
 */
package com.obdeno.common.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return DensityUtil.sp2px(context, sp);
    }

    public static int px2sp(Context context, float px) {
        return DensityUtil.px2sp(context, px);
    }
}
