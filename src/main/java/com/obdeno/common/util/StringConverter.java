/*
 * Maps null to the empty string; any other string comes back unchanged.
 */
package com.obdeno.common.util;

public class StringConverter {

    public static String convert(String s) {
        return StringUtil.nullToEmpty(s);
    }
}
