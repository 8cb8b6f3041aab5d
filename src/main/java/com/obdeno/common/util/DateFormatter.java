/*
 * Forwards duration formatting, pattern formatting and timestamp parsing to DateUtils unchanged,
 * so output and failure cases are those of DateUtils.
 */
package com.obdeno.common.util;

public class DateFormatter {

    public static String format(int seconds) {
        return DateUtils.formatDuration(seconds);
    }

    public static String formatTime(long time, String pattern) {
        return DateUtils.formatTime(time, pattern);
    }

    public static long parseTime(String text) {
        return DateUtils.parseTimestamp(text);
    }
}
