/*
 * Every entry point funnels into show(CharSequence). That method checks the shared application
 * context and the text, then posts the toast to a Handler bound to the main looper.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts on the application context; callable from any thread, the toast is posted to the
 * main thread.
 */
public class ToastUtil {

    /**
     * Created once for the class; Handler(Looper) needs no looper on the thread that builds or
     * uses it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence text) {
        if (AppInitializer.getContext() == null || StringUtil.isEmpty(text)) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The context is read again when the runnable runs. Even on the main thread, the
                // toast appears only after the caller returns.
                Toast.makeText(AppInitializer.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The passed context is ignored, and the application context is used instead.
     */
    public static void show(Context context, CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showRes(int resId) {
        // getString throws Resources.NotFoundException for an unknown id.
        if (AppInitializer.getContext() != null) {
            show(AppInitializer.getContext().getString(resId));
        }
    }
}
