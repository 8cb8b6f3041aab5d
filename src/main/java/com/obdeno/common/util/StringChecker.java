/*
 * True when the text is non-null and non-empty; blank text still counts as valid.
 */
package com.obdeno.common.util;

public class StringChecker {

    public static boolean isValid(String s) {
        return StringUtil.isNotEmpty(s);
    }
}
