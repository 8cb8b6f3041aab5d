/*
 * Reads a numeric id from text by way of StringUtil.toInt.
 */
package com.obdeno.common.util;

public class IdUtil {

    public static int parseId(String id) {
        return StringUtil.toInt(id);
    }
}
