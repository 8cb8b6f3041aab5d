package com.obdeno.story.mvp.v;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.story.FakeApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The older money screens (bought albums, messages, vouchers, trading and bean records) show the rows the server sends. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRecordsTest {
    private FakeApi api;

    @Before
    public void start() throws Exception {
        UserInfoModel.setUserInfo(new Gson().fromJson("{\"Auth\":\"t1\",\"UserId\":1234,\"UserNick\":\"妈妈\"}", LoginReturn.class));
        api = new FakeApi();
    }

    @After
    public void stop() {
        api.close();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private void opensShowing(Class<? extends Activity> screen, String text) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertTrue(text, FakeApi.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shows(activity.getWindow().getDecorView(), text);
        }));
    }

    @Test
    public void boughtShowsOwnedAlbums() throws Exception {
        api.reply("Center/Story/getOwnStory", "{\"Total\":1,\"List\":[{\"AlbumId\":3,\"Title\":\"恐龙故事\",\"Cover\":\"\"}]}");
        opensShowing(BoughtActivity.class, "恐龙故事");
        assertTrue(api.request("Center/Story/getOwnStory").contains("offset=0"));
    }

    @Test
    public void eventsShowMessages() throws Exception {
        api.reply("Center/Notice/getNoticeList", "{\"Total\":1,\"List\":[{\"Title\":\"新故事上线\",\"Cont\":\"快来听\",\"Date\":\"2026-12-01\",\"Type\":0}]}");
        opensShowing(EventsActivity.class, "新故事上线");
    }

    @Test
    public void vouchersShowMyCoupons() throws Exception {
        api.reply("Common/Coupon/getMyCoupon", "{\"Total\":1,\"List\":[{\"CouponId\":1,\"Title\":\"五元券\",\"FaceValue\":5,\"Status\":1,"
                + "\"UseStartTime\":\"2026-12-01\",\"UseEndTime\":\"2026-12-31\"}]}");
        opensShowing(QbaoVoucherActivity.class, "五元券");
    }

    @Test
    public void tradingRecordsShowOrders() throws Exception {
        api.reply("Center/ShopGoods/getOrder", "{\"Total\":1,\"QCoin\":8,\"List\":[{\"OrderId\":1,\"Title\":\"年卡VIP\",\"RealPrice\":\"168\",\"Price\":\"168\",\"Type\":2,"
                + "\"CreateTime\":\"2026-12-01 10:00:00\"}]}");
        opensShowing(TradingRecordActivity.class, "年卡VIP");
    }

    @Test
    public void beanRecordsShowBalanceAndSpending() throws Exception {
        api.reply("Center/ShopGoods/getOrderBean", "{\"Total\":1,\"Bean\":\"77\",\"List\":[{\"OrderId\":1,\"Title\":\"购买专辑\",\"Amount\":\"-5\","
                + "\"CreateTime\":\"2026-12-01 10:00:00\"}]}");
        opensShowing(BaoDouTradingRecordActivity.class, "购买专辑");
        opensShowing(BaoDouTradingRecordActivity.class, "77");
    }
}
