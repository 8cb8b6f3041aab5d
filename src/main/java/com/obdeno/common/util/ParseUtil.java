/*
 * Text to int by way of StringUtil.toInt.
 */
package com.obdeno.common.util;

public class ParseUtil {

    public static int toInt(String s) {
        return StringUtil.toInt(s);
    }
}
