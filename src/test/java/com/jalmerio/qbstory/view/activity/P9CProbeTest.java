package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.story.FakeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scratch probe (P9C), deleted before the report. */
@RunWith(RobolectricTestRunner.class)
public class P9CProbeTest {
    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void probe() throws Exception {
        MoneyScreens.logIn();
        String PAGE = "{\"Total\":1,\"CashNum\":\"12.5\",\"Bean\":\"77\",\"List\":[{\"Id\":\"1\",\"Title\":\"T1\",\"Name\":\"N1\",\"GoodsName\":\"G1\",\"Nickname\":\"U1\",\"ProductName\":\"P1\",\"FeedbackContent\":\"F1\",\"Text\":\"X1\",\"StatusName\":\"S1\",\"Cont\":\"C1\",\"Prize\":\"Z1\",\"Money\":\"9\",\"CreateTime\":\"2026-12-01 10:00:00\",\"Time\":\"2026-12-01\",\"Amount\":\"5\",\"Value\":\"5\",\"Code\":\"K1\",\"TimeStr\":\"TS1\",\"RealPrice\":\"3\",\"Price\":\"3\",\"Date\":\"D1\",\"Remark\":\"R1\"}]}";
        Object[][] screens = {
            {MyCashActivity.class, new String[]{}, "Xcx/QBStory/getCashLog"}, {MyCouponActivity.class, new String[]{}, "Xcx/QBStory/coupon"},
            {MyLuckPrizeListActivity.class, new String[]{}, "Point/PointDraw/getList"}, {MyQBTreasureListActivity.class, new String[]{}, "Point/PointGoods/getMyJoinRecord"},
            {MyQBTreasurePrizeListActivity.class, new String[]{}, "Point/PointGoods/getMyPrizeList"}, {MyQuestionsAcitivity.class, new String[]{}, "Center/Feedback/getFeedbackList"},
            {QuestionsListAcitivity.class, new String[]{}, "Center/Feedback/problemList"},
            {PurchasedActivity.class, new String[]{}, "Center/Story/getOwnStory"},
            {QBTreasureHistoryListActivity.class, new String[]{"goodsId", "1", "open_prize_type", "1"}, "Point/PointGoods/getNoHistory"},
            {QbConversionDetailActivity.class, new String[]{"totalPoint", "100"}, "Invitation/Orders/getList"},
            {RedeemCodeListActivity.class, new String[]{}, "Coupon/Coupon/getList"},
            {TradingRecordActivity.class, new String[]{}, "Center/ShopGoods/getOrder"}, {TreasureRuleActivtiy.class, new String[]{"goods_id", "1", "no", "1"}, "Point/PointGoods/pointResult"},
            {WithdrawListDetailActivity.class, new String[]{}, "Invitation/Cash/takeoutRecord"},
            {com.obdeno.story.mvp.v.BoughtActivity.class, new String[]{}, "Center/Story/getOwnStory"}, {com.obdeno.story.mvp.v.EventsActivity.class, new String[]{}, "Center/Notice/getNoticeList"},
            {com.obdeno.story.mvp.v.QbaoVoucherActivity.class, new String[]{}, "Common/Coupon/getMyCoupon"},
            {com.obdeno.story.mvp.v.TradingRecordActivity.class, new String[]{}, "Center/ShopGoods/getOrder"}, {com.obdeno.story.mvp.v.BaoDouTradingRecordActivity.class, new String[]{}, "Center/ShopGoods/getOrderBean"},
        };
        for (Object[] s : screens) {
            try (FakeApi api = new FakeApi()) {
                api.reply((String) s[2], PAGE);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) s[0]);
                String[] ex = (String[]) s[1];
                for (int i = 0; i < ex.length; i += 2) intent.putExtra(ex[i], ex[i + 1]);
                if (s[0] == UseCouponActivity.class) intent.putExtra("price", 10f);
                String err = "";
                StringBuilder sb = new StringBuilder();
                try {
                    @SuppressWarnings("unchecked")
                    Activity a = Robolectric.buildActivity((Class<Activity>) s[0], intent).setup().get();
                    FakeApi.await(() -> false);
                    texts(a.getWindow().getDecorView(), sb);
                } catch (Throwable t) {
                    err = t.toString();
                    Throwable c = t; while (c.getCause() != null) c = c.getCause();
                    err += " / " + c;
                    for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().contains("jalmerio") || e.getClassName().contains("obdeno")) { err += " at " + e; break; }
                }
                System.out.println("PROBE " + ((Class<?>) s[0]).getName() + " ERR=" + err + "\n   REQ=" + api.requests + "\n   TXT=" + sb);
            }
        }
    }
}
