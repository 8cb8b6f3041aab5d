/*
 * Converts dp to pixels for a context by handing the call, unchanged, to DensityUtil.dip2px.
 */
package com.obdeno.common.util;

import android.content.Context;

public class DensityUtil2 {

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
