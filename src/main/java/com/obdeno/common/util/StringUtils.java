/*
 * Wrappers over StringUtil under another class name: the empty checks, the null-to-empty mappers
 * and the lenient int parse behave exactly as they do there. Only isValid differs, because it
 * trims first.
 */
package com.obdeno.common.util;

import java.util.Collection;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return StringUtil.isNotEmpty(c);
    }

    /** Non-empty once surrounding white space is trimmed. */
    public static boolean isValid(String s) {
        // Unlike isNotEmpty, blank text fails: "  " gives false, and null also gives false through
        // clean.
        return StringUtil.clean(s).length() > 0;
    }

    public static String nullToEmpty(String s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String toSafeString(String s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String check(String s) {
        return StringUtil.nullToEmpty(s);
    }

    public static int toInt(String s) {
        return StringUtil.toInt(s);
    }
}
