/*
 * Every level writes to Android's Log under one tag after turning the message into text with
 * String.valueOf, so a null message is logged as "null". The short aliases at the end only forward
 * to the full-named levels and so obey the same flags.
 */
package com.obdeno.common.util;

import android.util.Log;

/**
 * Logs under one tag; each level can be switched off through its flag (StoryApp switches them all
 * off in production).
 */
public class Logger {

    private static final String TAG = "obdeno";

    /**
     * Read on every call, so changing a flag applies to the next message at that level.
     */
    public static boolean verboseEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean errorEnabled = true;

    public static void verbose(Object msg) {
        // The flag is checked first, so a disabled level never calls the message's toString.
        if (verboseEnabled) Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        if (debugEnabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void info(Object msg) {
        if (infoEnabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(Object msg) {
        if (warnEnabled) Log.w(TAG, String.valueOf(msg));
    }

    public static void error(Object msg) {
        if (errorEnabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void log(Object msg) {
        info(msg);
    }

    public static void d(Object msg) {
        debug(msg);
    }

    public static void i(Object msg) {
        info(msg);
    }

    public static void e(Object msg) {
        error(msg);
    }
}
