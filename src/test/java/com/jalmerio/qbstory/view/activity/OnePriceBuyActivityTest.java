package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.jalmerio.story.wxapi.WechatPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Buying the one-price album with WeChat: the order is created and handed to WeChat through WechatPayActivity;
 * coming back without WeChat's answer ends the purchase unpaid (no order query, album not bought).
 */
@RunWith(RobolectricTestRunner.class)
public class OnePriceBuyActivityTest {

    @Test
    public void weChatPurchaseEndsUnpaid() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/TeHui/getPreferentialInfo", "{\"Id\":\"5\",\"IsBuy\":0,\"ActivityName\":\"一元听\",\"AlbumId\":\"77\","
                    + "\"ActivityPrice\":\"1\",\"OriginalPrice\":\"9.9\",\"EndTime\":\"2000000000\",\"ExpireTime\":2000000000,"
                    + "\"BuyNumber\":\"3\",\"PlayCount\":\"100\",\"RecommendWords\":\"好听\",\"GotUserList\":[]}");
            api.reply("Pay/BaoDou/getPrePay", "{\"Bean\":\"0\",\"CouponList\":[]}");
            api.reply("Pay/Weixin/create", "{\"Sn\":\"S1\",\"Package\":{\"partnerid\":\"pa\",\"prepayid\":\"wx1\","
                    + "\"packageValue\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), OnePriceBuyActivity.class).putExtra("id", "5");
            OnePriceBuyActivity buy = Robolectric.buildActivity(OnePriceBuyActivity.class, open).setup().get();
            TextView submit = buy.findViewById(R.id.signSumbit);
            assertTrue(FakeApi.await(() -> MoneyScreens.shows(buy, "已售出3份")));
            assertTrue(api.request("Common/TeHui/getPreferentialInfo").contains("id=5"));

            submit.performClick();
            assertTrue(FakeApi.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            QuestionsTest.tap(popup.getContentView().findViewById(R.id.llBaodou)); // no beans: paying by beans asks for a recharge
            assertEquals(MyWalletActivtiy.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
            popup.getContentView().findViewById(R.id.tvPay).performClick(); // no beans: WeChat is chosen
            Intent[] started = new Intent[1];
            assertTrue(FakeApi.await(() -> { // the pay relay, past any other screen started on the way
                Intent next = shadowOf(buy).getNextStartedActivity();
                if (next != null && next.getComponent() != null && WechatPayActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
                return started[0] != null;
            }));
            Intent pay = started[0];
            assertEquals("wx1", pay.getStringExtra("prepayId"));
            assertTrue(api.request("Pay/Weixin/create").contains("productId=77"));

            // WeChat is asked; the relay stays until the user comes back, then reports the payment failed.
            ActivityController<WechatPayActivity> relay = Robolectric.buildActivity(WechatPayActivity.class, pay).setup();
            assertFalse(relay.get().isFinishing());
            relay.pause().resume();
            assertTrue(relay.get().isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
            Intent result = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(sent -> WechatPayActivity.WEIXIN_PAY_ACTION.equals(sent.getAction())).reduce((a, b) -> b).get();
            assertEquals(1011, result.getIntExtra("errcode", 0));
            assertNull(api.request("Pay/Weixin/query"));
            assertNotEquals("已购买", submit.getText().toString());

            // A second try starts its own round: it waits for WeChat again instead of failing at once.
            assertFalse(Robolectric.buildActivity(WechatPayActivity.class, pay).setup().get().isFinishing());
        }
    }
}
