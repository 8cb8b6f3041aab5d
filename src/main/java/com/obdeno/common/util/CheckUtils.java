/*
 * Non-emptiness checks for text and collections, both delegating to StringUtil, so their results
 * match it.
 */
package com.obdeno.common.util;

import java.util.Collection;

public class CheckUtils {

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtil.isNotEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return StringUtil.isNotEmpty(c);
    }
}
