/*
 * Checks the new-comer page against canned FakeApi replies. The page shows the coupon count, opens
 * one tab per TableList entry and loads that tab's albums by its coupon id. Its path link starts
 * MyCouponActivity.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new-comer page: the coupon count, one tab per coupon loading its albums, and the way to my coupons. */
@RunWith(RobolectricTestRunner.class)
public class NewComerActivityTest {

    @Test
    public void showsCouponsAndTheirAlbums() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            // CouponCount 2 should show as the count label, and the single TableList entry, c1,
            // gives one tab.
            api.reply("Coupon/Coupon/getNewComer", "{\"Cover\":\"\",\"CouponCount\":2,\"CouponList\":[],\"TableList\":[{\"CouponId\":\"c1\",\"Title\":\"绘本专区\"}]}");
            api.reply("Coupon/Coupon/getCouponAlbum", "{\"Total\":0,\"List\":[]}");
            NewComerActivity page = Robolectric.buildActivity(NewComerActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> shows(page, "2张代金券可用")));
            assertTrue(shows(page, "绘本专区"));
            // The album request is sent after the page loads, so it is waited for before its body
            // is read.
            assertTrue(FakeApi.await(() -> api.request("Coupon/Coupon/getCouponAlbum") != null));
            // The tab's CouponId c1 is sent as couponid.
            assertTrue(api.request("Coupon/Coupon/getCouponAlbum").contains("couponid=c1"));
            page.findViewById(R.id.tv_path).performClick();
            assertEquals(MyCouponActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
