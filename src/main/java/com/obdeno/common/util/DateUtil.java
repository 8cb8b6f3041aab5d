/*
 * Formats a Date with a pattern by delegating to DateUtils.formatDate.
 */
package com.obdeno.common.util;

import java.util.Date;

public class DateUtil {

    public static String format(Date date, String pattern) {
        return DateUtils.formatDate(date, pattern);
    }
}
