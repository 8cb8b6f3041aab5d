package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.view.widget.NineLuckPan;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The luck wheel (幸运转盘): a logged-in user with enough coins spins it and wins the prize the server draws; without, the spin is refused. */
@RunWith(RobolectricTestRunner.class)
public class LuckPanActivityTest {

    private static void tap(NineLuckPan pan, float x, float y) {
        long now = SystemClock.uptimeMillis();
        pan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pan.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The wheel's page: eight prizes (Id = data index), a spin costs 10 coins, two spins left today. */
    private static String wheel(int coins) {
        StringBuilder prizes = new StringBuilder();
        for (int id = 0; id < 8; id++) {
            prizes.append(id > 0 ? "," : "").append("{\"Id\":").append(id).append(",\"Title\":\"Prize").append(id).append("\",\"Img\":\"\"}");
        }
        return "{\"Limit\":2,\"Point\":\"10\",\"UserPoint\":\"" + coins + "\",\"Text\":\"每次10亲币\",\"List\":[" + prizes + "],\"User\":[]}";
    }

    @Before
    public void login() {
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
    }

    @Test
    public void loggedInUserSpinsTheWheelAndWins() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Point/PointDraw/index", wheel(30));
            api.reply("Point/PointDraw/luckDraw", "{\"Id\":5,\"Type\":2,\"Again\":1,\"Point\":25}");
            LuckPanActivity.Companion.start(RuntimeEnvironment.getApplication());
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LuckPanActivity.class.getName(), opened.getComponent().getClassName());

            LuckPanActivity wheel = Robolectric.buildActivity(LuckPanActivity.class, opened).setup().get();
            TextView coins = wheel.findViewById(R.id.tv_qb_num);
            assertTrue(FakeApi.await(() -> "30".equals(coins.getText().toString())));

            NineLuckPan pan = wheel.findViewById(R.id.luckpan);
            Thread.sleep(1001); // a tap counts once a second has passed since the last (CommonUtils.isClickAllowed)
            tap(pan, pan.getWidth() / 2f, pan.getHeight() / 2f);
            // Robolectric's frames (15 ms of clock each) would play the whole 5 s spin in one idle, before the
            // drawn prize comes (in real time): the spin is held until it is in.
            pan.getValueAnimator().pause();
            assertEquals("20", coins.getText().toString());
            assertTrue(((TextView) wheel.findViewById(R.id.tv_qb_luck_num)).getText().toString().contains("今日剩余1抽奖"));
            // The drawn prize (Id 5, data index 5) stands in slot 6 of the wheel.
            assertTrue(FakeApi.await(() -> pan.getMLuckNum() == 6));
            pan.getValueAnimator().resume();

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals("25", coins.getText().toString());
            Dialog won = ShadowDialog.getLatestDialog();
            assertTrue(won.isShowing());
            assertEquals("获得Prize5", ((TextView) won.findViewById(R.id.tv_prize_name)).getText().toString());
        }
    }

    @Test
    public void spinIsRefusedWhenCoinsAreShort() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Point/PointDraw/index", wheel(5));
            LuckPanActivity wheel = Robolectric.buildActivity(LuckPanActivity.class).setup().get();
            TextView coins = wheel.findViewById(R.id.tv_qb_num);
            assertTrue(FakeApi.await(() -> "5".equals(coins.getText().toString())));
            NineLuckPan pan = wheel.findViewById(R.id.luckpan);
            Thread.sleep(1001);
            tap(pan, pan.getWidth() / 2f, pan.getHeight() / 2f);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("亲币不够了，快去充值吧！", ShadowToast.getTextOfLatestToast());
            assertEquals("5", coins.getText().toString());
            assertNull(api.request("Point/PointDraw/luckDraw"));
        }
    }
}
