/*
 * Writes text to logcat at info level under one fixed tag, splitting text longer than 1024
 * characters into consecutive pieces; nothing is written while the public enabled flag is false.
 */
package com.obdeno.common.log;

import android.util.Log;

import androidx.annotation.NonNull;

public class LogUtils {

    private static final String TAG = "=====com.jufeng=====";
    private static final int PIECE_SIZE = 1024;

    /**
     * Public and static, so any caller can switch logging off for the whole process.
     */
    public static boolean enabled = true;

    public static void log(@NonNull String text) {
        if (!enabled) {
            return;
        }
        // Long text is logged in pieces of PIECE_SIZE characters.
        if (text.length() > PIECE_SIZE) {
            // The piece count rounds up: 2500 characters give 2 full pieces plus 1, logged as
            // 0–1024, 1024–2048 and 2048–2500.
            int max = text.length() / PIECE_SIZE;
            if (text.length() % PIECE_SIZE > 0) {
                max++;
            }
            String newText;
            for (int i = 0; i < max; i++) {
                if ((i + 1) * PIECE_SIZE >= text.length()) {
                    newText = text.substring(i * PIECE_SIZE, text.length());
                } else {
                    newText = text.substring(i * PIECE_SIZE, (i + 1) * PIECE_SIZE);
                }
                android.util.Log.i(TAG, newText);
            }
        } else {
            android.util.Log.i(TAG, text);
        }
    }
}
