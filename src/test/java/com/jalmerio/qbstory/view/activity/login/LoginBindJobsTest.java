/*
 * Robolectric tests walk the account-binding screens from end to end. One path runs from account
 * safety through the phone, code and set-password bind screens. Another feeds phone-check failures
 * into LoginBindPhoneErrorActivity and presses its buttons. The WeChat bind is finished by
 * building WXEntryActivity from a successful SDK auth response. Each test starts from the
 * logged-in user that loggedIn sets up, with no phone and no WeChat; it queues fake replies or
 * failures on a FakeApi, then builds each next screen from the intent the previous one started.
 * Later asserts read the shared static state in UserInfoModel, the latest toast and the latest
 * dialog, so the order of taps and waits matters.
 */
package com.jalmerio.qbstory.view.activity.login;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.view.activity.AccountSafeActivity;
import com.jalmerio.qbstory.view.activity.AddBabyActivtiy;
import com.jalmerio.qbstory.view.activity.SetPwdActivity;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.qbstory.view.activity.CategoryAndAnchorJobsTest;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.jalmerio.story.wxapi.WXEntryActivity;
import com.jalmerio.story.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account safety and the bind screens: bind a phone by code and password, bind WeChat, the error screens' buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginBindJobsTest {
    /**
     * Reply for the successful bind calls: auth a1 and user 7, the same values loggedIn sets, plus
     * a weixin connect with OpenId o9, which matches the OpenId that the checkConnect replies
     * give.
     */
    private static final String BOUND = "{\"Auth\":\"a1\",\"UserId\":7,\"UserNick\":\"Mia\",\"ConnectList\":{\"weixin\":{\"OpenId\":\"o9\"}},\"TaskCompleteInfo\":{\"Flag\":0}}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() throws Exception {
        // The existing comment covers the fresh client; running this before each test keeps one
        // test's open screens from reacting to the next test's replies.
        CategoryAndAnchorJobsTest.asInANewProcess(); // a fresh API client, and no screen of an earlier test subscribed
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Auth a1 and user 7 make isLogin true. The empty strings clear any phone, WeChat openid
        // or baby that an earlier test left in the static model.
        UserInfoModel.setAuth("a1");
        UserInfoModel.setUserId(7);
        UserInfoModel.setLoginPhone("");
        UserInfoModel.setThirdUserOpenId("");
        UserInfoModel.setIsHaveBaby("");
    }

    /**
     * Waits until the activity has started another one, then takes that intent off the queue, so a
     * later call sees only later starts.
     */
    private static Intent next(android.app.Activity activity) throws InterruptedException {
        assertTrue(FakeApi.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean toasted(String text) throws InterruptedException {
        // Only the newest toast is compared, so this matches only when the expected text is the
        // latest one shown.
        return FakeApi.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a successful WeChat auth response that carries the given code and wraps it in an
     * intent; the tests build WXEntryActivity from that intent.
     */
    private static Intent fromWeChat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        return WXEntryActivityTest.fromWeChat(resp);
    }

    @Test
    public void accountSafetyBindsAPhoneByCodeAndPassword() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Replies for the four calls of the phone bind, in flow order: the phone check,
            // sending the code, checking the code, and the bind itself, which returns BOUND.
            api.reply("Passport/Connect/checkMobile", "null").reply("Passport/User/sendMobileCode", "null")
                    .reply("Passport/User/checkCode", "\"ok\"").reply("Passport/Connect/bindMobile", BOUND);
            AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
            // The account id is user 7 from loggedIn. The bound-phone text starts invisible
            // because the login phone was cleared.
            assertEquals("7", ((TextView) safe.findViewById(R.id.tv_account_id)).getText().toString());
            assertEquals(View.INVISIBLE, safe.findViewById(R.id.tv_bind_phone).getVisibility());
            // Without a phone, neither the password nor the WeChat bind can be changed.
            safe.findViewById(R.id.rl_change_code).performClick();
            assertTrue(toasted("请先绑定手机再修改密码"));
            safe.findViewById(R.id.iv_change_wechat).performClick();
            assertTrue(toasted("非常抱歉由于当前账号未绑定手机号，暂时无法更换微信绑定"));

            safe.findViewById(R.id.iv_change).performClick();
            // The bind-phone screen opens straight from the tap with no server call, so no wait is
            // needed here.
            Intent next = shadowOf(safe).getNextStartedActivity();
            assertEquals(LoginBindPhoneActivity.class.getName(), next.getComponent().getClassName());
            LoginBindPhoneActivity phone = Robolectric.buildActivity(LoginBindPhoneActivity.class, next).setup().get();
            EditText number = phone.findViewById(R.id.qbbValidatorEt);
            // Only 11 digits starting with 1 enable "next".
            number.setText("23800000000");
            assertFalse(phone.findViewById(R.id.tv_next).isEnabled());
            number.setText("13800000000");
            phone.findViewById(R.id.tv_next).performClick();
            next = next(phone);
            // The phone check is sent with the typed number before the code screen opens.
            assertTrue(api.request("Passport/Connect/checkMobile").contains("mobile=13800000000"));
            assertEquals(LoginBindCodeActivity.class.getName(), next.getComponent().getClassName());

            LoginBindCodeActivity code = Robolectric.buildActivity(LoginBindCodeActivity.class, next).setup().get();
            assertTrue(FakeApi.await(() -> ((TextView) code.findViewById(R.id.tv_desc)).getText().toString().equals("已发送验证码至13800000000")));
            // The bind code screen sends type=7 on opening, while the forgotten-password screen
            // sends type=3, so the value tells the two flows apart.
            assertTrue(api.request("sendMobileCode").contains("type=7"));
            // Binding from account safety offers no "cancel" (which would log the user out).
            assertFalse(code.getRightTitleView().isShown());
            ((EditText) code.findViewById(R.id.edit_auth)).setText("123456");
            code.findViewById(R.id.tv_next).performClick();
            // After checkCode answers "ok", the code screen moves on to set the password.
            next = next(code);
            assertTrue(api.request("Passport/User/checkCode").contains("code=123456"));
            assertEquals(LoginBindSetPasswordActivity.class.getName(), next.getComponent().getClassName());

            LoginBindSetPasswordActivity password = Robolectric.buildActivity(LoginBindSetPasswordActivity.class, next).setup().get();
            assertFalse(password.getRightTitleView().isShown());
            ((EditText) password.findViewById(R.id.qbbValidatorEt)).setText("abc123");
            password.findViewById(R.id.tv_next).performClick();
            // The password screen sends the bind and then finishes, so its finishing is the signal
            // the bind has returned.
            assertTrue(FakeApi.await(password::isFinishing));
            String bind = api.request("Passport/Connect/bindMobile");
            // The bind carries the phone and code passed along through the screens' intents, and
            // the typed password never appears in plain text.
            assertTrue(bind.contains("mobile=13800000000") && bind.contains("code=123456") && !bind.contains("abc123"));
            assertTrue(UserInfoModel.isLogin());
            // A successful bind closes the whole chain of bind screens and leaves account safety
            // on top.
            assertTrue(phone.isFinishing() && code.isFinishing());
            // The listing now shows the bound phone.
            assertEquals("13800000000", ((TextView) safe.findViewById(R.id.tv_bind_phone)).getText().toString());
            assertEquals(View.VISIBLE, safe.findViewById(R.id.tv_bind_phone).getVisibility());
            // Now that a phone is bound, the password row opens SetPwdActivity instead of showing
            // the earlier toast.
            safe.findViewById(R.id.rl_change_code).performClick();
            assertEquals(SetPwdActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void phoneAlreadyBoundOpensTheErrorScreenItsButtonsGoOn() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // A 203 failure on the phone check routes to the error screen; the setSkipBind reply
            // lets its skip button finish.
            api.fail("Passport/Connect/checkMobile", 203, "已绑定").reply("Passport/User/setSkipBind", "\"ok\"");
            // After a WeChat sign-up without a phone (LoginActivity), binding may be skipped.
            LoginBindPhoneActivity.Companion.launch(app, false);
            // launch records its intent on the application, and the phone screen is built from
            // that intent.
            LoginBindPhoneActivity phone = Robolectric.buildActivity(LoginBindPhoneActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ((EditText) phone.findViewById(R.id.qbbValidatorEt)).setText("13800000000");
            phone.findViewById(R.id.tv_next).performClick();
            Intent next = next(phone);
            assertEquals(LoginBindPhoneErrorActivity.class.getName(), next.getComponent().getClassName());
            // The server's error code is passed as a string extra, and the error screen chooses
            // its text from it.
            assertEquals("203", next.getStringExtra("errCode"));

            LoginBindPhoneErrorActivity error = Robolectric.buildActivity(LoginBindPhoneErrorActivity.class, next).setup().get();
            // For 203 the shown text is the string resource bind_phone_err_203.
            assertEquals(error.getString(R.string.bind_phone_err_203), ((TextView) error.findViewById(R.id.tv_err)).getText().toString());
            // Confirm asks again; "再次确定" goes on to the code with the same phone.
            error.findViewById(R.id.tv_confirm).performClick();
            ((DialogFactory.CustomDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
            // The phone and the flag arrive in the code screen's intent from the error screen, not
            // from the phone screen.
            next = shadowOf(error).getNextStartedActivity();
            assertEquals(LoginBindCodeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("13800000000", next.getStringExtra("phone"));
            // The default given here is true, so reading false proves the error screen set
            // isBindPhone to false.
            assertFalse(next.getBooleanExtra("isBindPhone", true));
            // Skip: the server is told and the login completes.
            error.findViewById(R.id.tv_jump).performClick();
            // Skip waits for setSkipBind, then closes the error screen and the phone screen behind
            // it.
            assertTrue(FakeApi.await(error::isFinishing));
            assertTrue(api.request("setSkipBind").contains("skipbind=1"));
            assertTrue(phone.isFinishing());

            // 204 goes to the code at once; 202's "next" logs out and back to login.
            LoginBindPhoneErrorActivity.launcher.start(app, "204", "13800000001");
            // The launcher started from the application with 204 and a second number; confirm then
            // opens the code screen for that number with no dialog in between.
            error = Robolectric.buildActivity(LoginBindPhoneErrorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            error.findViewById(R.id.tv_confirm).performClick();
            assertEquals("13800000001", shadowOf(error).getNextStartedActivity().getStringExtra("phone"));
            LoginBindPhoneErrorActivity.launcher.start(app, "202", "");
            error = Robolectric.buildActivity(LoginBindPhoneErrorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            error.findViewById(R.id.tv_next).performClick();
            // With 202, next clears the login state before it opens the login screen.
            assertFalse(UserInfoModel.isLogin());
            assertEquals(LoginActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void skippingThePhoneBindLogsInAndAsksForABaby() {
        LoginBindPhoneActivity.Companion.launch(app, false);
        LoginBindPhoneActivity phone = Robolectric.buildActivity(LoginBindPhoneActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The right title skips the bind with no server call. Since the model has no baby, the
        // next screen is the one for adding a baby.
        phone.getRightTitleView().performClick();
        assertTrue(phone.isFinishing());
        assertEquals(AddBabyActivtiy.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindingAPhoneOfAnotherAccountIsRefused() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // With launch(app, true), a 202 failure makes the phone screen show a toast and finish
            // instead of opening the error screen, and the user stays logged in.
            api.fail("Passport/Connect/checkMobile", 202, "已绑定");
            LoginBindPhoneActivity.Companion.launch(app, true);
            LoginBindPhoneActivity phone = Robolectric.buildActivity(LoginBindPhoneActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ((EditText) phone.findViewById(R.id.qbbValidatorEt)).setText("13800000000");
            phone.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(phone::isFinishing));
            assertTrue(toasted("绑定手机失败！申请绑定的手机号已绑定其他账号！"));
            assertTrue(UserInfoModel.isLogin());
        }
    }

    @Test
    public void accountSafetyBindsWeChatThroughTheSdk() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // checkConnect answers OpenId o9 and AccessToken t9, which the change request must
            // pass on.
            api.reply("Passport/Connect/checkConnect", "{\"OpenId\":\"o9\",\"AccessToken\":\"t9\"}")
                    .reply("Passport/Connect/changeConnect2", BOUND);
            // A login phone lifts the refusal that account safety gives without one.
            UserInfoModel.setLoginPhone("13800000000");
            AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
            ImageView weChat = safe.findViewById(R.id.iv_change_wechat);
            // The WeChat icon's resource is checked before and after the change to show the bind
            // state.
            assertEquals(R.mipmap.bangding3x, shadowOf(weChat.getDrawable()).getCreatedFromResId());
            weChat.performClick();
            // Here the tap ends in the not-installed toast; the auth result is then delivered by
            // building WXEntryActivity from a response intent.
            assertTrue(toasted("请安装微信app以后再使用此功能"));

            // Account safety is still alive and takes the response. It sends the code to
            // checkConnect, then sends changeConnect2 with checkConnect's token and openid.
            Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("wxcode2")).setup();
            assertTrue(toasted("更换成功"));
            assertTrue(api.request("checkConnect").contains("code=wxcode2"));
            String change = api.request("changeConnect2");
            assertTrue(change.contains("token=t9") && change.contains("openid=o9") && change.contains("type=26"));
            // After the change the model holds o9, and the icon switches to the bound resource.
            assertEquals("o9", UserInfoModel.getThirdUserOpenId());
            assertEquals(R.mipmap.yibangding3x, shadowOf(weChat.getDrawable()).getCreatedFromResId());
            // The same WeChat again is refused with its own message.
            api.fail("Passport/Connect/checkConnect", 208, "same");
            Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("wxcode5")).setup();
            assertTrue(toasted("申请更换的微信号和已绑定的微信号相同，无需重复绑定！"));
        }
    }

    @Test
    public void bindWeChatScreenBindsOrShowsTheErrorScreen() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Replies for a bind: checkConnect gives o9 and t9, and bindConnect returns BOUND.
            api.reply("Passport/Connect/checkConnect", "{\"OpenId\":\"o9\",\"AccessToken\":\"t9\"}")
                    .reply("Passport/Connect/bindConnect", BOUND);
            LoginBindWeChatActivity bind = Robolectric.buildActivity(LoginBindWeChatActivity.class).setup().get();
            bind.findViewById(R.id.tv_next).performClick();
            assertTrue(toasted("请安装微信app以后再使用此功能"));
            Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("wxcode3")).setup();
            // The bind screen takes code wxcode3, binds, and then finishes.
            assertTrue(FakeApi.await(bind::isFinishing));
            String request = api.request("bindConnect");
            assertTrue(request.contains("openid=o9") && request.contains("token=t9"));
            assertEquals("o9", UserInfoModel.getThirdUserOpenId());

            // WeChat bound to another account: the error screen, whose confirm binds after asking again.
            api.fail("Passport/Connect/checkConnect", 205, "该微信已绑定其他账号");
            // A new bind screen is built so the WeChat response reaches it, while the closed first
            // screen is left behind.
            LoginBindWeChatActivity again = Robolectric.buildActivity(LoginBindWeChatActivity.class).setup().get();
            Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("wxcode4")).setup();
            // The error screen starts only after the failed checkConnect returns, so next waits
            // for it.
            Intent next = next(again);
            assertEquals(LoginBindWeChatErrorActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("205", next.getStringExtra("errCode"));
            LoginBindWeChatErrorActivity error = Robolectric.buildActivity(LoginBindWeChatErrorActivity.class, next).setup().get();
            assertEquals(error.getString(R.string.bind_wechat_err_205), ((TextView) error.findViewById(R.id.tv_err)).getText().toString());
            // Clearing the requests means the bindConnect found below can only come from the error
            // screen's confirm.
            api.requests.clear();
            error.findViewById(R.id.tv_confirm).performClick();
            ((DialogFactory.CustomDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
            assertTrue(FakeApi.await(error::isFinishing));
            assertNotNull(api.request("bindConnect"));
            // A bind confirmed from the error screen also closes the bind screen that opened it.
            assertTrue(again.isFinishing());

            // Its "next" logs out and goes back to login.
            LoginBindWeChatErrorActivity.Companion.start(app, "201", "o1", "t1", "13800000000");
            error = Robolectric.buildActivity(LoginBindWeChatErrorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            error.findViewById(R.id.tv_next).performClick();
            assertFalse(UserInfoModel.isLogin());
            assertEquals(LoginActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
