/*
 * A single shared instance holds a context for the instance methods, while the static helpers work
 * on whatever context they are given. getInstance creates that instance on first use and keeps it;
 * init replaces it whenever it is called.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size, status bar height and dp conversion for one context.
 */
public class ScreenUtil {

    private static ScreenUtil instance;

    private final Context context;

    private ScreenUtil(Context context) {
        // Keeps the application context when there is one, so the shared instance does not hold an
        // activity; otherwise the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        instance = new ScreenUtil(context);
    }

    /**
     * Only the context of the first call is used; later contexts are ignored until init is called
     * again.
     */
    public static ScreenUtil getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    public static ScreenUtil from(Context context) {
        return getInstance(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Read from the context's resources on each call, not cached.
        return context.getResources().getDisplayMetrics();
    }

    /** The status bar's height from the framework dimen, 0 where it has none. */
    public static int getStatusBarHeight(Context context) {
        // Looks the framework dimen up by name at run time; getIdentifier returns 0 when there is
        // none, which gives the 0 result.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public int getWidth() {
        // From the stored context's display metrics, read on each call.
        return getDisplayMetrics(context).widthPixels;
    }

    public int getHeight() {
        return getDisplayMetrics(context).heightPixels;
    }

    public int getScreenHeight() {
        return getHeight();
    }

    public int dpToPx(float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public int dp2px(float dp) {
        return dpToPx(dp);
    }
}
