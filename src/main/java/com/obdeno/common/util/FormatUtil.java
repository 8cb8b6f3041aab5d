package com.obdeno.common.util;

public class FormatUtil {

    /** A count as text, with 万 from ten thousand up (as StringUtil.formatCount). */
    public static String format(int count) {
        return StringUtil.formatCount(count);
    }
}
