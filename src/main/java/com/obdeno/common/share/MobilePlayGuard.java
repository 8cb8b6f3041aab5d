/*
 * Turns the current network type and a global flag read from Constant into an onAccept or
 * onDecline call on a MobilePlayCallback. A confirm dialog can appear only on 2G, 3G or 4G with
 * the flag set, and its two buttons also rewrite that flag before answering. A null callback is
 * allowed; then only the dialog and the flag changes take effect.
 */
package com.obdeno.common.share;

import com.obdeno.common.util.NetworkUtil;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.eventbus.NetworkEvent;
import com.jalmerio.qbstory.view.widget.DialogFactory;

/**
 * wifi 流量手机播放guard
 */
public class MobilePlayGuard {

    /**
     * Same as confirmMobilePlay with isShowed true, so the dialog is shown whenever the network
     * and flag call for it.
     */
    public static void confirmMobilePlayDefault(@NonNull Context context, @NonNull String msg,
                                                @Nullable MobilePlayCallback callback) {

        confirmMobilePlay(context, msg, true, callback);
    }

    public static void confirmMobilePlay(@NonNull Context context, @NonNull String msg, boolean isShowed,
                                         @Nullable final MobilePlayCallback callback) {

        // Any other network state, or a cleared flag, skips the dialog and goes straight to
        // onDecline.
        if ((NetworkEvent.NetState._2g.equals(NetworkUtil.getNetState(context)) || NetworkEvent.NetState._3g.equals(NetworkUtil.getNetState(context))
                || NetworkEvent.NetState._4g.equals(NetworkUtil.getNetState(context))) &&
                Constant.getWifiPlayConstant()) {
            if (isShowed) {
                final DialogFactory.CustomDialog dialog = DialogFactory.INSTANCE.createConfirmDialog(context, msg, "确定关闭", "取消");
                dialog.setConfirmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm clears the flag, so later calls take the onDecline branch
                        // without asking.
                        Constant.setWifiPlayConstant(false);
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onDecline();
                        }
                    }
                });

                dialog.setCancelOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel leaves the flag set and answers onAccept.
                        Constant.setWifiPlayConstant(true);
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onAccept();
                        }
                    }
                });
                // A tap outside cannot close the dialog without one of the two buttons firing.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                if (callback != null) {
                    callback.onAccept();
                }
            }
        } else {
            if (callback != null) {
                callback.onDecline();
            }
        }
    }

    public interface MobilePlayCallback {

        public void onDecline();

        public void onAccept();
    }
}
