/*
 * Three names for the same text-to-int conversion, each handed to StringUtil.toInt.
 */
package com.obdeno.common.util;

public class NumberUtil {

    public static int parse(String s) {
        return StringUtil.toInt(s);
    }

    public static int parseInt(String s) {
        return StringUtil.toInt(s);
    }

    public static int toInt(String s) {
        return StringUtil.toInt(s);
    }
}
