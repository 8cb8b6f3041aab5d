/*
 * Collection non-emptiness check, delegated unchanged to StringUtil.isNotEmpty.
 */
package com.obdeno.common.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isNotEmpty(Collection<?> c) {
        return StringUtil.isNotEmpty(c);
    }
}
