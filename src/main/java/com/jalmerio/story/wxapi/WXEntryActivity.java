/*
 * Receives WeChat SDK callbacks, turns them into app actions, then finishes. onCreate and
 * onNewIntent hand the intent to the IWXAPI from ShareHelper, which calls back onReq or onResp on
 * this handler. A show-message request opens the message's messageExt, either through
 * WebSchemeRedirect or by launching LancherActivity. Share and login responses are posted as
 * sticky EventBus events, so subscribers that register later still receive the last one.
 */
package com.jalmerio.story.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.obdeno.common.share.ShareHelper;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.eventbus.WeixinLoginCancleEvent;
import com.jalmerio.qbstory.model.eventbus.WeixinLoginReturnEvent;
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent;
import com.jalmerio.qbstory.view.activity.LancherActivity;
import com.jalmerio.story.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 微信活动界面
 **/
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate and reused by onNewIntent for intents delivered to this running instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ShareHelper.getWxApi(this);
            // handleIntent dispatches to onReq or onResp on this object.
            api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("WXEntryActivity onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        LogUtil.d("WXEntryActivity onNewIntent");
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.d("WXEntryActivity onReq" + req);
        // Only show-message requests are acted on; other requests are logged and leave the
        // activity open.
        if (ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX == req.getType()) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            WXMediaMessage wxMsg = showReq.message;
            Log.i("hhh---", "wxMsg = " + wxMsg);
            Log.i("hhh---", "wxMsg.description = " + wxMsg.description);
            Log.i("hhh---", "wxMsg.mediaTagName = " + wxMsg.mediaTagName);
            Log.i("hhh---", "wxMsg.messageAction = " + wxMsg.messageAction);
            Log.i("hhh---", "wxMsg.messageExt = " + wxMsg.messageExt);
            Log.i("hhh---", "wxMsg.title = " + wxMsg.title);
            Log.i("hhh---", "wxMsg.mediaObject = " + wxMsg.mediaObject);
            /*** 根据情况进行跳转 ***/
            App app = App.getInstance();
            // When App reports a top activity, messageExt is handled in place. Otherwise
            // LancherActivity starts with messageExt under DATA and the GOTO_ANCHOR origin type.
            if (app.getTopActivity() != null) {
                WebSchemeRedirect.INSTANCE.handleWebClick(this, wxMsg.messageExt, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", wxMsg.messageExt);
                bundle.putInt("type", Constant.OriginType.GOTO_ANCHOR.type);
                IntentUtils.startActivity(this, LancherActivity.class, false, bundle);
            }
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d("WXEntryActivity onResp -》" + resp.errCode);
        // Only send-message and auth responses are handled; other types are logged and the
        // activity stays open.
        if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
            handleShareResp(resp);
        } else if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
            handleLoginResp(resp);
        }
    }

    /**
     * 处理分享返回
     */
    private void handleShareResp(BaseResp resp) {
        // Ends up as a string resource id for the toast; any code not matched below shows the
        // unknown-error text.
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.send_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.send_canceled;
                LogUtil.i("weixin onCancel");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.send_deny;
                break;
            default:
                result = R.string.send_error_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        WeixinReturnEvent event = new WeixinReturnEvent();
        // The raw errCode goes into the event, so subscribers can tell success, cancel and denial
        // apart.
        event.setReturnCode(resp.errCode);
        EventBus.getDefault().postSticky(event);
        finish();
    }

    /**
     * 处理登录返回数据
     */
    private void handleLoginResp(BaseResp resp) {
        // Only success and user cancel post an event; any other code finishes with no event or
        // toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast holds because onResp sends only COMMAND_SENDAUTH responses here.
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            WeixinLoginReturnEvent weixinResp = new WeixinLoginReturnEvent();
            weixinResp.setResp(sendResp);
            EventBus.getDefault().postSticky(weixinResp);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            EventBus.getDefault().postSticky(new WeixinLoginCancleEvent());
            ToastUtil.show("取消登录");
        }
        finish();
    }
}
