/*
 * Exercises the daily sign-in screen against FakeApi replies built by page(), which fakes the page
 * JSON for a given signed state and bean count. One test opens the screen through
 * SignActivity.Companion.open, signs in, and checks the button, the count and that only one
 * sign-in request went out. Another signs in with a finger tap and opens an album for sale. The
 * third walks a WeChat payment whose order query keeps failing with 217 and checks that the
 * waiting dialog closes after three queries. Order within the payment test matters because dialogs
 * are told apart by which one is latest.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.jalmerio.story.wxapi.WechatPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Daily sign-in (签到): a logged-in user signs in once; then the button shows 已签到 and is off. An album for sale
 * there is paid by WeChat; an order the server keeps answering unpaid ends the waiting after its queries.
 */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    /**
     * Builds a seven-day page in which each day's Bean equals its day number and only day 1's
     * IsSign follows signed; the rest are 0. For signed 1 and beans "13" the top level has IsSign
     * 1 and QBean "13", plus an empty AlbumList that callers replace to add an album.
     */
    private static String page(int signed, String beans) {
        StringBuilder days = new StringBuilder();
        // Days run 1 to 7, and a comma goes before every day after the first so the entries join
        // into one JSON array.
        for (int day = 1; day <= 7; day++) {
            days.append(day > 1 ? "," : "").append("{\"Day\":\"").append(day).append("\",\"Bean\":\"").append(day)
                    .append("\",\"IsSign\":").append(day == 1 ? signed : 0).append("}");
        }
        return "{\"IsSign\":" + signed + ",\"QBean\":\"" + beans + "\",\"SignTxt\":\"连续签到领宝豆\",\"SignInList\":["
                + days + "],\"AlbumList\":[]}";
    }

    @Test
    public void loggedInUserSignsInForTheDayOnce() throws Exception {
        // A user with an auth is stored so the screen opens for a logged-in user.
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
        try (FakeApi api = new FakeApi()) {
            // The page first reports unsigned with 12 beans; the sign-in call answers with the
            // signed page and 13 beans, which the screen then shows.
            api.reply("Home/Index/newSignInPage", page(0, "12")).reply("Home/Index/newSignIn", page(1, "13"));
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // Opening from a plain host activity only records the started intent; the screen is
            // then built from that intent.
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
            // Counts requests whose path, the part before any ? or space, ends in newSignIn.
            // newSignInPage does not end that way, so a count of 1 means exactly one sign-in call.
            assertEquals(1, api.requests.stream().filter(r -> r.split("[? ]")[0].endsWith("Home/Index/newSignIn")).count());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneAFingerSignsInAndOpensAnAlbumForSale() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The empty AlbumList is swapped for one album, id 9, priced 9.9.
            api.reply("Home/Index/newSignInPage", page(0, "12").replace("\"AlbumList\":[]",
                    "\"AlbumList\":[{\"AlbumId\":9,\"Title\":\"晚安儿歌\",\"Price\":\"9.9\",\"DeductionPrice\":\"9.9\"}]"));
            api.reply("Home/Index/newSignIn", page(1, "13"));
            SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> MoneyScreens.shows(sign, "晚安儿歌")));
            TextView button = sign.findViewById(R.id.signSumbit);
            QuestionsTest.tap(button);
            assertTrue(FakeApi.await(() -> "已签到".equals(button.getText().toString())));
            // Tapping the album's content row should start AlbumDetailActivity with albumId "9" as
            // a string extra.
            QuestionsTest.tap(sign.findViewById(R.id.layoutContentSign));
            Intent album = shadowOf(sign).getNextStartedActivity();
            assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
            assertEquals("9", album.getStringExtra("albumId"));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aWeChatPaymentTheServerKeepsUnpaidEndsTheWaiting() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The page is already signed, so this test goes straight to buying the album.
            api.reply("Home/Index/newSignInPage", page(1, "0").replace("\"AlbumList\":[]",
                    "\"AlbumList\":[{\"AlbumId\":9,\"Title\":\"晚安儿歌\",\"Price\":\"9.9\",\"DeductionPrice\":\"9.9\"}]"));
            // The pre-pay answer reports Bean 0 and no coupons.
            api.reply("Pay/BaoDou/getPrePay", "{\"Bean\":\"0\",\"CouponList\":[]}");
            api.reply("Pay/Weixin/create", "{\"Sn\":\"S1\",\"Package\":{\"partnerid\":\"pa\",\"prepayid\":\"wx1\","
                    + "\"packageValue\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
            // Every order query fails with code 217 and the unpaid message.
            api.fail("Pay/Weixin/query", 217, "订单未支付");
            SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> MoneyScreens.shows(sign, "晚安儿歌")));
            QuestionsTest.tap(sign.findViewById(R.id.layoutContentSign).findViewById(R.id.signPriceTv)); // the album's price
            // The price tap opens its PopupWindow only after an asynchronous answer, so the test
            // waits for it.
            assertTrue(FakeApi.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPay).performClick(); // no beans: WeChat
            // Kept so the check below can tell this dialog closed, rather than a later one.
            Dialog paying = ShadowDialog.getLatestDialog();
            // Once the order is made the page reloads; its answer closes this dialog. Wait for that, else it closes the next.
            assertTrue(api.requests.toString(), FakeApi.await(() -> "S1".equals(sign.getRequestId()) && !paying.isShowing()));

            // WeChat reports the payment made; the server answers the order unpaid (217) each time it is asked.
            sign.sendBroadcast(new Intent(WechatPayActivity.WEIXIN_PAY_ACTION).putExtra("errcode", 0));
            // Running the queued main-thread work delivers the pay broadcast, which puts up the
            // waiting dialog.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            // Each poll moves the main looper's clock on by one second so the delayed order
            // queries run; polling ends once the waiting dialog has closed.
            assertTrue(FakeApi.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); return !waiting.isShowing(); }));
            // Three order queries went out before the waiting gave up.
            assertEquals(3, api.requests.stream().filter(r -> r.split("[? ]")[0].endsWith("Pay/Weixin/query")).count());
        }
    }
}
