/*
 * Hides the keyboard under three names, each passing view and context in swapped order to
 * KeyboardUtil.hideSoftInput. Also checks whether a Uri is a web link.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.net.Uri;
import android.view.View;

public class Utility {

    public static void hideKeyboard(Context context, View view) {
        KeyboardUtil.hideSoftInput(view, context);
    }

    public static void hideSoftInput(Context context, View view) {
        KeyboardUtil.hideSoftInput(view, context);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        KeyboardUtil.hideSoftInput(view, context);
    }

    public static boolean isNetworkUri(Uri uri) {
        // The scheme match is exact and case-sensitive: "HTTP" fails, and so does a uri with no
        // scheme.
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }
}
