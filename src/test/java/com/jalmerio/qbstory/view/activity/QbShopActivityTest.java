/*
 * Robolectric tests for the coin shop and its item detail screen. The shop passes its balance to
 * the detail screen as a "totalPoints" string, and the detail loads the item from getInfo. BOOK is
 * priced at 50 coins: with a balance of 100 the exchange is sent, and with 10 it is refused before
 * any order goes out. A user carrying an auth token is stored before each test.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The coin shop (亲币商城): the balance and goods, and exchanging an item for coins when there are enough. */
@RunWith(RobolectricTestRunner.class)
public class QbShopActivityTest {

    /**
     * The shared detail reply: item 7 priced 50 coins with Type 2, which the order must carry as
     * type=2.
     */
    private static final String BOOK = "{\"Info\":{\"Id\":\"7\",\"Title\":\"Book\",\"Money\":\"50\",\"Type\":\"2\",\"IsBuy\":1,"
            + "\"ValidityTime\":\"30\",\"Content\":\"\",\"Cover\":\"\"}}";

    @Before
    public void login() {
        // Stores a user with an auth token, as after a login, before every test in this class.
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
    }

    /** The view (under root) with the given id that shows text, or null. */
    private static TextView find(View root, int id, String text) {
        // Matches on id and text together, because other views may show the same title. Unlike
        // PlayingJobsTest.find, it compares toString with equals and does not require the view to
        // be shown.
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void shopShowsCoinsAndExchangesAnItemWhenThereAreEnough() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Invitation/Product/getList", "{\"Total\":1,\"Points\":\"100\",\"List\":[{\"Name\":\"绘本\",\"Type\":2,\"Total\":1,"
                    + "\"List\":[{\"Id\":\"7\",\"Title\":\"Book\",\"Money\":\"50\",\"Type\":\"2\",\"ValidityTime\":\"30\"}]}]}");
            api.reply("Invitation/Product/getInfo", BOOK);
            api.reply("Invitation/Orders/exchange", "{\"Info\":{\"Id\":\"o1\",\"AlbumId\":\"3\"}}");
            QbShopActivity shop = Robolectric.buildActivity(QbShopActivity.class).setup().get();
            // The list reply's Points "100" must appear as the balance once the list has loaded.
            assertTrue(FakeApi.await(() -> "100".equals(((TextView) shop.findViewById(R.id.tv_boon_qb_num)).getText().toString())));
            // Advances the main looper clock by 100 ms, so delayed work posted after the load runs
            // before the item is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View item = find(shop.getWindow().getDecorView(), R.id.tv_shop_title, "Book");
            while (!item.hasOnClickListeners()) item = (View) item.getParent();
            // The loop above climbs from the title to its nearest ancestor that has a click
            // listener, the item's clickable container.
            item.performClick();
            Intent detailIntent = shadowOf(shop).getNextStartedActivity();
            assertEquals(QbShopDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
            // The shop hands its balance to the detail screen as a string.
            assertEquals("100", detailIntent.getStringExtra("totalPoints"));

            QbShopDetailActivity detail = Robolectric.buildActivity(QbShopDetailActivity.class, detailIntent).setup().get();
            assertTrue(FakeApi.await(() -> "Book".equals(((TextView) detail.findViewById(R.id.tv_qb_shop_detail_title)).getText().toString())));
            // Idling lets the detail layout settle before the button's position is measured.
            shadowOf(Looper.getMainLooper()).idle();
            View buy = detail.findViewById(R.id.tv_qb_shop_detail_buy);
            int[] at = new int[2];
            buy.getLocationInWindow(at);
            // Window coordinates of the button's centre can be used as they are, because the
            // events go to the decor view, whose origin is the window's.
            float x = at[0] + buy.getWidth() / 2f, y = at[1] + buy.getHeight() / 2f;
            long now = SystemClock.uptimeMillis(); // a finger on 立即兑换
            detail.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            detail.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // The detail screen finishes only once the exchange reply has been handled.
            assertTrue(FakeApi.await(() -> detail.isFinishing()));
            String sent = api.request("Invitation/Orders/exchange");
            // The message shows the whole request when either field is missing.
            assertTrue(sent, sent.contains("product_id=7") && sent.contains("type=2"));
            Intent next = shadowOf(detail).getNextStartedActivity();
            // An exchange reply that carries an AlbumId leads to the album exchange screen.
            assertEquals(QbExchangeAblumActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void exchangeIsRefusedWhenCoinsAreShort() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Invitation/Product/getInfo", BOOK);
            // A balance of "10" is below the price of 50, so once the item loads the button shows
            // the shortage text instead of the exchange label.
            QbShopDetailActivity.Launcher.start(RuntimeEnvironment.getApplication(), "7", "10");
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            QbShopDetailActivity detail = Robolectric.buildActivity(QbShopDetailActivity.class, opened).setup().get();
            TextView buy = detail.findViewById(R.id.tv_qb_shop_detail_buy);
            assertTrue(FakeApi.await(() -> "亲币不足，快去攒吧".equals(buy.getText().toString())));
            // A plain click is enough here, because the refused button must only lead away, not
            // send an order.
            buy.performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            // The refusal sends the user to the boon center and finishes the detail screen.
            assertEquals(BoonCenterActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(detail.isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
            // After idling there is still no exchange request, while getInfo did go out, so the
            // refusal came from the loaded item data.
            assertNull(api.request("Invitation/Orders/exchange"));
            assertNotNull(api.request("Invitation/Product/getInfo"));
        }
    }
}
