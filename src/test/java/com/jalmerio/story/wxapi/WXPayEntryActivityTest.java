/*
 * Drives a whole VIP purchase against a fake server. The VIP screen loads its fee sets, a tap on
 * buy opens a popup, and that popup's pay button starts the WechatPayActivity relay. A pay answer
 * built with WXEntryActivityTest.fromWeChat is then delivered to WXPayEntryActivity. The server's
 * replies are queued up front, with the order-result call failing, so the test can check three
 * things: the answer leads to an order-result request for the created order number, the relay
 * closes without that broadcast, and the screen still shows the text it showed before buying.
 */
package com.jalmerio.story.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.view.activity.MyVipActivity;
import com.jalmerio.qbstory.view.activity.QuestionsTest;
import com.jalmerio.qbstory.view.activity.PlayingJobsTest;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * WeChat answers a payment through WXPayEntryActivity: the answer reaches the buying screen, which asks the server
 * whether the order is paid; the server's unpaid answer leaves the VIP unopened.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void weChatsPayAnswerReachesTheVipScreenWhichAsksTheServerAndStaysUnopened() throws Exception {
        // Logs the user in through UserInfoModel before the VIP screen is built.
        UserInfoModel.setUserInfo(new Gson().fromJson("{\"Auth\":\"t1\",\"UserId\":1234,\"UserNick\":\"妈妈\"}", LoginReturn.class));
        try (FakeApi api = new FakeApi()) {
            // The order created here has Sn V1 and prepay id wx1; the pay answer below reuses wx1,
            // and the result request must carry V1.
            api.reply("Vip/UserVip/getVipInfo", "{\"User\":{\"VipType\":0,\"VipExpire\":0},\"LinkUrl\":\"http://127.0.0.1/vip\","
                    + "\"RecommendList\":[],\"FeeSetList\":[{\"FeeSetId\":\"3\",\"VipTitle\":\"年卡\",\"SalePrice\":\"168\",\"DisplayPrice\":\"198\"}]}")
                    .reply("Pay/BaoDou/getPrePay", "{\"Bean\":\"0\",\"CouponList\":[]}")
                    .reply("Vip/VipOrder/create", "{\"Sn\":\"V1\",\"Package\":{\"partnerid\":\"pa\",\"prepayid\":\"wx1\","
                            + "\"packageValue\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}")
                    .fail("Vip/VipOrder/result", 217, "未支付");
            MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(vip.getWindow().getDecorView(), "尚未开通会员") != null));
            ((RecyclerView) vip.findViewById(R.id.basePullRV)).scrollToPosition(2); // down to the fee sets
            // The buy control sits in a list item, so it exists only once the list has bound that
            // position after the scroll.
            assertTrue(FakeApi.await(() -> vip.findViewById(R.id.tv_vip_buy) != null));
            QuestionsTest.tap(vip.findViewById(R.id.tv_vip_buy));
            // Tapping buy shows a popup window rather than an activity, so it is found as the
            // application's latest popup.
            assertTrue(FakeApi.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPay).performClick();
            Intent[] started = new Intent[1];
            // Each poll takes one started intent off the activity's queue and keeps it only if it
            // targets the relay, so intents started earlier are skipped.
            assertTrue(FakeApi.await(() -> { // the pay relay, past any other screen started on the way
                Intent next = shadowOf(vip).getNextStartedActivity();
                if (next != null && next.getComponent() != null && WechatPayActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
                return started[0] != null;
            }));
            Intent pay = started[0];
            // The relay is built from the exact intent the screen started, so it gets the screen's
            // extras; the controller is kept to pause and resume it later.
            ActivityController<WechatPayActivity> relay = Robolectric.buildActivity(WechatPayActivity.class, pay).setup();

            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.prepayId = "wx1";
            // The answer goes to the pay entry activity, which must finish at once; the buying
            // screen then asks the server about order V1.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, WXEntryActivityTest.fromWeChat(resp, WXPayEntryActivity.class)).setup().get();
            assertTrue(entry.isFinishing());
            // If the result call never comes, the failure message lists every recorded request.
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("Vip/VipOrder/result") != null));
            assertTrue(api.request("Vip/VipOrder/result").contains("order_no=V1"));

            // Back from WeChat: the answer came, so the relay closes without reporting a failure of its own.
            relay.pause().resume();
            // With the answer already in, the pause and resume must leave the relay finishing.
            assertTrue(relay.get().isFinishing());
            // Runs queued main-thread work so any broadcast sent while the relay closes is
            // recorded before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // An intent without the errcode extra reads as 0 and passes.
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(sent -> sent.getIntExtra("errcode", 0) == 1011));
            // The server answered with a failure, so the screen must still show the same text as
            // before the purchase.
            assertTrue(PlayingJobsTest.find(vip.getWindow().getDecorView(), "尚未开通会员") != null);
        }
    }
}
