package com.obdeno.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalmerio.qbstory.base.model.Constant;

/**
 * Decides whether a download or upload may use the current network. Wi-Fi is allowed at once, and
 * so is mobile data once the "wifi播放和下载上传" setting is off; no network is refused. Otherwise, on
 * mobile data the user is asked with the given message when ask is true, and confirming turns that
 * setting off; without asking (as from a service) mobile data is refused, so the work waits for Wi-Fi.
 */
public class NetworkChecker {

    public static void checkNetwork(Context context, String message, boolean ask, final NetworkCallback callback) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show("网络连接不可用，请稍后再试");
            callback.onDenied();
        } else if (NetworkUtils.isWifi(context) || !Constant.getWifiPlayConstant()) {
            callback.onAllowed();
        } else if (!ask) {
            callback.onDenied();
        } else {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Constant.setWifiPlayConstant(false);
                            callback.onAllowed();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onDenied();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.onDenied();
                        }
                    })
                    .show();
        }
    }

    public static void check(Context context, String message, boolean ask, NetworkCallback callback) {
        checkNetwork(context, message, ask, callback);
    }

    public static void check(Context context, String message, NetworkCallback callback) {
        checkNetwork(context, message, true, callback);
    }
}
