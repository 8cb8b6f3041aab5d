/*
 * md5 wraps getMD5 and turns its checked NoSuchAlgorithmException into an empty string, so callers
 * such as HashUtil need no try block.
 */
package com.obdeno.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of UTF-8 text as 32 lower-case hex digits.
 */
public class Md5Util {

    public static String getMD5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(StringUtil.nullToEmpty(text).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0..255 so %02x always gives two digits; e.g.
            // byte -1 becomes ff, not ffffffff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static String md5(String text) {
        try {
            return getMD5(text);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
