package com.obdeno.common.popup.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class FocusUtil {

    /** Focuses the view and opens the keyboard for it after delayMs, once the popup is laid out. */
    public static void focus(final View view, long delayMs) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMs);
    }
}
