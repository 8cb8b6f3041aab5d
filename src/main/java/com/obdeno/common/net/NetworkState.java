/*
 * Hands the network-availability check straight to NetworkUtils, using the caller's context.
 */
package com.obdeno.common.net;

import android.content.Context;

import com.obdeno.common.util.NetworkUtils;

public class NetworkState {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
