package com.obdeno.story.mvp.v;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.view.RechangeProgressDialog;

/**
 * The WeChat payment result ("WEIXIN_PAY_ACTION", errcode 0 paid, -2 cancelled, else failed with
 * errStr) for MyWalletActivtiy: a paid order shows the recharge progress and is checked with the
 * server; otherwise the reason is shown.
 */
class WeixinPayReceiver extends BroadcastReceiver {
    private final MyWalletActivtiy activity;

    WeixinPayReceiver(MyWalletActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"WEIXIN_PAY_ACTION".equals(intent.getAction())) {
            return;
        }
        int errCode = intent.getIntExtra("errcode", -1);
        if (errCode == 0) {
            if (!TextUtils.isEmpty(activity.orderSn)) {
                if (activity.payProgressDialog == null) {
                    activity.payProgressDialog = new RechangeProgressDialog(activity).createDialog(0, "宝豆充值中");
                }
                activity.payProgressDialog.show();
                activity.walletPresenter.queryOrder(activity.orderSn);
            }
        } else if (errCode == -2) {
            ToastUtil.show("微信支付被取消");
        } else {
            ToastUtil.show("微信支付：" + intent.getStringExtra("errStr"));
        }
    }
}
