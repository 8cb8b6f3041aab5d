/*
 * Tests the profile screen under Robolectric. Each test sets the signed-in state in UserInfoModel,
 * starts EditProfileActivity, and lets a FakeApi, closed by try-with-resources, answer the server
 * calls. A click on a row records a start of ChangeNameActivity; the test builds that screen from
 * the recorded intent, so the name is edited and saved on a second, fully set-up screen. The
 * assertions then read the request text FakeApi captured, the values written back to
 * UserInfoModel, and what the profile shows afterwards. The avatar test skips choosing an image
 * and passes onImageSelected the path of a PNG it writes itself.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen shows the user and the baby; the baby's nickname is edited on ChangeNameActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void showsProfileAndEditsTheBabysNickname() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Only the update call is answered, and its body is an empty JSON string, so the
            // nickname the screens later show and store can only come from the text entered.
            api.reply("Baby/BabyInfo/updateBabyInfo", "\"\"");
            UserInfoModel.setAuth("a1");
            UserInfoModel.setUserNick("Mia");
            // The baby is stored as one JSON string with Id 3; that Id must come back in the
            // update request as id=3, and the sex code 1 must be shown as the text 男.
            UserInfoModel.setIsHaveBaby("{\"Id\":\"3\",\"BabyNickName\":\"Tom\",\"BabySex\":\"1\",\"BabyBirthday\":\"2020-01-01\"}");
            // setup() runs the activity through create, start and resume, so the rows are already
            // filled from UserInfoModel when the assertions read them.
            EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
            assertEquals("Mia", ((TextView) profile.findViewById(R.id.tvInputUserName)).getText().toString());
            assertEquals("Tom", ((TextView) profile.findViewById(R.id.tv_baby_nickname)).getText().toString());
            assertEquals("男", ((TextView) profile.findViewById(R.id.tv_baby_sex)).getText().toString());

            profile.findViewById(R.id.ll_baby_nickname).performClick();
            // getNextStartedActivity takes the intent the click recorded; nothing is launched by
            // it, so the test builds ChangeNameActivity from that intent itself.
            Intent next = shadowOf(profile).getNextStartedActivity();
            assertEquals(ChangeNameActivity.class.getName(), next.getComponent().getClassName());
            ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, next).setup().get();
            TextView name = change.findViewById(R.id.etInputName);
            assertEquals("Tom", name.getText().toString());
            // One character is refused.
            name.setText("L");
            // The right title of the edit screen's toolbar acts as its save button.
            change.getRightTitleView().performClick();
            // A name of one character is refused with the 2-10 character toast, and the edit
            // screen stays open.
            assertTrue(FakeApi.await(() -> "昵称请设置2-10个字".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(change.isFinishing());

            name.setText("Lily");
            change.getRightTitleView().performClick();
            // Four characters pass; the save runs asynchronously, so await waits for the screen to
            // finish.
            assertTrue(FakeApi.await(change::isFinishing));
            String sent = api.request("Baby/BabyInfo/updateBabyInfo");
            // The request is checked as text for both form fields; the whole request is the
            // assertion message, so a failure shows what was sent.
            assertTrue(sent, sent.contains("id=3") && sent.contains("baby_nickname=Lily"));
            assertTrue(UserInfoModel.getIsHaveBaby().contains("Lily"));
            // The profile is not rebuilt, yet its nickname row must change to the new name, so
            // await waits for it.
            assertTrue(FakeApi.await(() -> "Lily".equals(((TextView) profile.findViewById(R.id.tv_baby_nickname)).getText().toString())));
        }
    }

    @Test
    public void savesTheUsersNickname() throws Exception {
        // reply returns the FakeApi, so the answer is registered inside the resource expression;
        // its body is the JSON literal null.
        try (FakeApi api = new FakeApi().reply("Center/User/modifyUserNick", "null")) {
            UserInfoModel.setAuth("a1");
            UserInfoModel.setUserNick("Mia");
            EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
            profile.findViewById(R.id.llUserName).performClick();
            // The user-name row opens the same ChangeNameActivity, which here saves the user's
            // nickname instead of the baby's.
            ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
            ((TextView) change.findViewById(R.id.etInputName)).setText("Leo");
            change.getRightTitleView().performClick();
            assertTrue(FakeApi.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
            // After the success toast UserInfoModel holds the new nickname.
            assertEquals("Leo", UserInfoModel.getUserNick());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUploadedBabyAvatarIsKeptAtTheAddressTheServerGave() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // image serves the bytes at the given path and returns the address they are reached
            // at; that address goes into the reply of updateBabyHead.
            String head = api.image("/h.png", new byte[] {1});
            api.reply("Baby/BabyInfo/updateBabyHead", "{\"BabyHeadUrl\":\"" + head + "\"}");
            UserInfoModel.setAuth("a1");
            UserInfoModel.setIsHaveBaby("{\"Id\":\"3\",\"BabyNickName\":\"Tom\"}");
            EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
            profile.findViewById(R.id.ll_baby_avatar).performClick(); // the baby's avatar, not the user's
            File picked = new File(profile.getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                // A 40x40 ARGB bitmap compressed to PNG gives a decodable image file, which needs
                // the native graphics mode set on this test.
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // onImageSelected is called directly with the file's path in place of choosing an
            // image on the device.
            profile.onImageSelected(picked.getPath(), true);
            assertTrue(FakeApi.await(() -> UserInfoModel.getIsHaveBaby().contains("h.png")));
            String stored = new JSONObject(UserInfoModel.getIsHaveBaby()).getString("BabyHeadUrl");
            // The stored BabyHeadUrl must still be an address whose path is /h.png, so the address
            // from the server's answer is kept as it came; the stored string is the failure
            // message.
            assertEquals(stored, "/h.png", Uri.parse(stored).getPath());
        }
    }
}
