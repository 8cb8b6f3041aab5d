/*
 * A Robolectric test that drives the exchange address form through a successful order and onto the
 * confirmation screen. Every address field is filled before submitting, and the test waits for the
 * form to finish. The confirmation screen is then built from the intent the form started. Tapping
 * its confirm button must finish that screen and leave CmdEvent.CON_PRODUCT as a sticky event on
 * the default EventBus.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalmerio.qbstory.model.eventbus.CmdEvent;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/** A goods exchange with an address ends on the confirmation screen, whose "确定" tells the shop to reload. */
@RunWith(RobolectricTestRunner.class)
public class QbExchangeShopSureActivtiyTest {

    @Test
    public void addressExchangeEndsConfirmed() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Invitation/Orders/exchange", "{\"Info\":{\"Id\":\"o2\"}}");
            // The shop_id extra 9 must reach the order request as product_id=9.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbExchangeShopActivtiy.class).putExtra("shop_id", "9");
            QbExchangeShopActivtiy address = Robolectric.buildActivity(QbExchangeShopActivtiy.class, intent).setup().get();
            ((EditText) address.findViewById(R.id.et_exchange_name)).setText("王芳");
            ((EditText) address.findViewById(R.id.et_exchange_mobile)).setText("13800000000");
            ((EditText) address.findViewById(R.id.et_exchange_region)).setText("浙江 杭州");
            ((EditText) address.findViewById(R.id.et_exchange_street)).setText("文一路1号");
            // Submitting sends the exchange order; the form finishes only after the reply, so the
            // next line waits on isFinishing.
            address.findViewById(R.id.tv_exchange_submit).performClick();
            assertTrue(FakeApi.await(address::isFinishing));
            assertTrue(api.request("Invitation/Orders/exchange").contains("product_id=9"));

            // The started intent is read only after the form has finished, so it is the one sent
            // once the order succeeded.
            Intent next = shadowOf(address).getNextStartedActivity();
            assertEquals(QbExchangeShopSureActivtiy.class.getName(), next.getComponent().getClassName());
            QbExchangeShopSureActivtiy sure = Robolectric.buildActivity(QbExchangeShopSureActivtiy.class, next).setup().get();
            sure.findViewById(R.id.tv_sure).performClick();
            // The confirmation screen finishes straight from the click, with no wait.
            assertTrue(sure.isFinishing());
            // removeStickyEvent returns the sticky event and clears it, so the event does not stay
            // on the default bus after this test.
            assertEquals(CmdEvent.CON_PRODUCT, EventBus.getDefault().removeStickyEvent(CmdEvent.class));
        }
    }
}
