/*
 * Shows the soft keyboard for a view by calling KeyboardUtil.showSoftInput with the same view and
 * context.
 */
package com.obdeno.common.util.keyboard;

import android.content.Context;
import android.view.View;

import com.obdeno.common.util.KeyboardUtil;

public class KeyboardHelper {

    public static void showKeyboard(View view, Context context) {
        KeyboardUtil.showSoftInput(view, context);
    }
}
