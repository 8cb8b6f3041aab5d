package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Daily sign-in (签到): a logged-in user signs in once; then the button shows 已签到 and is off. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    private static String page(int signed, String beans) {
        StringBuilder days = new StringBuilder();
        for (int day = 1; day <= 7; day++) {
            days.append(day > 1 ? "," : "").append("{\"Day\":\"").append(day).append("\",\"Bean\":\"").append(day)
                    .append("\",\"IsSign\":").append(day == 1 ? signed : 0).append("}");
        }
        return "{\"IsSign\":" + signed + ",\"QBean\":\"" + beans + "\",\"SignTxt\":\"连续签到领宝豆\",\"SignInList\":["
                + days + "],\"AlbumList\":[]}";
    }

    @Test
    public void loggedInUserSignsInForTheDayOnce() throws Exception {
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
        try (FakeApi api = new FakeApi()) {
            api.reply("Home/Index/newSignInPage", page(0, "12")).reply("Home/Index/newSignIn", page(1, "13"));
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            SignActivity.Companion.open(home);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(SignActivity.class.getName(), opened.getComponent().getClassName());

            SignActivity sign = Robolectric.buildActivity(SignActivity.class, opened).setup().get();
            TextView button = sign.findViewById(R.id.signSumbit);
            TextView beans = sign.findViewById(R.id.baodouNumTV);
            assertTrue(FakeApi.await(() -> "12".equals(beans.getText().toString())));
            assertEquals("立即签到", button.getText().toString());
            assertTrue(button.isEnabled());

            button.performClick();
            assertTrue(FakeApi.await(() -> "已签到".equals(button.getText().toString())));
            assertFalse(button.isEnabled());
            assertEquals("13", beans.getText().toString());
            assertEquals(1, api.requests.stream().filter(r -> r.split("[? ]")[0].endsWith("Home/Index/newSignIn")).count());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneAFingerSignsInAndOpensAnAlbumForSale() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Home/Index/newSignInPage", page(0, "12").replace("\"AlbumList\":[]",
                    "\"AlbumList\":[{\"AlbumId\":9,\"Title\":\"晚安儿歌\",\"Price\":\"9.9\",\"DeductionPrice\":\"9.9\"}]"));
            api.reply("Home/Index/newSignIn", page(1, "13"));
            SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> MoneyScreens.shows(sign, "晚安儿歌")));
            TextView button = sign.findViewById(R.id.signSumbit);
            QuestionsTest.tap(button);
            assertTrue(FakeApi.await(() -> "已签到".equals(button.getText().toString())));
            QuestionsTest.tap(sign.findViewById(R.id.layoutContentSign));
            Intent album = shadowOf(sign).getNextStartedActivity();
            assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
            assertEquals("9", album.getStringExtra("albumId"));
        }
    }
}
