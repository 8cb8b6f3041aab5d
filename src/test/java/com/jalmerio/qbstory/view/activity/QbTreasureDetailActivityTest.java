/*
 * Robolectric tests for the coin treasure list and for a single round's detail screen, all run on
 * a 360x640 dp screen. The detail tests go through openRound, which registers the round,
 * join-record and order replies, starts the round and waits until its info is in. They then tap
 * through the join dialog with QuestionsTest.tap and check the order request, or its absence. The
 * list tests open the page through WebSchemeRedirect's URL handling. With twelve generated rounds,
 * they scroll the list to check that recycled rows keep running their own countdowns and show
 * their own state.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Coin treasure (亲币夺宝): the treasure page lists the rounds; a logged-in user joins a round with two entries paid in coins, and the round reloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class QbTreasureDetailActivityTest {

    /**
     * One round's info with no draw codes and no participants; it is embedded inside GoodsInfo, at
     * the top level of ROUND and in every generated list row.
     */
    private static final String NO = "{\"No\":\"20261216\",\"NoOpenPrizeTime\":1797465600,\"NoStartTime\":\"2026-12-16 00:00:00\","
            + "\"PrizeCode\":\"\",\"PeopleCount\":\"0\",\"DrawCodeList\":{\"DrawCodeTotal\":0,\"DrawCodeArr\":[]}}";
    /**
     * One entry costs PayPoint 10 with a BuyLimit of 5; the user has UserGold 30 and LoginCount 9.
     * The tests vary ROUND by string replacement on the UserGold and LoginCount fragments, so
     * those must stay written exactly as here.
     */
    private static final String ROUND = "{\"GoodsInfo\":{\"GoodsId\":\"1\",\"GoodsName\":\"故事机\",\"OpenPrizeType\":\"1\",\"PayPoint\":\"10\","
            + "\"BuyLimit\":\"5\",\"GoodsIntro\":\"\",\"No\":\"20261216\",\"NoOpenPrizeTime\":\"1797465600\",\"NoState\":2,\"GoodsState\":1,"
            + "\"State\":2,\"GoodsImage\":\"\",\"BannerArr\":[],\"Rule\":\"每天开奖\",\"NoInfo\":" + NO + "},\"NoInfo\":" + NO + ","
            + "\"UserInfo\":{\"LoginCount\":\"9\"},\"UserGold\":\"30\",\"Rule\":\"每天开奖\"}";

    @Test
    public void loggedInUserJoinsATreasureRoundWithCoins() throws Exception {
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
        try (FakeApi api = new FakeApi()) {
            QbTreasureDetailActivity round = openRound(api, ROUND);

            QuestionsTest.tap(round.findViewById(R.id.ll_treasure_join)); // the bar under the round's long page
            Dialog join = ShadowDialog.getLatestDialog();
            // The dialog shows the reply's UserGold balance, 30.
            assertEquals("30", ((TextView) join.findViewById(R.id.tv_total_coin)).getText().toString());
            // One press of add raises the count from 1 to 2, so at 10 coins an entry the pay
            // button must read 2 × 10 = 20 coins.
            QuestionsTest.tap(join.findViewById(R.id.tv_add));
            TextView pay = join.findViewById(R.id.tv_join_do);
            assertEquals("花费20亲币参与夺宝", pay.getText().toString());
            QuestionsTest.tap(pay);
            assertTrue(FakeApi.await(() -> api.request("Point/PointGoods/createOrder") != null));
            String sent = api.request("Point/PointGoods/createOrder");
            // The message shows the whole request; the order must carry goods id 1, the round
            // number and a buy count of 2.
            assertTrue(sent, sent.contains("goods_id=1") && sent.contains("no=20261216") && sent.contains("buy_count=2"));
            // The joined round is loaded again.
            assertTrue(FakeApi.await(() -> api.requests.stream().filter(r -> r.contains("getGoodsInfo")).count() == 2));
        }
    }

    @Test
    public void aUserWhoseCoinsPayForExactlyOneEntryJoinsWithIt() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            // With 10 coins and 10 coins an entry, the dialog starts at one entry costing exactly
            // the balance, and that boundary must still allow joining.
            QbTreasureDetailActivity round = openRound(api, ROUND.replace("\"UserGold\":\"30\"", "\"UserGold\":\"10\""));

            QuestionsTest.tap(round.findViewById(R.id.ll_treasure_join));
            Dialog join = ShadowDialog.getLatestDialog();
            TextView pay = join.findViewById(R.id.tv_join_do);
            assertEquals("花费10亲币参与夺宝", pay.getText().toString()); // 10 coins, 10 an entry
            QuestionsTest.tap(pay);
            assertTrue(FakeApi.await(() -> api.request("Point/PointGoods/createOrder") != null));
            assertTrue(api.request("Point/PointGoods/createOrder").contains("buy_count=1"));
        }
    }

    @Test
    public void aNewUserTouchingTheJoinButtonDoesNotJoin() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            // LoginCount 1 falls below the dialog's rule of more than two login days, so the
            // dialog shows its refusal text.
            QbTreasureDetailActivity round = openRound(api, ROUND.replace("\"LoginCount\":\"9\"", "\"LoginCount\":\"1\""));

            QuestionsTest.tap(round.findViewById(R.id.ll_treasure_join));
            Dialog join = ShadowDialog.getLatestDialog();
            assertEquals("累计登陆天数超过2天以上老用户才可以参与", ((TextView) join.findViewById(R.id.tv_join_mpt)).getText().toString());
            QuestionsTest.tap(join.findViewById(R.id.tv_join_do));
            assertTrue(join.isShowing()); // a join would close it and send the order
            // No order request may have been sent.
            assertNull(api.request("Point/PointGoods/createOrder"));
        }
    }

    @Test
    public void theTreasurePageListsTheRoundsAndOpensOne() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Point/PointGoods/getGoodsList", "{\"Total\":1,\"Rule\":\"每天开奖\",\"UserGold\":\"30\",\"List\":[{\"GoodsId\":\"1\","
                    + "\"GoodsName\":\"故事机\",\"OpenPrizeType\":\"1\",\"NoInfo\":" + NO + "}]}");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The treasure page URL must be handled, with true returned, and must record a start
            // on the host.
            assertTrue(WebSchemeRedirect.INSTANCE.handleWebClick(host, "http://jalmerio.com/qinbiTreasurePage", false));
            Intent opened = shadowOf(host).getNextStartedActivity();
            QinBiTreasureActivity page = Robolectric.buildActivity(QinBiTreasureActivity.class, opened).setup().get();
            assertTrue(FakeApi.await(() -> MoneyScreens.shows(page, "故事机")));
            assertEquals("30", ((TextView) page.findViewById(R.id.tv_treasure_qb_num)).getText().toString());

            page.findViewById(R.id.ll_treasure_rule).performClick();
            // The rule button passes the list reply's Rule text on as the "rule" extra.
            assertEquals("每天开奖", shadowOf(page).getNextStartedActivity().getStringExtra("rule"));
            // BrowseJobsTest.tapRow is given the goods list, position 0 and the join label's id;
            // the round screen it opens must carry the row's GoodsId and round No.
            BrowseJobsTest.tapRow(page.findViewById(R.id.rv_goods), 0, R.id.ll_treasure_join_day);
            Intent round = shadowOf(page).getNextStartedActivity();
            assertEquals(QbTreasureDetailActivity.class.getName(), round.getComponent().getClassName());
            assertEquals("1", round.getStringExtra("goodsId"));
            assertEquals("20261216", round.getStringExtra("no"));
        }
    }

    @Test
    public void aRoundsCountdownGoesOnAfterItsRowIsScrolledAwayAndBack() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            QinBiTreasureActivity page = openTwelveRounds(api, NO);
            RecyclerView goods = page.findViewById(R.id.rv_goods);
            // Keeps the first row's time view, so the same view object can be checked after
            // scrolling away and back.
            TextView time = goods.getChildAt(0).findViewById(R.id.tv_buy_time);

            goods.scrollBy(0, goods.getHeight()); // the first round scrolls out of sight
            // Idling 300 ms lets the scroll settle before scrolling back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            goods.scrollBy(0, -goods.getHeight()); // and back
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The kept view must be attached to the window again before its ticking is checked.
            assertTrue(time.isAttachedToWindow());
            String shown = time.getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The text must change within a further 300 ms, showing that the countdown still runs
            // after the row was detached and reattached.
            assertNotEquals(shown, time.getText().toString());
        }
    }

    @Test
    public void aReusedRowShowsItsOwnRoundWhetherEndedOrOpen() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            QinBiTreasureActivity page = openTwelveRounds(api, NO.replace("1797465600", "1700000000")); // odd rounds drew long ago, even ones draw tomorrow
            RecyclerView goods = page.findViewById(R.id.rv_goods);
            goods.scrollBy(0, 3 * goods.getHeight()); // the rows of the first rounds are reused for the last
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

            for (int i = 0; i < goods.getChildCount(); i++) {
                View row = goods.getChildAt(i);
                String title = ((TextView) row.findViewById(R.id.tv_treasure_title)).getText().toString();
                TextView label = row.findViewById(R.id.tv_treasure_join_day), time = row.findViewById(R.id.tv_buy_time);
                String shown = time.getText().toString();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                // Titles are 故事机 followed by the round number, so substring(3) drops the
                // three-character prefix; for example "故事机12" gives 12, an even round.
                if (Integer.parseInt(title.substring(3)) % 2 == 1) {
                    assertEquals(title, shown, time.getText().toString()); // an ended round's countdown stands still
                } else {
                    // An open round's label must read 参与夺宝 at full alpha, whatever round the
                    // reused row showed before.
                    assertEquals(title, "参与夺宝", label.getText().toString());
                    assertEquals(title, 1f, label.getAlpha(), 0f);
                }
            }
        }
    }

    /** Opens the treasure page on twelve rounds, the odd ones in oddRoundsNo and the even ones in NO, once the first shows. */
    private static QinBiTreasureActivity openTwelveRounds(FakeApi api, String oddRoundsNo) throws InterruptedException {
        // Builds a JSON array of twelve rounds with GoodsId 1 to 12, named 故事机1 to 故事机12; odd ids
        // take oddRoundsNo and even ids take NO, with a comma before every item after the first.
        StringBuilder rounds = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            rounds.append(i > 1 ? "," : "").append("{\"GoodsId\":\"").append(i).append("\",\"GoodsName\":\"故事机").append(i)
                    .append("\",\"OpenPrizeType\":\"1\",\"NoInfo\":").append(i % 2 == 1 ? oddRoundsNo : NO).append("}");
        }
        api.reply("Point/PointGoods/getGoodsList", "{\"Total\":12,\"Rule\":\"每天开奖\",\"UserGold\":\"30\",\"List\":[" + rounds + "]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebSchemeRedirect.INSTANCE.handleWebClick(host, "http://jalmerio.com/qinbiTreasurePage", false));
        QinBiTreasureActivity page = Robolectric.buildActivity(QinBiTreasureActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for 故事机1 to appear, which means the list has loaded and laid out its first row.
        assertTrue(FakeApi.await(() -> MoneyScreens.shows(page, "故事机1")));
        return page;
    }

    /** Opens the round that getGoodsInfo answers with, from the treasure page's start call, once its info is in. */
    private static QbTreasureDetailActivity openRound(FakeApi api, String goodsInfo) throws InterruptedException {
        // reply returns the FakeApi, so the calls chain. Join records come back empty, and
        // createOrder is answered in advance so a join can complete.
        api.reply("Point/PointGoods/getGoodsInfo", goodsInfo).reply("Point/PointGoods/getJoinRecord", "{\"Total\":0,\"List\":[]}")
                .reply("Point/PointGoods/createOrder", "{\"GoodsId\":\"1\"}");
        // The round starts from the application context, so its intent is read from the
        // application's shadow.
        QbTreasureDetailActivity.Companion.start(RuntimeEnvironment.getApplication(), "1", "20261216");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QbTreasureDetailActivity round = Robolectric.buildActivity(QbTreasureDetailActivity.class, opened).setup().get();
        // getTreasureInfo stays null until the getGoodsInfo reply has been applied.
        assertTrue(FakeApi.await(() -> round.getTreasureInfo() != null));
        return round;
    }
}
