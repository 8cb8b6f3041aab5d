/*
 * More names for the StringUtil helpers. isValidate is the non-empty check for text or
 * collections, the four string mappers only turn null into "", and toInt parses leniently with 0
 * on failure.
 */
package com.obdeno.common.util;

import java.util.Collection;

public class TextUtil {

    /**
     * Whitespace-only text counts as valid; null and "" do not.
     */
    public static boolean isValidate(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static boolean isValidate(Collection<?> c) {
        return StringUtil.isNotEmpty(c);
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String safeText(String s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String format(String s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String formatContent(String s) {
        return StringUtil.nullToEmpty(s);
    }

    public static int toInt(String s) {
        return StringUtil.toInt(s);
    }
}
