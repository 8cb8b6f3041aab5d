/*
 * Four names for formatting a count of seconds, each handing it to DateUtils.formatDuration.
 */
package com.obdeno.common.util;

public class TimeFormat {

    public static String format(int seconds) {
        return DateUtils.formatDuration(seconds);
    }

    public static String formatTime(int seconds) {
        return DateUtils.formatDuration(seconds);
    }

    public static String formatSeconds(int seconds) {
        return DateUtils.formatDuration(seconds);
    }

    /**
     * The long is narrowed to int first, so values past the int range wrap; for example,
     * 4294967296 becomes 0.
     */
    public static String getTimeBySecond(long seconds) {
        return DateUtils.formatDuration((int) seconds);
    }
}
