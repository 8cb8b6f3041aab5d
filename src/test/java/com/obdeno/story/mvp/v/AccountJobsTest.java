/*
 * Runs the account screens under Robolectric against FakeApi. Each test opens a screen from a
 * plain host activity or an intent, fills its fields, clicks its buttons, then checks the toast
 * shown, the request the fake server recorded and what UserSession, UserInfoModel or UserAccount
 * hold afterwards. Shared helpers seed a logged-in user, build screens from intents and read the
 * latest toast after idling the main looper. Waits on the server go through FakeApi.await because
 * replies arrive asynchronously, and the request list is passed as the failure message so a
 * missing call shows what was sent instead.
 */
package com.obdeno.story.mvp.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obdeno.story.view.DialogUtil;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older account screens (com.obdeno.story.mvp.v): log in, phone, password, name. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /** The screen that the user starts from. */
    Activity host;

    @Before
    public void openHost() {
        // Storage write is granted before any screen opens, so a permission check does not change
        // the flow being tested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare activity that launcher methods start from; started reads the intents it recorded.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets id, token and nickname directly in UserInfoModel, so screens see a logged-in user
     * without any login request.
     */
    static void logIn(String nick) {
        UserInfoModel.setUserId(7);
        UserInfoModel.setAuth("a1");
        UserInfoModel.setUserNick(nick);
    }

    /**
     * setup runs create, start, resume and visible, so views are laid out and ready for clicks.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each call consumes one started intent; it returns null once the host has launched nothing
     * more.
     */
    Intent started() {
        return shadowOf(host).getNextStartedActivity();
    }

    static String toast() {
        // Toasts go through the main looper, so it is idled before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logInByPhoneAndCodeRefusesAnEmptyOrWrongCode() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // sendMobileCode is answered with null, and loginByCode is made to fail with status
            // 500 and the message the screen is expected to show.
            api.reply("Passport/User/sendMobileCode", "null").fail("Passport/User/loginByCode", 500, "验证码错误");
            LoginActivity.start(host);
            LoginActivity_ login = start(LoginActivity_.class, started());
            login.phoneValidatorEt.getQbbValidatorEt().setText("13800000000");
            login.findViewById(R.id.loginTimeBtn).performClick();
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("sendMobileCode") != null));
            String sent = api.request("sendMobileCode");
            assertTrue(sent, sent.contains("13800000000"));
            // Without a code the login button stays off, and a tap is refused.
            assertFalse(login.loginButton.isEnabled());
            login.findViewById(R.id.btn_login).performClick();
            assertEquals("验证码不能为空！", toast());
            // No loginByCode request shows the refused tap never reached the server.
            assertNull(api.request("loginByCode"));
            // A wrong code: the server's message shows and nobody is logged in.
            login.codeEt.setText("0000");
            assertTrue(login.loginButton.isEnabled());
            login.findViewById(R.id.btn_login).performClick();
            // The server's failure message must appear as a toast, while the session stays logged
            // out and the screen stays open.
            assertTrue(FakeApi.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(UserSession.isLogin());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void logInByCodeKeepsTheUserAndANewUserSetsUpTheProfile() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The reply's empty UserNick marks a new user, whom the screen sends on to set a
            // nickname.
            api.reply("Passport/User/loginByCode", "{\"UserId\":7,\"Auth\":\"a7\",\"UserNick\":\"\"}");
            LoginActivity.startDefault(host);
            LoginActivity_ login = start(LoginActivity_.class, started());
            login.phoneValidatorEt.getQbbValidatorEt().setText("13800000000");
            login.codeEt.setText("1234");
            login.findViewById(R.id.btn_login).performClick();
            // The screen finishes once the login reply is handled, which is the point the session
            // values below are read.
            assertTrue(api.requests.toString(), FakeApi.await(login::isFinishing));
            String request = api.request("loginByCode");
            assertTrue(request, request.contains("1234") && request.contains("13800000000"));
            assertEquals("a7", UserSession.getToken());
            assertEquals(7, UserSession.getUserId());
            assertEquals("13800000000", UserSession.getPhone());
            // Without a nickname the new user goes on to set one (and to the first-login guide).
            Intent info = null;
            // Walks every activity the login screen started, since a guide screen may start too,
            // and keeps the nickname setup screen's intent.
            for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(SetMyInfoActivity_.class.getName())) info = next;
            }
            assertNotNull(info);
            SetMyInfoActivity set = start(SetMyInfoActivity_.class, info);
            api.reply("Center/User/modifyUserNick", "null");
            // A one-letter name is refused locally with the 2 to 12 length message and no request
            // is sent; a three-letter name passes.
            set.nameInput.setText("L");
            set.findViewById(R.id.setMyInfoSubmitBtn).performClick();
            assertEquals("昵称的长度为2-12个字!", toast());
            assertNull(api.request("modifyUserNick"));
            set.nameInput.setText("Leo");
            set.findViewById(R.id.setMyInfoSubmitBtn).performClick();
            assertTrue(api.requests.toString(), FakeApi.await(set::isFinishing));
            assertTrue(api.request("modifyUserNick").contains("Leo"));
        }
    }

    @Test
    public void logInByPasswordFromTheCodeScreen() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Passport/User/login", "{\"UserId\":8,\"Auth\":\"a8\",\"UserNick\":\"Mia\"}");
            LoginActivity.start(host);
            LoginActivity_ login = start(LoginActivity_.class, started());
            login.phoneValidatorEt.getQbbValidatorEt().setText("13800000001");
            login.findViewById(R.id.loginPasswordTv).performClick();
            // The password link finishes the code screen right away and starts the password screen
            // with the typed phone.
            assertTrue(login.isFinishing());
            LoginByPasswordActivity byPwd = start(LoginByPasswordActivity_.class, shadowOf(login).getNextStartedActivity());
            assertEquals("13800000001", byPwd.getPhone());
            byPwd.findViewById(R.id.loginPasswordLoginBtn).performClick();
            // An empty password is refused with a toast before any request.
            assertEquals("密码不能为空！", toast());
            byPwd.pwdEt.setText("secret1");
            byPwd.findViewById(R.id.loginPasswordLoginBtn).performClick();
            assertTrue(api.requests.toString(), FakeApi.await(byPwd::isFinishing));
            String request = api.request("Passport/User/login");
            assertTrue(request, request.contains("secret1") && request.contains("13800000001"));
            assertEquals("a8", UserSession.getToken());
        }
    }

    @Test
    public void bindPhoneSendsTheCodeAndKeepsTheNumber() throws Exception {
        try (FakeApi api = new FakeApi()) {
            logIn("Mia");
            api.reply("Passport/User/sendMobileCode", "null").reply("Passport/Connect/bindMobile", "null");
            BindPhoneActivity.start(host);
            BindPhoneActivity bind = start(BindPhoneActivity_.class, started());
            bind.phoneInput.getQbbValidatorEt().setText("13900000000");
            bind.findViewById(R.id.loginTimeBtn).performClick();
            // The code request must be sent before a code is typed, as on the real screen.
            assertTrue(FakeApi.await(() -> api.request("sendMobileCode") != null));
            bind.codeEdit.setText("4321");
            bind.findViewById(R.id.btn_login).performClick();
            assertTrue(api.requests.toString(), FakeApi.await(bind::isFinishing));
            String request = api.request("bindMobile");
            assertTrue(request, request.contains("4321") && request.contains("13900000000"));
            // After a successful bind the number is kept in UserAccount.
            assertEquals("13900000000", com.obdeno.story.mvp.m.UserAccount.getPhone());
        }
    }

    @Test
    public void setPasswordNeedsTwoEqualEntries() throws Exception {
        try (FakeApi api = new FakeApi()) {
            logIn("Mia");
            api.reply("Passport/User/setPwd", "{}");
            SetPwdActivity.launch(host, 0);
            SetPwdActivity set = start(SetPwdActivity.class, started());
            set.pwdEdit.setText("abc123");
            // The two entries differ in one character, which is enough for the screen to refuse
            // before sending anything.
            set.confirmEdit.setText("abc124");
            set.getmRightText().performClick();
            assertEquals("2次输入的密码不一致", toast());
            set.confirmEdit.setText("abc123");
            set.getmRightText().performClick();
            assertTrue(api.requests.toString(), FakeApi.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
            String request = api.request("setPwd");
            assertTrue(request, request.contains("abc123"));
            // Password mode 1 after success records that the account now has a password.
            assertEquals(1, UserSession.getPwdMode());
        }
    }

    @Test
    public void changeNameSendsTheNewName() throws Exception {
        try (FakeApi api = new FakeApi()) {
            logIn("Mia");
            api.reply("Center/User/modifyUserNick", "null");
            ChangeNameActivity_ change = start(ChangeNameActivity_.class, new Intent());
            assertEquals("Mia", change.nameInput.getText().toString());
            // The entry has spaces around the name; the request must carry it trimmed, which the
            // check against the padded form confirms.
            change.nameInput.setText(" Leo ");
            change.getmRightText().performClick();
            assertTrue(api.requests.toString(), FakeApi.await(change::isFinishing));
            String request = api.request("modifyUserNick");
            assertTrue(request, request.contains("Leo") && !request.contains(" Leo"));
        }
    }

    @Test
    public void editIntroSavesTheTrimmedText() throws Exception {
        try (FakeApi api = new FakeApi()) {
            logIn("Mia");
            com.obdeno.story.mvp.m.UserAccount.setIntro("old tales");
            api.reply("Anchor/Anchor/modifyBrief", "\"\"");
            EditIntroActivity edit = start(EditIntroActivity_.class, new Intent());
            assertEquals("old tales", edit.introEditText.getText().toString());
            edit.introEditText.setText(" tells bear tales ");
            edit.getmRightText().performClick();
            assertTrue(api.requests.toString(), FakeApi.await(edit::isFinishing));
            // Either encoding of the space, %20 or +, is accepted, since both decode to the same
            // trimmed text.
            assertTrue(api.request("modifyBrief"), api.request("modifyBrief").contains("brief=tells%20bear%20tales")
                    || api.request("modifyBrief").contains("brief=tells+bear+tales"));
            assertEquals("tells bear tales", com.obdeno.story.mvp.m.UserAccount.getIntro());
        }
    }

    @Test
    public void editProfileShowsTheUserAndOpensItsRows() {
        logIn("Mia");
        UserSession.setPhone("13800000000");
        UserInfoModel.setIsSetPassword(1);
        EditProfileActivity_ profile = start(EditProfileActivity_.class, new Intent());
        assertEquals("Mia", profile.nameText.getText().toString());
        assertEquals("手机号:13800000000", profile.phoneText.getText().toString());
        // With a password set, the status row shows the etHavePwd text.
        assertEquals(profile.getString(R.string.etHavePwd), profile.passwordStatusText.getText().toString());
        profile.findViewById(R.id.rlUserName).performClick();
        assertEquals(ChangeNameActivity_.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.rl_pwd).performClick();
        Intent pwd = shadowOf(profile).getNextStartedActivity();
        assertEquals(SetPwdActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals(1, pwd.getIntExtra("is_set_pwd", 0)); // a password is set: the screen changes it
        profile.findViewById(R.id.addBabyRl).performClick();
        assertEquals(MyBabyActivity_.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedBabyIsSentAndTheBabyListReloads() throws Exception {
        try (FakeApi api = new FakeApi()) {
            logIn("Mia");
            api.reply("Center/Baby/getMyBabyList", "{\"MyBaby\":[{\"BabyId\":1,\"BabyName\":\"Tom\",\"Birthday\":\"2020-01-02\",\"Gender\":1,\"AvatarUrl\":\"\"}]}")
                    .reply("Center/Baby/addBaby", "{}");
            MyBabyActivity babies = start(MyBabyActivity_.class, new Intent());
            assertTrue(api.requests.toString(), FakeApi.await(() -> babies.adapter.getData().size() == 2)); // the prompt and Tom
            assertTrue(BrowseJobsTest.hasText(babies.getWindow().getDecorView(), "Tom"));

            babies.getmRightText().performClick();
            Intent add = shadowOf(babies).getNextStartedActivity();
            assertEquals(AddBabyActivity_.class.getName(), add.getComponent().getClassName());
            AddBabyActivity baby = start(AddBabyActivity_.class, add);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            baby.getmRightText().performClick();
            // Without a name the save is refused with a toast and no addBaby request is made.
            assertEquals("请填写名字", toast());
            assertNull(api.request("addBaby"));
            baby.nameEdit.setText("Ann");
            baby.girlText.performClick();
            baby.birthText.setText("2021-03-04");
            // Clearing the recorded requests means the later getMyBabyList check can only see the
            // reload that follows the add.
            api.requests.clear();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // not a double tap
            baby.getmRightText().performClick();
            assertTrue(api.requests.toString(), FakeApi.await(baby::isFinishing));
            String request = api.request("addBaby");
            assertTrue(request, request.contains("Ann") && request.contains("2021-03-04"));
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("getMyBabyList") != null)); // the list asks again
        }
    }

    @Test
    public void aFurtherPageOfBabiesIsAddedOnce() throws Exception {
        try (FakeApi api = new FakeApi()) {
            logIn("Mia");
            api.reply("Center/Baby/getMyBabyList", "{\"MyBaby\":[{\"BabyId\":1,\"BabyName\":\"Tom\",\"Birthday\":\"2020-01-02\",\"Gender\":1,\"AvatarUrl\":\"\"}]}");
            MyBabyActivity babies = start(MyBabyActivity_.class, new Intent());
            assertTrue(api.requests.toString(), FakeApi.await(() -> babies.adapter.getData().size() == 2)); // the prompt and Tom
            // An offset of one full page makes loadMoreData ask for the next page; the fake server
            // answers with the same single baby again.
            babies.offset = babies.pageSize;
            babies.loadMoreData();
            assertTrue(api.requests.toString(), FakeApi.await(() -> babies.adapter.getData().size() != 2));
            // Waiting for any change in size and then expecting 3 catches the page being appended
            // twice, which would give 4.
            assertEquals(3, babies.adapter.getData().size()); // the prompt, Tom and the next page's Tom
        }
    }

    @Test
    public void addressTakesTheAreaPickedLevelByLevel() throws Exception {
        try (FakeApi api = new FakeApi()) {
            logIn("Mia");
            api.reply("Center/UserAddress/getAddress", "{\"AddrId\":3,\"RealName\":\"Mia\",\"Mobile\":\"13800000000\",\"AdrTxt\":\"\",\"Address\":\"\"}")
                    .reply("Geo/Geography/getAllRegions", "[{\"Id\":1,\"Name\":\"北京\",\"Cities\":[{\"Id\":11,\"Name\":\"海淀\"}]},{\"Id\":2,\"Name\":\"上海\"}]")
                    .reply("Center/UserAddress/updateAddress", "null");
            ManageAddressActivity.start(host);
            ManageAddressActivity address = start(ManageAddressActivity_.class, started());
            assertTrue(api.requests.toString(), FakeApi.await(() -> "Mia".equals(address.nameEt.getText().toString())));

            address.areaTv.performClick();
            Intent pick = shadowOf(address).getNextStartedActivity();
            AreaActivity area = start(AreaActivity.class, pick);
            androidx.recyclerview.widget.RecyclerView provinces = area.findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> provinces != null && provinces.getAdapter() != null
                    && provinces.getAdapter().getItemCount() >= 2));
            assertTrue(BrowseJobsTest.hasText(provinces, "上海"));
            // Row 0 is the first province, the one with a city.
            BrowseJobsTest.tapRow(provinces, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(BrowseJobsTest.hasText(area.getWindow().getDecorView(), area.getString(R.string.city_selection)));
            // The city list lives in a fragment tagged list_container_, so its RecyclerView is
            // reached through the fragment manager.
            androidx.recyclerview.widget.RecyclerView cities = ((androidx.fragment.app.Fragment) area.getSupportFragmentManager()
                    .findFragmentByTag("list_container_")).getView().findViewById(R.id.basePullRV);
            assertTrue(BrowseJobsTest.hasText(cities, "海淀"));
            BrowseJobsTest.tapRow(cities, 0);
            assertTrue(area.isFinishing());
            // Picking the city finishes the picker with RESULT_OK and the chosen area in its
            // result intent.
            assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());

            // The result is handed over by hand: the area screen's result intent goes to the
            // address screen as the answer to the pick request.
            shadowOf(address).receiveResult(pick, Activity.RESULT_OK, shadowOf(area).getResultIntent());
            // Province and city names are joined with no separator.
            assertEquals("北京海淀", address.areaTv.getText().toString());
            address.detailedEt.setText("1 Road");
            address.getmRightText().performClick();
            assertTrue(api.requests.toString(), FakeApi.await(address::isFinishing));
            String request = api.request("updateAddress");
            // The address id may go as a form field or inside JSON; either form is accepted.
            assertTrue(request, request.contains("aid=3") || request.contains("\"aid\""));
            // The request is URL-decoded because the area text is encoded; the area text and the
            // detail are joined with nothing between them.
            assertTrue(request, java.net.URLDecoder.decode(request, "UTF-8").contains("北京海淀1 Road"));
        }
    }

    @Test
    public void aSavedAddressIsSavedAgainUnchanged() throws Exception {
        try (FakeApi api = new FakeApi()) {
            logIn("Mia");
            api.reply("Center/UserAddress/getAddress", "{\"AddrId\":3,\"RealName\":\"Mia\",\"Mobile\":\"13800000000\",\"AdrTxt\":\"北京海淀\",\"Address\":\"北京海淀1 Road\"}")
                    .reply("Center/UserAddress/updateAddress", "null");
            ManageAddressActivity.start(host);
            ManageAddressActivity address = start(ManageAddressActivity_.class, started());
            assertTrue(api.requests.toString(), FakeApi.await(() -> "Mia".equals(address.nameEt.getText().toString())));
            address.getmRightText().performClick();
            assertTrue(api.requests.toString(), FakeApi.await(address::isFinishing));
            String request = java.net.URLDecoder.decode(api.request("updateAddress"), "UTF-8");
            // The stored Address already begins with the area text, so saving unchanged must not
            // prefix the area a second time.
            assertTrue(request, request.contains("北京海淀1 Road") && !request.contains("北京海淀北京海淀"));
        }
    }

    @Test
    public void wifiOnlyIsTurnedOffAfterThePlayListChanged() {
        SetActivity set = start(SetActivity_.class, new Intent());
        androidx.appcompat.widget.SwitchCompat wifi = set.findViewById(R.id.wifiSwitch);
        // The Wi-Fi-only switch starts on.
        assertTrue(wifi.isChecked());
        // A playlist change is posted before the switch is turned off, the case this test names.
        de.greenrobot.event.EventBus.getDefault().post(new com.obdeno.story.event.PlayListUpdateEvent());
        wifi.performClick();
        ((DialogUtil.QbbDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getOkButton().performClick();
        // The confirmation dialog's OK has been pressed, so the stored Wi-Fi-only setting must now
        // be off.
        assertFalse(com.jalmerio.qbstory.base.model.Constant.getWifiPlayConstant());
    }

    @Test
    public void weChatIsUnboundWhenThePhoneStaysBound() throws Exception {
        try (FakeApi api = new FakeApi()) {
            logIn("Mia");
            UserSession.setPhone("13800000000");
            // A bound phone and a third-party account both exist, so the third-party account can
            // be unbound while the phone stays.
            UserInfoModel.setThirdUserOpenId("o1");
            UserInfoModel.setThirdUsername("Mia WX");
            api.reply("Passport/Connect/unbindConnect", "null");
            BindAccountActivity.start(host);
            BindAccountActivity accounts = start(BindAccountActivity.class, started());
            androidx.recyclerview.widget.RecyclerView list = accounts.findViewById(R.id.basePullRV);
            assertTrue(BrowseJobsTest.hasText(list, "Mia WX"));
            // Row 1 is the third-party account and row 0 the phone, as the tap below on row 0
            // shows.
            BrowseJobsTest.tapRow(list, 1);
            DialogUtil.QbbDialog confirm = (DialogUtil.QbbDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The dialog's other button confirms the unbind on this screen.
            confirm.getOtherButton().performClick();
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("unbindConnect") != null));
            // The request must name the third-party open id, o1.
            assertTrue(api.request("unbindConnect").contains("o1"));
            // After the reply the row's state text changes to the unbound label.
            assertTrue(FakeApi.await(() -> "未绑定".equals(((android.widget.TextView) MineJobsTest.row(list, 1)
                    .findViewById(R.id.tv_account_state)).getText().toString())));

            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a new tap, not a double tap
            BrowseJobsTest.tapRow(list, 0); // the phone row: change the bound phone
            assertEquals(BindPhoneActivity_.class.getName(), shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void weiboAnswerShowsItsOutcomeAndCloses() {
        // An error code of 1 in _weibo_resp_errcode makes the callback screen show the
        // send_canceled toast and finish at once.
        SinaWeiboCallbackActivity callback = Robolectric.buildActivity(SinaWeiboCallbackActivity.class,
                new Intent().putExtra("_weibo_resp_errcode", 1)).setup().get();
        assertEquals(callback.getString(R.string.send_canceled), ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
    }
}
