/*
 * Emptiness checks and keyword highlighting under list names, each handed on to StringUtil;
 * isNotEmpty and hasItems make the same check on a collection.
 */
package com.obdeno.common.util;

import java.util.Collection;

public class ListUtil {

    public static boolean isEmpty(Collection<?> c) {
        return StringUtil.isEmpty(c);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return StringUtil.isNotEmpty(c);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static boolean hasItems(Collection<?> c) {
        return StringUtil.isNotEmpty(c);
    }

    public static String highlight(String color, String text, String keyword) {
        return StringUtil.highlight(color, text, keyword);
    }
}
