/*
 * Robolectric tests that check the wallet and money screens against replies queued on a FakeApi:
 * each test registers a JSON body for a server path, builds the screen, and asserts that the
 * reply's text appears on screen and, in some tests, that the request carried the expected
 * parameters. Each test gets its own FakeApi from the shared `api` field, set up after a logged-in
 * user is stored and closed after the test. `shows` searches a view tree, `showsSoon` lets
 * main-thread work run between searches, and `opensShowing` combines building a screen with
 * waiting for its text. Later tests switch a path to `api.fail` and expect the failure message as
 * a toast while earlier rows stay visible.
 */
package com.obdeno.story.mvp.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.view.activity.PlayingJobsTest;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.common.utils.PreferenceUtil;
import com.obdeno.story.sample.SampleAudioRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The older money screens (bought albums, messages, vouchers, trading and bean records) show the rows the server sends. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRecordsTest {
    private FakeApi api;

    @Before
    public void start() throws Exception {
        // The user is stored before any screen is built, so screens that read the logged-in user
        // see auth "t1" and user 1234.
        UserInfoModel.setUserInfo(new Gson().fromJson("{\"Auth\":\"t1\",\"UserId\":1234,\"UserNick\":\"妈妈\"}", LoginReturn.class));
        // A fresh FakeApi per test keeps one test's replies and recorded requests out of the next
        // test.
        api = new FakeApi();
    }

    @After
    public void stop() {
        api.close();
    }

    /**
     * Searches depth first and returns on the first match. A TextView counts only if it is shown,
     * meaning it and all its ancestors are visible and attached, and its text contains `text` as a
     * substring. So "50" also matches "150". A view that is neither a TextView nor a ViewGroup
     * yields false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Builds the screen with no intent, for screens that need no extras.
     */
    private <T extends Activity> T opensShowing(Class<T> screen, String text) throws Exception {
        return opensShowing(screen, null, text);
    }

    private <T extends Activity> T opensShowing(Class<T> screen, Intent intent, String text) throws Exception {
        // `setup()` takes the activity through create, start, resume and visible, so its first
        // requests have been sent before the wait below.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The searched text doubles as the failure message, so a failing test names the row it did
        // not find.
        assertTrue(text, showsSoon(activity.getWindow().getDecorView(), text));
        return activity;
    }

    private static boolean showsSoon(View view, String text) throws InterruptedException {
        // Each time FakeApi evaluates the check, the main looper advances 50 ms first. This lets
        // replies posted to the main thread bind their rows before the tree is searched again.
        return FakeApi.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shows(view, text);
        });
    }

    @Test
    public void boughtShowsOwnedAlbums() throws Exception {
        api.reply("Center/Story/getOwnStory", "{\"Total\":1,\"List\":[{\"AlbumId\":3,\"Title\":\"恐龙故事\",\"Cover\":\"\"}]}");
        opensShowing(BoughtActivity.class, "恐龙故事");
        // The first page is requested from the start of the list, offset 0.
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
        api.reply("Center/ShopGoods/getOrder", "{\"Total\":1,\"QCoin\":8,\"List\":[{\"OrderId\":1,\"Title\":\"年卡\",\"RealPrice\":\"168\",\"Price\":\"168\",\"Type\":2,"
                + "\"CreateTime\":\"2026-12-01 10:00:00\"}]}");
        opensShowing(TradingRecordActivity.class, "年卡");
    }

    @Test
    public void beanRecordsShowBalanceAndSpending() throws Exception {
        api.reply("Center/ShopGoods/getOrderBean", "{\"Total\":1,\"Bean\":\"77\",\"List\":[{\"OrderId\":1,\"Title\":\"购买专辑\",\"Amount\":\"-5\","
                + "\"CreateTime\":\"2026-12-01 10:00:00\"}]}");
        opensShowing(BaoDouTradingRecordActivity.class, "购买专辑");
        // A second instance of the same screen is built to check the balance. It receives the same
        // reply, so both the row and the Bean value of "77" come from one registered body.
        opensShowing(BaoDouTradingRecordActivity.class, "77");
    }

    @Test
    public void exchangeShowsCoinsAndGoodsAndTradesCoinsForAGoodWhileTheyLast() throws Exception {
        // The wallet holds 50 coins and the single good costs 30. The addOrder reply of MyCoin 20
        // matches 50 − 30 = 20.
        api.reply("Center/ShopGoods/myWallet", "{\"Money\":50,\"Total\":1,\"Txt\":\"亲币可兑换奖品\",\"Info\":{\"AddrId\":3,"
                + "\"AdrTxt\":\"北京\",\"Address\":\"长安街1号\"},\"List\":[{\"GoodsId\":9,\"Title\":\"绘本\",\"PriceTxt\":\"30亲币\","
                + "\"Price\":30,\"Content\":\"一本书\",\"PicUrl\":\"\"}]}")
                .reply("Center/ShopGoods/addOrder", "{\"MyCoin\":20,\"Price\":30}");
        // nothing in the app starts this screen: opened as its code expects
        ExchangeActivity exchange = opensShowing(ExchangeActivity.class, "绘本");
        RecyclerView list = exchange.findViewById(R.id.basePullRV);
        // Before the exchange, the list shows the starting balance of 50.
        assertTrue(shows(list, "50"));
        // Taps the pay view in the list's row at position 1, the good with GoodsId 9.
        BrowseJobsTest.tapRow(list, 1, R.id.pay);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog shows the Address from the reply's Info block.
        assertTrue(shows(confirm.getWindow().getDecorView(), "长安街1号"));
        PlayingJobsTest.find(confirm.getWindow().getDecorView(), "确定").performClick();
        // After confirming, the list shows the MyCoin of 20 from the addOrder reply.
        assertTrue(showsSoon(list, "20"));
        assertTrue(api.request("Center/ShopGoods/addOrder").contains("gid=9"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // From here addOrder fails with code 205 and the message "亲币不足".
        api.fail("Center/ShopGoods/addOrder", 205, "亲币不足");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        BrowseJobsTest.tapRow(list, 1, R.id.pay);
        PlayingJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The failure message from the server is what reaches the toast.
        assertTrue(FakeApi.await(() -> "亲币不足".equals(ShadowToast.getTextOfLatestToast())));
        // A failed exchange leaves the shown balance at 20.
        assertTrue(shows(list, "20"));
    }

    @Test
    public void walletRowsStayWhenARefreshFails() throws Exception {
        api.reply("Home/Index/myWallet", "{\"CouponNum\":2,\"QBean\":\"520\",\"QCoin\":30,\"Txt\":\"充值说明\","
                + "\"PaymentTypes\":[\"wechat\"],\"PayConfig\":[{\"Bean\":60,\"Price\":\"6\",\"ProductId\":\"p6\",\"Title\":\"60宝豆\"}]}");
        // The first load binds the PayConfig row titled "60宝豆".
        MyWalletActivtiy wallet = opensShowing(MyWalletActivtiy.class, "60宝豆");
        // The next myWallet request fails with status 500, so the refresh below meets an error.
        api.fail("Home/Index/myWallet", 500, "钱包加载失败");
        wallet.offset = 0;
        wallet.unregisterStoryReceiver(); // what a pull-down runs
        // The recorded requests serve as the failure message, which shows what was actually sent
        // if the toast never appears.
        assertTrue(api.requests.toString(), FakeApi.await(() -> "钱包加载失败".equals(ShadowToast.getTextOfLatestToast())));
        // The row from the first load is still on screen after the failed refresh.
        assertTrue(shows(wallet.getWindow().getDecorView(), "60宝豆"));
    }

    @Test
    public void walletHeadShowsTheBeanBalanceBesideTheCoins() throws Exception {
        api.reply("Home/Index/myWallet", "{\"CouponNum\":2,\"QBean\":\"520\",\"QCoin\":30,\"Txt\":\"充值说明\",\"PaymentTypes\":[\"wechat\"],\"PayConfig\":[]}");
        // QBean "520" and QCoin 30 both appear in the wallet head. PayConfig is empty here, so
        // neither number can come from a pay row.
        MyWalletActivtiy wallet = opensShowing(MyWalletActivtiy.class, "520");
        assertTrue(shows(wallet.getWindow().getDecorView(), "30"));
    }

    @Test
    public void theSamplesInviteButtonOpensTheInviteTextsAndTheirWalletLink() throws Exception {
        api.reply("Home/Index/getInvite", "{\"Str1\":\"邀请一位好友得10亲币\",\"Str2\":\"好友也得5亲币\",\"InviteTitle\":\"来听故事\","
                + "\"InviteContent\":\"好听\",\"InviteUrl\":\"http://127.0.0.1/i\",\"InviteLogo\":\"\",\"CopyLinkText\":\"\"}");
        // The sample screen is built directly. Its invite button starts the invite screen, which
        // is then built from the captured intent.
        Activity sample = Robolectric.buildActivity(SampleAudioRecord.class).setup().get();
        sample.findViewById(R.id.invite).performClick();
        Intent next = shadowOf(sample).getNextStartedActivity();
        assertEquals(InViteFriendActiviy_.class.getName(), next.getComponent().getClassName());
        // Opening with the captured intent gives the invite screen exactly the extras the sample
        // put in.
        Activity invite = opensShowing(InViteFriendActiviy_.class, next, "邀请一位好友得10亲币");
        assertTrue(shows(invite.getWindow().getDecorView(), "好友也得5亲币"));
        // The grid's adapter must hold 6 items.
        assertEquals(6, ((GridView) invite.findViewById(R.id.gridview_site)).getAdapter().getCount());
        invite.findViewById(R.id.my_wallet).performClick();
        assertEquals(MyWalletActivtiy.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVipTabShowsItsPicksAndItsInviteOfferOpensTheInviteToListenAlbums() throws Exception {
        api.reply("Home/Index/getVIP2", "{\"Banner\":[],\"ButtonTags\":[],\"InviteListen\":{\"Title\":\"邀请好友免费听\"},"
                + "\"TimeListen\":{\"Title\":\"限时免费听\"},\"Selection\":[" + BrowseJobsTest.album(5, "Bear Tales") + "],\"Rec\":[],"
                + "\"LoveBuy\":[],\"MoreAlbum\":{\"Offset\":0,\"Total\":0,\"List\":[]}}")
                .reply("Common/Album/getInviteListen", "{\"Total\":1,\"Banner\":[],\"List\":[" + BrowseJobsTest.album(7, "Fox Tales") + "]}");
        // The tab config is stored before MainActivity starts, so its only tab is VIP and getVIP2
        // supplies the content that loads.
        PreferenceUtil.getInstance().putString("TabsConfig", "[{\"Type\":\"VIP\",\"Name\":\"VIP\",\"Id\":0}]");
        MainActivity main = opensShowing(MainActivity.class, "Bear Tales");
        assertTrue(shows(main.getWindow().getDecorView(), "限时免费听"));
        PlayingJobsTest.find(main.getWindow().getDecorView(), "邀请好友免费听").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TimeInviteListActivity.class.getName(), next.getComponent().getClassName());
        Activity albums = opensShowing(TimeInviteListActivity.class, next, "Fox Tales");
        // The albums screen opened from the invite offer carries the "邀请听" label.
        assertTrue(shows(albums.getWindow().getDecorView(), "邀请听"));
        // The invite-to-listen list is requested with sort=1.
        assertTrue(api.request("Common/Album/getInviteListen").contains("sort=1"));
    }
}
