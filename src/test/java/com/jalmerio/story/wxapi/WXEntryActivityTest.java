/*
 * Builds the intents that WeChat's SDK would deliver to the app's entry activities, and uses them
 * to drive a login answer and a share answer. fromWeChat fills the SDK's message arguments with
 * the response bundle and lets MMessageActV2.send start the activity. It then reads that started
 * intent back from the shadow application, so the intent carries whatever the sender adds by
 * itself. The login test first taps the WeChat button, with only a toast expected, then feeds a
 * login answer. It checks that the fake server got the answer's code and that UserInfoModel holds
 * the returned user.
 */
package com.jalmerio.story.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login and share: the app asks WeChat through its SDK, WeChat answers through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat sends back, built by the SDK's own sender (checksum included). */
    public static Intent fromWeChat(BaseResp resp) {
        return fromWeChat(resp, WXEntryActivity.class);
    }

    /** The intent by which WeChat's SDK hands resp to the app's entry activity of that class. */
    static Intent fromWeChat(BaseResp resp, Class<?> entry) {
        // send starts the activity on the application context; under Robolectric that start is
        // only recorded, which is why the intent is read back with getNextStartedActivity below.
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        // The response writes its own fields into the bundle, so login, share and pay answers all
        // go through this one path.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails here if some other intent was started first, instead of handing the wrong
        // component to buildActivity.
        assertEquals(entry.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void weChatLoginWithoutWeChatStopsThenItsAnswerLogsIn() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The reply is queued before the login screen opens, so the login request made after
            // the answer arrives finds it.
            api.reply("Passport/Connect/login", "{\"Auth\":\"w1\",\"UserId\":9,\"UserNick\":\"Wei\",\"Mobile\":\"13800000001\"}");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.ll_weixin_login).performClick();
            // The tap comes before any answer, so this checks that the button only toasts at this
            // point.
            assertTrue(FakeApi.await(() -> "请安装微信app以后再使用此功能".equals(ShadowToast.getTextOfLatestToast())));

            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "wxcode1";
            // The entry activity must finish at once; the login screen closes only after the
            // server's answer is handled, hence the await that follows.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
            assertTrue(entry.isFinishing());
            assertTrue(FakeApi.await(login::isFinishing));
            assertTrue(api.request("Passport/Connect/login").contains("code=wxcode1"));
            assertTrue(UserInfoModel.isLogin());
            assertEquals("Wei", UserInfoModel.getUserNick());
        }
    }

    @Test
    public void shareAnswerShowsItsResultAndCloses() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(entry.getString(R.string.send_canceled), ShadowToast.getTextOfLatestToast());
    }
}
