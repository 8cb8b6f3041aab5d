/*
 * Emptiness checks for collections and text, each a direct delegate to StringUtil. isNotEmptyText
 * is the same check as isNotEmpty for text. A bare null argument does not compile here, because
 * both overloads accept it.
 */
package com.obdeno.common.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return StringUtil.isEmpty(c);
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return StringUtil.isNotEmpty(c);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static boolean isNotEmptyText(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }
}
