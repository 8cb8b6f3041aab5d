/*
 * Many names lead to five levels: d and logDebug go to debug; i, log, logInfo, logEvent and print
 * go to info; e and logError go to error. Each message goes to Logger as given, so output and the
 * on/off flags stay in one place.
 */
package com.obdeno.common.util;

/**
 * The same levels as Logger under the names the screens call; Logger's flags apply.
 */
public class LogUtil {

    public static void verbose(Object msg) {
        Logger.verbose(msg);
    }

    public static void debug(Object msg) {
        Logger.debug(msg);
    }

    public static void d(Object msg) {
        Logger.debug(msg);
    }

    public static void logDebug(Object msg) {
        Logger.debug(msg);
    }

    public static void info(Object msg) {
        Logger.info(msg);
    }

    public static void i(Object msg) {
        Logger.info(msg);
    }

    public static void log(Object msg) {
        Logger.info(msg);
    }

    public static void logInfo(Object msg) {
        Logger.info(msg);
    }

    /**
     * Logged at info level like any other message; nothing marks it as an event.
     */
    public static void logEvent(Object msg) {
        Logger.info(msg);
    }

    public static void print(Object msg) {
        Logger.info(msg);
    }

    public static void warn(Object msg) {
        Logger.warn(msg);
    }

    public static void error(Object msg) {
        Logger.error(msg);
    }

    public static void e(Object msg) {
        Logger.error(msg);
    }

    public static void logError(Object msg) {
        Logger.error(msg);
    }
}
