/*
 * Short aliases over StringUtil: null2Str and nullToEmpty map null to "", toInt parses leniently
 * with 0 on failure, and normalizeUrl trims.
 */
package com.obdeno.common.util;

public class StrUtil {

    public static String null2Str(String s) {
        return StringUtil.nullToEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return StringUtil.nullToEmpty(s);
    }

    public static int toInt(String s) {
        return StringUtil.toInt(s);
    }

    public static String normalizeUrl(String s) {
        return StringUtil.normalizeUrl(s);
    }
}
