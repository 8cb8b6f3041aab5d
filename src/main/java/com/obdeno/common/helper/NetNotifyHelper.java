/*
 * Hands the network check straight to NetworkUtil.checkNetwork with the same message, ask flag and
 * listener.
 */
package com.obdeno.common.helper;

import android.content.Context;

import com.obdeno.common.util.NetworkUtil;

public class NetNotifyHelper {

    /**
     * Adds nothing to NetworkUtil.NetworkCallback; it only gives callers a name in this package.
     */
    public interface NotifyListener extends NetworkUtil.NetworkCallback {
    }

    public static void showNotify(Context context, String message, boolean ask, NotifyListener listener) {
        NetworkUtil.checkNetwork(context, message, ask, listener);
    }
}
