/*
 * Receives the result of a share to Weibo. onCreate and onNewIntent each create and register the
 * share API and hand it the current intent, which leads to onResponse. onResponse shows a toast
 * for error codes 0, 1 and 2, posts any code as a sticky WeiboShareEvent, and then finishes the
 * activity.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obdeno.common.util.Logger;
import com.obdeno.story.AppConfig;
import com.obdeno.story.event.WeiboShareEvent;
import com.jalmerio.story.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler.Response;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import de.greenrobot.event.EventBus;

public class SinaWeiboCallbackActivity extends Activity implements Response {

    private IWeiboShareAPI shareHandler;

    @Override
    public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, R.string.send_success, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Logger.log("weibo onCancel");
                Toast.makeText(this, R.string.send_canceled, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, R.string.send_failed, Toast.LENGTH_SHORT).show();
                break;
        }
        WeiboShareEvent wbShareEvent = new WeiboShareEvent();
        wbShareEvent.setResultCode(baseResp.errCode);
        // Posted sticky, so a subscriber that registers after this activity finishes still
        // receives the latest result.
        EventBus.getDefault().postSticky(wbShareEvent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = WeiboShareSDK.createWeiboAPI(this, AppConfig.WEIBO_APP_KEY);
        shareHandler.registerApp();
        shareHandler.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent below returns the new intent rather than the one
        // that created the activity.
        setIntent(intent);
        shareHandler = WeiboShareSDK.createWeiboAPI(this, AppConfig.WEIBO_APP_KEY);
        shareHandler.registerApp();
        shareHandler.handleWeiboResponse(getIntent(), this);
    }
}
