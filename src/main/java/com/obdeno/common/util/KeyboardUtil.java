/*
 * Both directions go through the input method service of the given context; showing targets the
 * view itself, while hiding targets the window the view sits in.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for one view.
 */
public class KeyboardUtil {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view, Context context) {
        // The input method only shows for a view that has focus, so focus is asked for first.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view, Context context) {
        // Keyed by the view's window token, so any view in the same window can hide it; flags 0
        // hides the keyboard however it was shown.
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleSoftInput(View view, Context context, boolean show) {
        if (show) {
            showSoftInput(view, context);
        } else {
            hideSoftInput(view, context);
        }
    }
}
