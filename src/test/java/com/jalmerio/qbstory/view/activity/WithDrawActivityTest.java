/*
 * Checks the withdraw screen against a fake cash configuration: CanTakeoutMoney 1250 must appear
 * as 12.5, CoinNumber 100 must appear in the unlock rule, and tapping the right title must open
 * the withdraw records screen. The user is logged in through MoneyScreens before the screen is
 * built.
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

/** Withdrawing cash: the balance (in cents from the server) and the unlock rule show; the records are one tap away. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {

    @Test
    public void showsBalanceAndLockRule() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Invitation/Cash/configure", "{\"Info\":{\"CanTakeoutMoney\":1250,\"CoinNumber\":100,\"TotalPoints\":50,"
                    + "\"Money\":[\"10\",\"20\"],\"Tips\":[\"满10元可提现\",\"满20元可提现\"],\"Day\":[\"0\",\"3\"],\"CashRule\":\"提现规则\"}}");
            WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
            // 1250 cents divided by 100 gives 12.5; the wait is needed because the configure reply
            // arrives after setup returns.
            assertTrue(FakeApi.await(() -> shows(screen, "12.5")));
            assertTrue(shows(screen, "首次提现需亲币达到100才可解锁提现操作"));
            screen.findViewById(R.id.rightTitle).performClick();
            // The records screen opens straight from the tap, so the next started intent can be
            // read without waiting.
            assertEquals(WithdrawListDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
