/*
 * Hashes text as Md5Util.md5 does: 32 lower-case hex digits, or an empty string when MD5 is
 * unavailable.
 */
package com.obdeno.common.util;

public class HashUtil {

    public static String hash(String text) {
        return Md5Util.md5(text);
    }
}
