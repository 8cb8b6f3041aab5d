/*
 * Checks the settings screen, one behaviour per test. The Wi-Fi-only switch must persist into a
 * new screen, and logout must clear the stored user and call the server. Sharing without WeChat
 * must end in its hint, and a denied storage prompt must not be asked again. Each test builds a
 * fresh SetActivity with Robolectric and acts on views, dialogs and popups reached through
 * Robolectric shadows. FakeApi.await waits on the results that arrive asynchronously.
 */
package com.jalmerio.qbstory.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the Wi-Fi-only switch, sharing the app, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void wifiOnlyOffIsKeptForTheNextSettingsScreen() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        SwitchCompat wifi = set.findViewById(R.id.wifiSwitch);
        // The switch starts on, so Wi-Fi only is the default.
        assertTrue(wifi.isChecked());
        // Turning the switch off raises a dialog whose confirm button is clicked next, before a
        // second screen checks the stored value.
        wifi.setChecked(false);
        ((DialogFactory.CustomDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();

        // A second, newly built screen reads the stored setting, so unchecked here shows the
        // choice outlived the first screen.
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.wifiSwitch)).isChecked());
    }

    @Test
    public void logoutClearsTheUserAndTellsTheServer() throws Exception {
        try (FakeApi api = new FakeApi().reply("Passport/User/logout", "null")) {
            // A stored auth and nickname make the screen start logged in, so the button reads
            // 退出登录.
            UserInfoModel.setAuth("a1");
            UserInfoModel.setUserNick("Mia");
            SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
            TextView logout = set.findViewById(R.id.setLoginOutTv);
            assertEquals("退出登录", logout.getText().toString());
            logout.performClick();
            // The logout confirmation is a PopupWindow found through the application shadow, and
            // clicking its popupSlideFormBottom_2 item carries out the logout.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(popup);
            popup.getContentView().findViewById(R.id.popupSlideFormBottom_2).performClick();
            // The local user state is already cleared here, before the server call is checked, and
            // the button has switched to the loginAgain text.
            assertFalse(UserInfoModel.isLogin());
            assertEquals(set.getString(R.string.loginAgain), logout.getText().toString());
            // The logout request goes out asynchronously, so the test waits for it rather than
            // checking at once.
            assertTrue(FakeApi.await(() -> api.request("Passport/User/logout") != null));
            // the server's answer (no result) is read as the call's Void
            assertTrue(FakeApi.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.endsWith("java.lang.Void"))));
        }
    }

    @Test
    public void sharingToWeChatWithoutWeChatEndsWithItsHint() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.rlShare).performClick();
        DialogFactory.CustomDialog share = (DialogFactory.CustomDialog) ShadowDialog.getLatestDialog();
        // Clicks the grid's first item, position 0, the WeChat choice whose missing app brings the
        // hint toast.
        share.getGridView().performItemClick(null, 0, 0);
        assertTrue(FakeApi.await(() -> "请安装微信app以后再使用此功能".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void storageDeniedInThePromptIsNotAskedAgainWhenTheScreenReturns() {
        // Building with setup() already triggers a request for READ_EXTERNAL_STORAGE.
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity set = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(set).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // the system's prompt covers the screen; the user denies and the screen comes back
        controller.pause();
        // The denial is delivered while the screen is paused, the way a system prompt returns it.
        set.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        controller.resume();
        // assertSame on the same request object shows that resuming made no new permission
        // request.
        assertSame(asked, shadowOf(set).getLastRequestedPermission());
    }
}
