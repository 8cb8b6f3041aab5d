package com.obdeno.common.util;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: 11 digits, a 1 followed by 3 to 9.
 */
public class PhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /** Keeps only the digits and spaces of what was typed (the code fields that reuse it let spaces stand); null gives "". */
    public static String formatPhone(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9' || c == ' ') {
                digits.append(c);
            }
        }
        return digits.toString();
    }
}
