/*
 * Network queries passed on to NetworkUtils, plus a checkNetwork that applies NetworkChecker's
 * rules but answers through its own two-method callback. getNetworkType gives the NetworkType
 * constant's name, and getNetState turns that same constant into a NetworkEvent.NetState by name.
 */
package com.obdeno.common.util;

import android.content.Context;

import com.jalmerio.qbstory.base.model.eventbus.NetworkEvent;

public class NetworkUtil {

    /**
     * Both methods must be implemented here, unlike the package-level NetworkCallback, where
     * onDenied has an empty default.
     */
    public interface NetworkCallback {

        void allow();

        void noAllow();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isWifi(Context context) {
        return NetworkUtils.isWifi(context);
    }

    public static NetworkEvent.NetState getNetState(Context context) {
        // valueOf matches by name, so NetState needs a constant for each NetworkType name; an
        // unmatched name throws IllegalArgumentException.
        return NetworkEvent.NetState.valueOf(NetworkUtils.getNetworkType(context).name());
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context).name();
    }

    public static String getIpAddress(Context context) {
        return NetworkUtils.getIpAddress(context);
    }

    /** NetworkChecker's rules, answered through allow and noAllow. */
    public static void checkNetwork(Context context, String message, boolean ask, final NetworkCallback callback) {
        // The full name picks the package-level NetworkCallback, which the nested interface of the
        // same simple name would otherwise shadow.
        NetworkChecker.checkNetwork(context, message, ask, new com.obdeno.common.util.NetworkCallback() {
            @Override
            public void onAllowed() {
                callback.allow();
            }

            @Override
            public void onDenied() {
                callback.noAllow();
            }
        });
    }
}
