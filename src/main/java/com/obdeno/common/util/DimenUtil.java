/*
 * Keeps one context so callers can turn dp into pixels without passing it each time; every
 * getInstance call builds a new holder.
 */
package com.obdeno.common.util;

import android.content.Context;

public class DimenUtil {

    private final Context context;

    private DimenUtil(Context context) {
        this.context = context;
    }

    public static DimenUtil getInstance(Context context) {
        return new DimenUtil(context);
    }

    public int toPx(float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
