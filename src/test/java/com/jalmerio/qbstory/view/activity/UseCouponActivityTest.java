/*
 * Tests the coupon picker: it opens with a price, lists the coupons the fake server returns and,
 * when a coupon row is touched, finishes with RESULT_OK and an intent carrying that coupon's id
 * and value.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a coupon for a payment: the chosen coupon goes back to the caller with its value. */
@RunWith(RobolectricTestRunner.class)
public class UseCouponActivityTest {

    @Test
    public void chosenCouponIsHandedBack() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Xcx/QBStory/coupon", "{\"Total\":1,\"List\":[{\"Id\":\"c7\",\"Name\":\"满减券\",\"Value\":\"5\",\"Condition\":\"20\","
                    + "\"StartTime\":\"\",\"EndTime\":\"2026-12-31 00:00:00\",\"IsValid\":1}]}");
            // As UseCouponActivity.start(context, price, id, code) opens it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseCouponActivity.class).putExtra("price", 30f).putExtra("id", "");
            // The intent carries a price of 30 and an empty id, the extras the coupon screen reads
            // when it starts.
            UseCouponActivity screen = Robolectric.buildActivity(UseCouponActivity.class, intent).setup().get();
            assertTrue(FakeApi.await(() -> shows(screen, "满减券")));
            View row = MoneyScreens.find(screen.getWindow().getDecorView(), "满减券");
            while (row.getId() != R.id.lfabi) row = (View) row.getParent();
            // The row is the ancestor of the title text whose id is lfabi; the touch is aimed
            // inside that whole row, not at the text alone.
            int[] at = new int[2];
            row.getLocationInWindow(at);
            float x = at[0] + row.getWidth() / 2f;
            float y = at[1] + row.getHeight() / 4f;
            long now = SystemClock.uptimeMillis();
            View root = row.getRootView();
            // Down and up are sent 10 ms apart at one point through the root view, so the touch
            // goes through the whole view tree as a finger tap would.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
            assertTrue(FakeApi.await(screen::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            Intent result = shadowOf(screen).getResultIntent();
            assertEquals("c7", result.getStringExtra("couponId"));
            // The handed-back price is the coupon's Value, 5, not the price of 30 the screen was
            // opened with.
            assertEquals(5f, result.getFloatExtra("couponPrice", 0f), 0f);
            // The coupon request is sent with type=1.
            assertTrue(api.request("Xcx/QBStory/coupon").contains("type=1"));
        }
    }
}
