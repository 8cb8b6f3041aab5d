/*
 * Every query starts from the active network that ConnectivityManager reports through activeInfo,
 * and a missing service or no active network counts as offline. isWifi and getNetworkType add the
 * transport type on top of that. getIpAddress reads the address only after isWifi passes, and
 * formatSize is a separate byte formatter.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.obdeno.story.event.NetworkType;

import java.util.Locale;

/**
 * The device's connection: whether there is one, and of which kind.
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; every caller treats both
        // as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network may still be connecting, so isConnected is required as well.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        // Connected and of Wi-Fi type; mobile or any other transport gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** wifi, the mobile generation by the radio's network type, or unnetwork when offline. */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.unnetwork;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.wifi;
        }
        // Any other transport, such as Ethernet, is reported as unknown rather than guessed to be
        // mobile.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.unknown;
        }
        // Mobile subtypes: the listed 2G radios give _2g, LTE and NR both give _4g, and every
        // other subtype, including unknown ones, falls to _3g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType._2g;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType._4g;
            default:
                return NetworkType._3g;
        }
    }

    /** The Wi-Fi address in dotted form, "" when not on Wi-Fi. */
    public static String getIpAddress(Context context) {
        if (!isWifi(context)) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The int holds the first octet in its low byte, so it is read from the lowest byte up;
        // e.g. 0x0101A8C0 gives 192.168.1.1. The & 0xff mask keeps each octet in 0..255 even
        // though >> copies the sign bit.
        int ip = wifi.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** A byte count as "12.3KB", "1.5MB" and so on. */
    public static String formatSize(long bytes) {
        // Under 1024, whole bytes; e.g. 1000 gives 1000B.
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            // E.g. 12595 bytes is 12.299 KB and prints as 12.3KB; Locale.CHINA fixes the decimal
            // separator as a dot.
            return String.format(Locale.CHINA, "%.1fKB", bytes / 1024f);
        }
        // MB is the largest unit, so 5 GB prints as 5120.0MB.
        return String.format(Locale.CHINA, "%.1fMB", bytes / 1024f / 1024f);
    }
}
