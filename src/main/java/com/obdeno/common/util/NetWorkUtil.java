/*
 * Connection check handed to NetworkUtils.isConnected, true only for a connected active network.
 */
package com.obdeno.common.util;

import android.content.Context;

public class NetWorkUtil {

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
