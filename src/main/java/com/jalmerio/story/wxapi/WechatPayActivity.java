/*
 * Starts a WeChat payment and detects a return that came back without a result. startPay packs six
 * payment parameters into the intent, and onCreate resets the shared payState and sends them
 * through ShareHelper. The first onResume only moves the state to READY. Any later onResume that
 * does not find COMPLETE, which WXPayEntryActivity sets, broadcasts a failure under
 * WEIXIN_PAY_ACTION, and every onResume after the first finishes the activity.
 */
package com.jalmerio.story.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdeno.common.share.ShareHelper;

/**
 * 此activity不应该显示
 *
 */
public class WechatPayActivity extends Activity {
    /**
     * Broadcast action shared with WXPayEntryActivity; receivers match on this string.
     */
    public static final String WEIXIN_PAY_ACTION = "WEIXIN_PAY_ACTION";
    private static final int WEIXIN_PAY_PREPARE = 0;
    private static final int WEIXIN_PAY_READY = 1;
    /**
     * Package-private so WXPayEntryActivity can pass it to setPayState.
     */
    static final int WEIXIN_PAY_COMPLETE = 2;
    /**
     * Static and shared: onCreate sets PREPARE, which becomes READY on the first onResume, and
     * WXPayEntryActivity sets COMPLETE.
     */
    public static int payState = WEIXIN_PAY_PREPARE;  //微信支付状态控制变量

    private ShareHelper payHelper;

    public WechatPayActivity() {
        super();
    }

    public static void setPayState(int payState) {
        WechatPayActivity.payState = payState;
    }

    public static void startPay(Context context, String partnerId, String prepayId, String packageValue, String nonceStr,
                                String timeStamp, String sign) {
        // These keys must match the getString keys read back in onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("partnerId", partnerId);
        bundle.putString("prepayId", prepayId);
        bundle.putString("packageValue", packageValue);
        bundle.putString("nonceStr", nonceStr);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("sign", sign);

        Intent intent = new Intent();
        intent.setClass(context, WechatPayActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each payment starts its own round: a state left by an earlier payment would end this one at once.
        payState = WEIXIN_PAY_PREPARE;
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, no payment request is sent; the state still goes to READY on the first
        // onResume.
        if (bundle == null) {
            return;
        }
        payHelper = new ShareHelper(this);
        payHelper.sendPayRequest(this, bundle.getString("partnerId"), bundle.getString("prepayId"), bundle.getString("packageValue"),
                bundle.getString("nonceStr"), bundle.getString("timeStamp"), bundle.getString("sign"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        /*
        在支付完成后，微信会触发WXPayEntryActivity类的onResp方法，通过该方法返回支付结果,
        当WechatPayActivity的onCreate方法完成后，也会回调到其onResume方法
         */
        if (payState != WEIXIN_PAY_COMPLETE) {
            // The first onResume follows onCreate before any result can arrive, so it only arms
            // the check and keeps the activity open.
            if (payState == WEIXIN_PAY_PREPARE) {
                // 微信支付前的准备状态，设置为准备状态，返回时就是开始支付状态
                payState = WEIXIN_PAY_READY;
                return;
            }
            // 未收到支付结果就回到此界面， 按支付失败处理
            Intent it = new Intent();
            it.setAction(WechatPayActivity.WEIXIN_PAY_ACTION);
            it.setPackage(getPackageName());
            // Uses the same errcode and errStr extras as WXPayEntryActivity, so one receiver
            // handles both the real result and this failure.
            it.putExtra("errcode", 1011);
            it.putExtra("errStr", "支付失败");
            WechatPayActivity.this.sendBroadcast(it);
        }
        // On COMPLETE it finishes without broadcasting, since WXPayEntryActivity has already sent
        // the result.
        finish();
    }
}
