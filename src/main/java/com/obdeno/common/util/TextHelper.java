package com.obdeno.common.util;

/**
 * PhoneReceiver hands its observers "1" for an incoming call, "0" for a hang-up, or an action name.
 */
public class TextHelper {

    public static String normalize(String s) {
        return StringUtil.nullToEmpty(s);
    }

    /** 1 for a call, 0 for a hang-up, -1 for anything else such as an outgoing call action. */
    public static int phoneStateOf(String state) {
        return StringUtil.isNumeric(state) ? StringUtil.toInt(state) : -1;
    }

    public static int parseState(String state) {
        return phoneStateOf(state);
    }
}
