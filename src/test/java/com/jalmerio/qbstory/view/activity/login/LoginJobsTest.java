/*
 * Robolectric tests of logging in by phone and what follows. The login screen's checkMobile
 * answer, IsReg, picks the code screen or the password screen. A code login goes on to set a
 * password when IsSetPassword is 0, and to add a baby when the reply has no BabyInfo. The tests
 * also cover a password change in account safety and a forgotten password reset by code. Each test
 * queues replies or failures on a FakeApi, often a failure first and then a success for the same
 * path, and builds each next screen from the intent the current one started. Asserts read the
 * static UserInfoModel, the latest toast and the requests FakeApi recorded.
 */
package com.jalmerio.qbstory.view.activity.login;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.view.activity.AccountSafeActivity;
import com.jalmerio.qbstory.view.activity.AddBabyActivtiy;
import com.jalmerio.qbstory.view.activity.NewComerActivity;
import com.jalmerio.qbstory.view.activity.SetPwdActivity;
import com.jalmerio.qbstory.view.widget.QbbValidatorEt;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by phone: the phone screen asks whether the number is registered, then code or password login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Reply for each successful login: auth a1, user 7, nick Mia, IsSetPassword 1, and no
     * BabyInfo. Tests change it by string replace to add a baby or clear the password flag.
     */
    private static final String USER = "{\"Auth\":\"a1\",\"UserId\":7,\"UserNick\":\"Mia\",\"Mobile\":\"13800000000\",\"IsSetPassword\":1}";

    @Before
    public void grantStorage() {
        // Every screen here is built with write-storage permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newUserLogsInByPhoneAndCode() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // IsReg 0 sends the user to the code screen. loginByCode is set to fail first so the
            // wrong-code path runs; it is queued again with USER later.
            api.reply("Passport/User/checkMobile", "{\"IsReg\":0}").reply("Passport/User/sendMobileCode", "null")
                    .fail("Passport/User/loginByCode", 500, "验证码错误");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((QbbValidatorEt) login.findViewById(R.id.loginQbbVEt)).getQbbValidatorEt().setText("13800000000");
            login.findViewById(R.id.tv_phone_next).performClick();
            assertTrue(FakeApi.await(() -> shadowOf(login).peekNextStartedActivity() != null));
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(LoginCodeActivity.class.getName(), next.getComponent().getClassName());
            // The typed number reaches the code screen as the phone extra.
            assertEquals("13800000000", next.getStringExtra("phone"));

            LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class, next).setup().get();
            // The code screen sends the code itself on opening, so its text and request are
            // checked only after the wait.
            assertTrue(FakeApi.await(() -> ((TextView) code.findViewById(R.id.tv_desc)).getText().toString().equals("已发送验证码至13800000000")));
            assertTrue(api.request("sendMobileCode").contains("mobile=13800000000"));
            EditText edit = code.findViewById(R.id.edit_auth);
            // An empty or short code keeps "next" disabled.
            assertFalse(code.findViewById(R.id.tv_next).isEnabled());
            edit.setText("12345");
            assertFalse(code.findViewById(R.id.tv_next).isEnabled());
            // A wrong code is refused with the server's message.
            edit.setText("000000");
            // Six digits is the first length that enables next.
            assertTrue(code.findViewById(R.id.tv_next).isEnabled());
            code.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
            // After the refusal the user is still logged out and the code screen stays open for
            // another try.
            assertFalse(UserInfoModel.isLogin());
            assertFalse(code.isFinishing());

            // Queuing the same path again replaces the failure, so the next tap logs in.
            api.reply("Passport/User/loginByCode", USER);
            edit.setText("123456");
            code.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(code::isFinishing));
            // Two loginByCode requests were sent, so anyMatch checks that one of them carried
            // 123456 without depending on which one api.request returns.
            assertTrue(api.requests.stream().anyMatch(r -> r.contains("loginByCode") && r.contains("code=123456")));
            assertTrue(UserInfoModel.isLogin());
            assertEquals("Mia", UserInfoModel.getUserNick());
            // No baby yet: on to adding one.
            Intent addBaby = shadowOf(code).getNextStartedActivity();
            assertNotNull(addBaby);
            assertEquals(AddBabyActivtiy.class.getName(), addBaby.getComponent().getClassName());

            // One tap on "finish" adds the baby (the tap guard's clock is static: an earlier test's tap is no double tap).
            java.lang.reflect.Field lastClick = com.obdeno.common.util.ClickUtil.class.getDeclaredField("lastClick");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
            // USER has exactly one closing brace, so replace appends VipStatus 0 and a BabyInfo
            // with Uid 7 at the end of the object.
            api.reply("Baby/BabyInfo/addBabyInfo", USER.replace("}", ",\"VipStatus\":0,\"BabyInfo\":{\"Uid\":\"7\"}}"));
            AddBabyActivtiy baby = Robolectric.buildActivity(AddBabyActivtiy.class, addBaby).setup().get();
            baby.findViewById(R.id.checkGirl).performClick();
            baby.findViewById(R.id.rb_age3).performClick();
            ((EditText) baby.findViewById(R.id.et_baby_name)).setText("Lily");
            baby.findViewById(R.id.tv_add_baby_finish).performClick();
            assertTrue(FakeApi.await(baby::isFinishing));
            String sent = api.request("addBabyInfo");
            // The girl choice and rb_age3 reach the server as baby_sex=0 and baby_label=2, next to
            // the typed nickname.
            assertTrue(sent, sent.contains("baby_nickname=Lily") && sent.contains("baby_sex=0") && sent.contains("baby_label=2"));
            // After a baby is added, the next screen is NewComerActivity.
            assertEquals(NewComerActivity.class.getName(), shadowOf(baby).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void registeredUserLogsInByPassword() throws Exception {
        // The app encrypts with the server's public key (story.rsa.public); the server decrypts with the private half.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // The public key is written as PEM: the MIME base64 of its X.509 encoding between the
        // header and footer lines.
        System.setProperty("story.rsa.public", "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(keys.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----");
        try (FakeApi api = new FakeApi()) {
            // IsReg 1 sends the user to the password screen, and login is set to fail first.
            api.reply("Passport/User/checkMobile", "{\"IsReg\":1}").fail("Passport/User/login", 500, "密码错误");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((QbbValidatorEt) login.findViewById(R.id.loginQbbVEt)).getQbbValidatorEt().setText("13800000000");
            login.findViewById(R.id.tv_phone_next).performClick();
            assertTrue(FakeApi.await(() -> shadowOf(login).peekNextStartedActivity() != null));
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(LoginPasswordActivity.class.getName(), next.getComponent().getClassName());

            LoginPasswordActivity password = Robolectric.buildActivity(LoginPasswordActivity.class, next).setup().get();
            EditText edit = password.findViewById(R.id.qbbValidatorEt);
            // Fewer than 6 characters keep "next" disabled.
            edit.setText("abc12");
            // abc12 is five characters, one short of enabling next.
            assertFalse(password.findViewById(R.id.tv_next).isEnabled());
            edit.setText("abc123");
            // A wrong password is refused with the server's message.
            password.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(password.isFinishing());
            // Queuing login again replaces the failure, so the second tap logs in with the same
            // password.
            api.reply("Passport/User/login", USER);
            password.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(password::isFinishing));
            String sent = api.request("Passport/User/login");
            assertTrue(sent.contains("mobile=13800000000"));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            // The regex pulls the pwd value out of the request; it is URL-decoded, then
            // base64-decoded into the ciphertext.
            byte[] pwd = Base64.getDecoder().decode(URLDecoder.decode(sent.replaceAll(".*pwd=([^&]*).*", "$1"), "UTF-8"));
            // The plaintext must be digits, a bar, then the typed password, for example
            // 1234567890|abc123.
            assertTrue(new String(cipher.doFinal(pwd), "UTF-8").matches("\\d+\\|abc123"));
            // The property is cleared so later tests do not see this run's key.
            System.clearProperty("story.rsa.public");
            assertTrue(UserInfoModel.isLogin());
            // No baby yet: on to adding one.
            assertEquals(AddBabyActivtiy.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void userWithABabyLogsInByCode() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The baby state that an earlier test left in the static model is cleared.
            UserInfoModel.setIsHaveBaby("");
            // The login reply gets a BabyInfo for Lily appended by the same one-brace replace.
            api.reply("Passport/User/sendMobileCode", "null").reply("Passport/User/loginByCode", USER.replace("}",
                    ",\"BabyInfo\":{\"Id\":\"7\",\"Uid\":\"7\",\"BabyNickName\":\"Lily\",\"BabySex\":\"0\",\"BabyLabel\":\"2\"}}"));
            // start records its intent on the application with phone 13800000000, and the code
            // screen is built from it.
            LoginCodeActivity.Companion.start(RuntimeEnvironment.getApplication(), "13800000000", false);
            LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ((EditText) code.findViewById(R.id.edit_auth)).setText("123456");
            code.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(code::isFinishing));
            assertTrue(UserInfoModel.isLogin());
            // The model stores the baby as JSON text, so the check looks for the nickname field in
            // it.
            assertTrue(UserInfoModel.getIsHaveBaby(), UserInfoModel.getIsHaveBaby().contains("\"BabyNickName\":\"Lily\""));
            // The baby is known: no screen to add one.
            assertEquals(null, shadowOf(code).getNextStartedActivity());
        }
    }

    @Test
    public void newUserWithoutPasswordSetsOne() throws Exception {
        try (FakeApi api = new FakeApi()) {
            UserInfoModel.setIsHaveBaby("");
            // IsSetPassword 0 in the login reply sends the user to set a password; setPwd then
            // answers USER.
            api.reply("Passport/User/sendMobileCode", "null").reply("Passport/User/loginByCode", USER.replace("\"IsSetPassword\":1", "\"IsSetPassword\":0"))
                    .reply("Passport/User/setPwd", USER);
            LoginCodeActivity.Companion.start(RuntimeEnvironment.getApplication(), "13800000000", false);
            LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ((EditText) code.findViewById(R.id.edit_auth)).setText("123456");
            code.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(() -> shadowOf(code).peekNextStartedActivity() != null));
            Intent next = shadowOf(code).getNextStartedActivity();
            assertEquals(LoginSetPasswordActivity.class.getName(), next.getComponent().getClassName());
            // The default here is true, so reading false proves the code screen set isForget to
            // false.
            assertFalse(next.getBooleanExtra("isForget", true));

            LoginSetPasswordActivity password = Robolectric.buildActivity(LoginSetPasswordActivity.class, next).setup().get();
            EditText edit = password.findViewById(R.id.qbbValidatorEt);
            // 6 to 15 characters enable "next"; blanks only are refused on tapping it.
            edit.setText("abc12");
            assertFalse(password.findViewById(R.id.tv_next).isEnabled());
            // abcdefghij123456 is 16 characters, one over the 15 that still enable next.
            edit.setText("abcdefghij123456");
            assertFalse(password.findViewById(R.id.tv_next).isEnabled());
            // Six blanks pass the length rule, but the tap is refused with a toast and no setPwd
            // request is sent.
            edit.setText("      ");
            password.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(() -> "密码不能为空".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(null, api.request("setPwd"));
            edit.setText("abc123");
            password.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(password::isFinishing));
            // setPwd is sent without the typed password in plain text.
            assertFalse(api.request("Passport/User/setPwd").contains("abc123"));
            // Setting the password also closes the code screen behind it.
            assertTrue(code.isFinishing());
            // No baby yet: on to adding one.
            assertEquals(AddBabyActivtiy.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aRefusedNewPasswordHidesTheLoading() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // A 201 failure on setPwd, used to check the screen after a refused password.
            api.fail("Passport/User/setPwd", 201, "密码格式不正确");
            LoginSetPasswordActivity.Companion.launch(RuntimeEnvironment.getApplication(), "13800000000", "", false);
            LoginSetPasswordActivity password = Robolectric.buildActivity(LoginSetPasswordActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ((EditText) password.findViewById(R.id.qbbValidatorEt)).setText("abc123");
            password.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(() -> "密码格式不正确".equals(ShadowToast.getTextOfLatestToast())));
            // The latest dialog is the loading one, and it must be closed once the failure toast
            // is shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(password.isFinishing());
        }
    }

    @Test
    public void passwordIsChangedInAccountSafety() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.fail("Passport/User/updatePwd", 201, "原密码错误");
            // With a login phone set, the password row opens SetPwdActivity.
            UserInfoModel.setLoginPhone("13800000000");
            AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
            safe.findViewById(R.id.rl_change_code).performClick();
            SetPwdActivity change = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
            ((EditText) change.findViewById(R.id.etSetPwd)).setText("old123");
            ((EditText) change.findViewById(R.id.etCommitPwd)).setText("new123");
            // A wrong old password is refused with the server's message.
            change.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(change.isFinishing());
            // Queuing updatePwd again replaces the failure, so the second tap succeeds with the
            // same fields.
            api.reply("Passport/User/updatePwd", USER);
            change.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(change::isFinishing));
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            String update = api.request("updatePwd");
            // Both password fields are sent, but neither typed value appears in plain text.
            assertTrue(update.contains("pwd1=") && update.contains("pwd2=") && !update.contains("old123") && !update.contains("new123"));
            assertTrue(UserInfoModel.isLogin());
        }
    }

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Replies for the reset in flow order: sending the code, checking it, then findPwd.
            api.reply("Passport/User/sendMobileCode", "null").reply("Passport/User/checkCode", "\"ok\"").reply("Passport/User/findPwd", USER);
            LoginPasswordActivity.Companion.start(RuntimeEnvironment.getApplication(), "13800000000");
            // The password screen is started for the phone and gives the forgotten-password link
            // used below.
            LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            login.findViewById(R.id.tv_forget_password).performClick();
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(LoginForgetPwdActivity.class.getName(), next.getComponent().getClassName());

            LoginForgetPwdActivity forget = Robolectric.buildActivity(LoginForgetPwdActivity.class, next).setup().get();
            assertTrue(FakeApi.await(() -> ((TextView) forget.findViewById(R.id.tv_desc)).getText().toString().equals("已发送验证码至13800000000")));
            // The forgotten-password screen sends type=3 on opening, unlike type=7 in the bind
            // flow.
            assertTrue(api.request("sendMobileCode").contains("type=3"));
            ((EditText) forget.findViewById(R.id.edit_auth)).setText("654321");
            forget.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(() -> shadowOf(forget).peekNextStartedActivity() != null));
            assertTrue(api.request("checkCode").contains("code=654321"));
            next = shadowOf(forget).getNextStartedActivity();
            assertEquals(LoginSetPasswordActivity.class.getName(), next.getComponent().getClassName());
            // Here the default is false, so reading true proves the reset screen set isForget.
            assertTrue(next.getBooleanExtra("isForget", false));

            LoginSetPasswordActivity password = Robolectric.buildActivity(LoginSetPasswordActivity.class, next).setup().get();
            ((EditText) password.findViewById(R.id.qbbValidatorEt)).setText("new123");
            password.findViewById(R.id.tv_next).performClick();
            assertTrue(FakeApi.await(password::isFinishing));
            String find = api.request("Passport/User/findPwd");
            // findPwd carries the phone and the checked code, and does not carry the new password
            // in plain text.
            assertTrue(find.contains("mobile=13800000000") && find.contains("code=654321") && !find.contains("new123"));
            assertTrue(UserInfoModel.isLogin());
            // A completed reset closes the forgotten-password and password-login screens and opens
            // no further screen, not even the baby screen.
            assertTrue(forget.isFinishing() && login.isFinishing());
            assertEquals(null, shadowOf(password).getNextStartedActivity());
        }
    }
}
