/*
 * Walks from MainActivity's fifth tab to the redeem screen and checks three refusals. A blank code
 * gives a local toast and sends no request. A code the server answers with 404 shows the server's
 * message as a toast. When the same endpoint is set to answer 202, a dialog shows instead. Each
 * screen is built from the recorded intent, and each server answer is awaited because it arrives
 * asynchronously.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Redeeming a code from the Mine tab: an empty code is refused on the spot, an unknown one with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeActivityTest {

    @Test
    public void emptyAndUnknownCodesAreRefused() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.fail("Coupon/Coupon/receiveCoupon", 404, "兑换码无效");
            // Reached from the Mine tab's "兑换码" row.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.mMainIndicator)).getChildAt(4).performClick();
            // Lets the tab switch finish before the redeem row is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.homeRedeem).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(RedeemCodeActivity.class.getName(), next.getComponent().getClassName());
            RedeemCodeActivity screen = Robolectric.buildActivity(RedeemCodeActivity.class, next).setup().get();
            EditText code = screen.findViewById(R.id.qbbValidatorEt);

            // A whitespace-only code must be refused as empty.
            code.setText("   ");
            screen.findViewById(R.id.tv_next).performClick();
            // Waits for any toast; the assertion below checks its text.
            FakeApi.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("请输入正确的兑换码", ShadowToast.getTextOfLatestToast());
            // A blank code must send nothing to the server.
            assertNull(api.request("Coupon/Coupon/receiveCoupon"));

            code.setText("20261"); // the field keeps digits only (QbbValidatorEt)
            screen.findViewById(R.id.tv_next).performClick();
            // The 404's message must show as a toast.
            assertTrue(FakeApi.await(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast())));
            String sent = api.request("Coupon/Coupon/receiveCoupon");
            // The regex wants code=20261 after a space, ? or &, and then either the end or an &,
            // so code=202610 would not pass; (?s) lets .* cross newlines in the recorded request.
            assertTrue(sent, sent.matches("(?s).*[ ?&]code=20261(&.*)?"));

            // Status 202 (the code was already used): the message shows in the redeem dialog instead.
            api.fail("Coupon/Coupon/receiveCoupon", 202, "该兑换码已使用");
            // Sends the same code again, now answered with status 202.
            screen.findViewById(R.id.tv_next).performClick();
            // This time the test waits for a dialog that is showing rather than for a toast.
            assertTrue(FakeApi.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        }
    }
}
