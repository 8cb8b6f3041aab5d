/*
 * Tests the wallet and bean purchase screens against canned FakeApi replies after
 * MoneyScreens.logIn stores a user. The first test checks the balance and the recharge product
 * from myWallet, then follows the right title into the trading records and their first page. The
 * second taps the recharge product row with a real touch, picks Alipay in the payment popup and
 * checks that an order is created and that the payment ends cancelled, with no order query sent.
 * Screen text is read through MoneyScreens.shows, which counts only visible text.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A logged-in user's wallet shows the bean balance from the server, and its "宝豆明细" leads to the trading records. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivtiyTest {

    /**
     * Shared wallet reply: a bean balance of 520 and one recharge product, p6, whose title is the
     * one the screens show.
     */
    private static final String WALLET = "{\"CouponNum\":\"2\",\"QBean\":\"520\",\"QCoin\":\"30\",\"Txt\":\"充值说明\","
            + "\"PaymentTypes\":[\"wechat\",\"alipay\"],\"PayConfig\":[{\"Bean\":60,\"Price\":\"6\",\"ProductId\":\"p6\",\"Title\":\"60宝豆\"}]}";

    @Test
    public void walletShowsBalanceAndRecords() throws Exception {
        // The user is stored before the server is set up and the screen is built, so the wallet
        // loads as logged in.
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Home/Index/myWallet", WALLET);
            api.reply("Center/ShopGoods/getOrderBean", "{\"Bean\":\"520\",\"Total\":1,\"Txt\":\"\",\"List\":[{\"Amount\":\"-60\","
                    + "\"CreateTime\":\"2026-12-01 08:00\",\"ItemId\":3,\"ItemType\":1,\"OrderId\":9,\"Title\":\"购买会员\"}]}");

            MyWalletActivtiy wallet = Robolectric.buildActivity(MyWalletActivtiy.class).setup().get();
            // 520 is the QBean balance from the reply.
            assertTrue(FakeApi.await(() -> shows(wallet, "520")));
            assertTrue(shows(wallet, "60宝豆"));

            wallet.findViewById(R.id.rightTitle).performClick();
            Intent next = shadowOf(wallet).getNextStartedActivity();
            assertEquals(BaoDouTradingRecordActivity.class.getName(), next.getComponent().getClassName());
            BaoDouTradingRecordActivity records = Robolectric.buildActivity(BaoDouTradingRecordActivity.class, next).setup().get();
            assertTrue(FakeApi.await(() -> shows(records, "购买会员")));
            // The records screen asks for its first page, starting at offset 0.
            assertTrue(api.request("Center/ShopGoods/getOrderBean").contains("offset=0"));
        }
    }

    /** Buying beans with Alipay: the order is created, and the payment (Alipay's stand-in) ends unpaid, as cancelled. */
    @Test
    public void beanRechargeByAlipayEndsUnpaid() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            // The Alipay create reply carries an OrderStr for the payment step.
            api.reply("Home/Index/myWallet", WALLET).reply("Pay/Alipay/create", "{\"OrderStr\":\"order=S2\"}");
            MyWalletActivtiy wallet = Robolectric.buildActivity(MyWalletActivtiy.class).setup().get();
            assertTrue(FakeApi.await(() -> shows(wallet, "60宝豆")));
            // The bean section's list holds the recharge product rows.
            wallet.findViewById(R.id.ll_bean).performClick();
            RecyclerView list = wallet.findViewById(R.id.basePullRV);
            View row = MoneyScreens.find(list, "购买宝豆");
            while (row.getParent() != list) row = (View) row.getParent();
            float x = row.getLeft() + row.getWidth() / 2f;
            float y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // The touch is sent to the list, not through performClick, so the list's own item
            // touch handling picks the row.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // Up 10 ms after down keeps this a tap, well short of a long press.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));

            PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            pay.getContentView().findViewById(R.id.popupSlideFormBottom_2).performClick(); // 支付宝
            // The cancel toast is waited for because the payment result arrives after the click
            // returns.
            assertTrue(FakeApi.await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast())));
            // The order is created for the p6 product from the wallet reply.
            assertTrue(api.request("Pay/Alipay/create").contains("productId=p6"));
            // No query was sent, so a cancelled payment is never checked with the server.
            assertNull(api.request("Pay/Alipay/query"));
        }
    }
}
