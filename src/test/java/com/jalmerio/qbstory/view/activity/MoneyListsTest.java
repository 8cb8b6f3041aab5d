/*
 * Opens each money record screen straight from an Intent that carries the extras its caller would
 * put, answers its endpoint from a FakeApi made for that test, and waits until the expected row
 * text shows. Several tests go further: they tap a row's button and check the activity and extras
 * it starts, follow a treasure prize to its detail and its reload after an address event, read the
 * clipboard after a copy, or check that MyConActivity loads its tab's list again after recreation.
 * MoneyScreens.logIn runs before every test, and shows() reads what a screen displays.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalmerio.qbstory.model.eventbus.CmdEvent;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The money part's record lists: each opens as its caller opens it and shows the row the server sends. */
@RunWith(RobolectricTestRunner.class)
public class MoneyListsTest {
    /**
     * Made new in start() and closed in stop(), so replies and recorded requests never carry over
     * between tests.
     */
    private FakeApi api;

    @Before
    public void start() throws Exception {
        // Login comes first, then the fake server that the screens will call.
        MoneyScreens.logIn();
        api = new FakeApi();
    }

    @After
    public void stop() {
        api.close();
    }

    /**
     * Wraps a single row into a one-row page; page("{\"No\":\"2\"}") gives
     * {"Total":1,"List":[{"No":"2"}]}.
     */
    private static String page(String row) {
        return "{\"Total\":1,\"List\":[" + row + "]}";
    }

    /** Opens the screen with the extras (key, value pairs) and waits until it shows text. */
    private Activity open(Class<? extends Activity> screen, String text, String... extras) throws Exception {
        // Extras go in as Strings only; an odd count of extras overruns the array at extras[i +
        // 1].
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // With "goodsId","1","open_prize_type","1" this loop puts two extras: goodsId=1 and
        // open_prize_type=1.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The awaited text doubles as the assertion message, so a failure names the text that
        // never appeared.
        assertTrue(text, FakeApi.await(() -> shows(activity, text)));
        return activity;
    }

    @Test
    public void myCashShowsBalanceAndLog() throws Exception {
        // One reply carries both the balance and the log; the wait is on the log row, after which
        // the balance must already show.
        api.reply("Xcx/QBStory/getCashLog", "{\"CashNum\":\"12.5\",\"IsWithdraw\":0,\"Total\":1,\"RulesText\":\"满10元可提现\","
                + "\"UnWithdrawText\":\"余额不足\",\"List\":[{\"Text\":\"邀请好友奖励\",\"Time\":\"2026-12-01\"}]}");
        Activity cash = open(MyCashActivity.class, "邀请好友奖励");
        assertTrue(shows(cash, "12.5"));
    }

    @Test
    public void myCouponsLoadAvailableAndExpiredTabs() throws Exception {
        api.reply("Xcx/QBStory/coupon", page("{\"Id\":\"1\",\"Name\":\"新人券\",\"Value\":\"5\",\"Condition\":\"20\","
                + "\"StartTime\":\"2026-12-01 00:00:00\",\"EndTime\":\"2026-12-31 00:00:00\",\"IsValid\":1}"));
        // Every coupon request gets this same one-row reply, whichever tab sends it.
        Activity coupons = open(MyCouponActivity.class, "新人券");
        // One request per tab: available (type 1) and expired (type 2).
        assertTrue(api.requests.stream().anyMatch(r -> r.contains("/coupon?type=1")));
        // The expired tab's request can come after the first tab has shown its row, so it is
        // waited for rather than checked at once.
        assertTrue(FakeApi.await(() -> api.requests.stream().anyMatch(r -> r.contains("/coupon?type=2"))));
        // Each tab's title counts its coupons.
        assertTrue(FakeApi.await(() -> shows(coupons, "可使用 1") && shows(coupons, "已过期 1")));
    }

    @Test
    public void luckPrizesShowWhatWasWon() throws Exception {
        // A one-row page of prizes; the wait below is on the prize text "10亲币".
        api.reply("Point/PointDraw/getList", page("{\"Name\":\"妈妈\",\"Prize\":\"10亲币\",\"Remark\":\"幸运大转盘\",\"CreateTime\":\"2026-12-01 10:00:00\"}"));
        // The copy button takes the WeChat id from this stored contact info, not from the prize
        // row.
        com.obdeno.common.share.DataStore.getInstance().putString("ContactInfo", "{\"WeChatId\":\"kf1\"}");
        Activity prizes = open(MyLuckPrizeListActivity.class, "10亲币");
        BrowseJobsTest.tapRow(prizes.findViewById(R.id.basePullRV), 0, R.id.tv_copy); // the service's WeChat id is copied
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) prizes.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("kf1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void treasureJoinsShowTheGoods() throws Exception {
        // The wait is on the goods name; the row's tv_get_qb button is what the test taps.
        api.reply("Point/PointGoods/getMyJoinRecord", "{\"Total\":1,\"UserGold\":\"30\",\"List\":[{\"GoodsId\":\"1\",\"GoodsName\":\"故事机\",\"No\":\"8\",\"NoState\":2,\"NoOpenPrizeTime\":\"1797500000\"}]}");
        Activity joins = open(MyQBTreasureListActivity.class, "故事机");
        BrowseJobsTest.tapRow(joins.findViewById(R.id.basePullRV), 0, R.id.tv_get_qb);
        // The list screen itself starts BoonCenterActivity, so its own shadow holds the intent.
        assertEquals(BoonCenterActivity.class.getName(), shadowOf(joins).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void treasurePrizesShowTheGoodsAndEachPrizeItsDelivery() throws Exception {
        api.reply("Point/PointGoods/getMyPrizeList", page("{\"OrderId\":\"o1\",\"GoodsId\":\"1\",\"GoodsName\":\"绘本礼盒\",\"No\":\"3\"}"));
        Activity prizes = open(MyQBTreasurePrizeListActivity.class, "绘本礼盒");
        // The detail reply is registered after the list loads and before the tap, so that the
        // detail screen finds it when it opens.
        api.reply("Point/PointGoods/getMyPrizeInfo", "{\"OrderId\":\"o1\",\"GoodsName\":\"绘本礼盒\",\"No\":\"3\",\"ReceiveAddress\":\"\",\"ExpressNo\":\"\"}");
        // Taps tv_treasure_do inside row 0, not the row itself.
        BrowseJobsTest.tapRow(prizes.findViewById(R.id.basePullRV), 0, R.id.tv_treasure_do);
        Intent opened = CategoryAndAnchorJobsTest.started(prizes);
        // The order id o1 from the list row travels to the detail screen as the orderId extra.
        assertEquals(MyTreasurePrizeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("o1", opened.getStringExtra("orderId"));
        Activity prize = Robolectric.buildActivity(MyTreasurePrizeDetailActivity.class, opened).setup().get();
        // With an empty ReceiveAddress and ExpressNo the detail shows 奖品待发放.
        assertTrue(FakeApi.await(() -> shows(prize, "奖品待发放")));
        assertTrue(shows(prize, "期号：3"));
        // The extra reaches the server as order_id=o1.
        assertTrue(api.request("Point/PointGoods/getMyPrizeInfo").contains("order_id=o1"));

        prize.findViewById(R.id.tv_to_tian_xie).performClick(); // fill in the address for this order
        Intent address = shadowOf(prize).getNextStartedActivity();
        assertEquals(AddAddressActivtiy.class.getName(), address.getComponent().getClassName());
        // The address screen gets the same orderId, so a saved address belongs to this order.
        assertEquals("o1", address.getStringExtra("orderId"));
        // Once an address is saved the prize reloads and shows it, and the sent parcel.
        api.reply("Point/PointGoods/getMyPrizeInfo", "{\"OrderId\":\"o1\",\"GoodsName\":\"绘本礼盒\",\"No\":\"3\",\"ReceiveAddress\":\"北京市海淀区\","
                + "\"ExpressName\":\"顺丰\",\"ExpressNo\":\"SF1\"}");
        // The detail screen reloads when this event is posted on the default bus; the reply set
        // just above, now with an address and a parcel, is what that reload is expected to show.
        EventBus.getDefault().post(CmdEvent.REFRESH_ADDRESS);
        assertTrue(FakeApi.await(() -> shows(prize, "北京市海淀区")));
        // The parcel line joins ExpressName and ExpressNo: 顺丰 and SF1 give "顺丰：SF1".
        assertTrue(shows(prize, "顺丰：SF1"));
    }

    @Test
    public void aSentPrizesCopyButtonCopiesItsTrackingNumber() throws Exception {
        api.reply("Point/PointGoods/getMyPrizeInfo", "{\"OrderId\":\"o1\",\"GoodsName\":\"绘本礼盒\",\"No\":\"3\",\"ReceiveAddress\":\"北京市海淀区\","
                + "\"ExpressName\":\"顺丰\",\"ExpressNo\":\"SF1\"}");
        // Opened directly with orderId o1; the wait is on the parcel line, so the copy button
        // already has a number to copy.
        Activity prize = open(MyTreasurePrizeDetailActivity.class, "顺丰：SF1", "orderId", "o1");
        prize.findViewById(R.id.tv_copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) prize.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copy takes ExpressNo alone, without the courier name.
        assertEquals("SF1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void treasureHistoryShowsPastWinners() throws Exception {
        api.reply("Point/PointGoods/getNoHistory", page("{\"GoodsId\":\"1\",\"No\":\"2\",\"Nickname\":\"小明\",\"PrizeCode\":\"1000007\"}"));
        open(QBTreasureHistoryListActivity.class, "小明", "goodsId", "1", "open_prize_type", "1");
        // Both extras pass into the query in this order: goods_id=1&open_prize_type=1.
        assertTrue(api.request("Point/PointGoods/getNoHistory").contains("goods_id=1&open_prize_type=1"));
    }

    @Test
    public void treasureRuleShowsTheLastJoins() throws Exception {
        api.reply("Point/PointGoods/pointResult", page("{\"MicroDateTime\":\"100523\",\"TimeStr\":\"2026-12-01 10:05:23\",\"Nickname\":\"小红\"}"));
        // Here the goods extra is named goods_id, unlike goodsId on the history screen; with no=4
        // both go into the query.
        open(TreasureRuleActivtiy.class, "小红", "goods_id", "1", "no", "4");
        assertTrue(api.request("Point/PointGoods/pointResult").contains("goods_id=1&no=4"));
    }

    @Test
    public void conversionRecordsShowExchangedProducts() throws Exception {
        api.reply("Invitation/Orders/getList", "{\"Total\":2,\"List\":[{\"Id\":\"1\",\"ProductName\":\"绘本\",\"ProductType\":\"2\",\"CreateTime\":\"2026-12-01 10:00:00\"},"
                + "{\"Id\":\"2\",\"ProductName\":\"故事机\",\"ProductType\":\"1\",\"CreateTime\":\"2026-12-02 10:00:00\"}]}");
        // totalPoint comes only from the intent, so "100" on screen shows that the extra is
        // displayed.
        Activity records = open(QbConversionDetailActivity.class, "绘本", "totalPoint", "100");
        assertTrue(shows(records, "100"));
        // A shop good (type 1) opens its order: state and number.
        api.reply("Invitation/Orders/getInfo", "{\"Info\":{\"Id\":\"2\",\"Status\":\"3\",\"OrderNo\":\"N2\",\"ProductName\":\"故事机\"}}");
        // The helper taps the row that shows the text and returns the intent the tap started.
        Intent order = PlayingJobsTest.tapRow(records, "故事机");
        Activity detail = Robolectric.buildActivity(QbExchangeShopDetailActivity.class, order).setup().get();
        // Status "3" from the order reply shows as 待发货.
        assertTrue(FakeApi.await(() -> shows(detail, "待发货")));
        assertTrue(shows(detail, "订单号:N2"));
        // The tapped row's Id 2 goes into the order request as order_id=2.
        assertTrue(api.request("Invitation/Orders/getInfo").contains("order_id=2"));
    }

    @Test
    public void myExchangesKeepEachTabsOwnListWhenTheScreenIsRecreated() throws Exception {
        // Both endpoints answer with empty pages, so the check rests on the requests made, not on
        // rows.
        api.reply("Album/Album/getExchangeList", "{\"Total\":0,\"List\":[]}").reply("Invitation/Orders/getList", "{\"Total\":0,\"List\":[]}");
        // The key extra "0" is passed as a String, like the other extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyConActivity.class).putExtra("key", "0");
        ActivityController<MyConActivity> screen = Robolectric.buildActivity(MyConActivity.class, intent).setup();
        // The first load of the exchange tab is sent once the screen is set up.
        assertTrue(FakeApi.await(() -> api.request("getExchangeList") != null));

        screen.recreate(); // as after turning the device: the system restores the tabs' fragments
        // A second getExchangeList request shows that the fragment restored after recreation loads
        // its list again.
        assertTrue(FakeApi.await(() -> api.requests.stream().filter(r -> r.contains("getExchangeList")).count() == 2));
    }

    @Test
    public void redeemRecordsShowTheCode() throws Exception {
        api.reply("Coupon/Coupon/getList", page("{\"Title\":\"睡前故事\",\"Code\":\"20261\",\"UseTime\":\"2026-12-01\"}"));
        // The code shows with the 兑换码： prefix, so "20261" becomes "兑换码：20261".
        open(RedeemCodeListActivity.class, "兑换码：20261");
    }

    @Test
    public void tradingRecordsShowOrders() throws Exception {
        api.reply("Center/ShopGoods/getOrder", "{\"Total\":1,\"QCoin\":8,\"List\":[{\"OrderId\":1,\"Title\":\"月卡\",\"RealPrice\":\"15\",\"Price\":\"15\",\"Type\":2,"
                + "\"CreateTime\":\"2026-12-01 10:00:00\"}]}");
        // The reply also carries QCoin; only the order title is waited for.
        open(TradingRecordActivity.class, "月卡");
    }

    @Test
    public void withdrawRecordsShowState() throws Exception {
        api.reply("Invitation/Cash/takeoutRecord", page("{\"Status\":1,\"Money\":\"1000\",\"StatusName\":\"已到账\",\"CreateTime\":\"2026-12-01 10:00:00\"}"));
        // The record shows StatusName from the reply, not the numeric Status.
        open(WithdrawListDetailActivity.class, "已到账");
    }

    @Test
    public void treasureRuleListShowsTheRuleItWasGiven() throws Exception {
        // No reply is set: the rule text comes only from the rule extra, and the screen shows it
        // as given.
        open(QBRuleListActivity.class, "每期满员后开奖", "rule", "每期满员后开奖");
    }

    @Test
    public void purchasedShowsBoughtAlbums() throws Exception {
        api.reply("Center/Story/getOwnStory", page("{\"AlbumId\":\"3\",\"Title\":\"恐龙故事\"}"));
        // A one-row page of bought albums; the album title is what the wait looks for.
        open(PurchasedActivity.class, "恐龙故事");
    }
}
