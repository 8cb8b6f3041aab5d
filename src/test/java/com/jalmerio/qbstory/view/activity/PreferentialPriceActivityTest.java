/*
 * A Robolectric test that opens the time-limited offer screen for album 3 with a reply marked as
 * already bought. It checks the album title, the sold count and the bought label, that the buy
 * button is disabled, and that the album id was sent. MoneyScreens.logIn runs before the FakeApi
 * is opened.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A time-limited offer shows the album and its sales; one already bought cannot be bought again. */
@RunWith(RobolectricTestRunner.class)
public class PreferentialPriceActivityTest {

    @Test
    public void boughtOfferShowsAndCannotBeBoughtAgain() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            // IsBuy 1 marks the offer as bought; GotNum 12 must show up in the sold-count text
            // 已售出12份.
            api.reply("Common/TeHui/getTeHuiInfo", "{\"TeHuiInfo\":{\"AlbumId\":3,\"Title\":\"恐龙故事\",\"TeHuiTitle\":\"限时特惠\",\"Price\":\"9.9\","
                    + "\"OriginalPrice\":\"29\",\"GotNum\":12,\"IsBuy\":1,\"EndTime\":\"2026-12-31\"},\"GotUserList\":[]}");
            // As PreferentialPriceActivity.start(context, aid) opens it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferentialPriceActivity.class).putExtra("aid", "3");
            PreferentialPriceActivity offer = Robolectric.buildActivity(PreferentialPriceActivity.class, intent).setup().get();
            // The offer loads asynchronously, so the test waits for the title; the checks after it
            // read the same filled-in screen.
            assertTrue(FakeApi.await(() -> shows(offer, "恐龙故事")));
            assertTrue(shows(offer, "已售出12份"));
            assertTrue(shows(offer, "已购买"));
            assertFalse(offer.findViewById(R.id.signSumbit).isEnabled());
            // The "aid" extra must reach the request as aid=3.
            assertTrue(api.request("Common/TeHui/getTeHuiInfo").contains("aid=3"));
        }
    }
}
