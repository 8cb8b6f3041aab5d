package com.obdeno.common.util;

import java.util.Date;

/**
 * Seconds as "mm:ss" (or "hh:mm:ss" from an hour on), as DateUtils.formatDuration.
 */
public class TimeUtil {

    public static String formatTime(int seconds) {
        return DateUtils.formatDuration(seconds);
    }

    public static String formatDuration(int seconds) {
        return DateUtils.formatDuration(seconds);
    }

    public static String formatSeconds(int seconds) {
        return DateUtils.formatDuration(seconds);
    }

    public static String format(long seconds) {
        return DateUtils.formatDuration((int) seconds);
    }

    /** "yyyy-MM-dd HH:mm:ss" text as a Date; null when unreadable. */
    public static Date parseDate(String text) {
        long seconds = DateUtils.parseTimestamp(text);
        return seconds == 0 ? null : new Date(seconds * 1000);
    }
}
