/*
 * Receives WeChat payment results and relays them inside the app. It creates and registers an
 * IWXAPI with the configured app id and passes each incoming intent to it. A pay response marks
 * WechatPayActivity's shared state as complete, then broadcasts the errCode and errStr under
 * WEIXIN_PAY_ACTION to this app's package.
 */
package com.jalmerio.story.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("WXEntryPayActivity onCreate");
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.ThirdPlatform.WEIXIN_APPID, true);
        // Registration with the app id comes before handleIntent, so the SDK can match the
        // callback to this app.
        api.registerApp(AppConfig.ThirdPlatform.WEIXIN_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("WXEntryPayActivity onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("WXEntryPayActivity onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.d("WXEntryPayActivity onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d("WXEntryPayActivity onResp");
        // Other response types are only logged, and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Set before the broadcast, so WechatPayActivity's next onResume sees COMPLETE and
            // does not also report a failure.
            WechatPayActivity.setPayState(WechatPayActivity.WEIXIN_PAY_COMPLETE);
            LogUtil.d("weixinPay" + "resultCode = " + resp.errCode);
            // 发送广播通知支付结果
            Intent it = new Intent();
            it.setAction(WechatPayActivity.WEIXIN_PAY_ACTION);
            // setPackage limits delivery to receivers inside this app.
            it.setPackage(getPackageName());
            it.putExtra("errcode", resp.errCode);
            it.putExtra("errStr", resp.errStr);
            WXPayEntryActivity.this.sendBroadcast(it);
            finish();
        }
    }
}
