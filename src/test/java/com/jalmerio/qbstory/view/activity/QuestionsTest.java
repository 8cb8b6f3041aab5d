/*
 * Drives the help screens under Robolectric against a FakeApi that answers each endpoint with
 * canned JSON and records what was sent. The first test loads the question list and expands a
 * group through its more icon. It then opens a child's answer screen from the recorded intent,
 * rates it and checks the rating request. The second test lists one sent feedback with its status
 * text. Both tests log in first and hold the FakeApi in try-with-resources, and tap is public so
 * that RecordJobsTest reuses it.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help: the common questions open to an answer that can be rated; my feedback lists what was sent. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    /** Taps the screen where view lies, as a finger would (the list's click listener reads touches). */
    public static void tap(View view) {
        // Aims at the centre of the view in window coordinates: getLocationInWindow gives the
        // top-left corner, so a view 40 px wide at x 100 is tapped at x 120.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // The touch is dispatched to the root rather than to the view, so it travels down the
        // hierarchy and reaches the list's touch listener as a real touch would. Down and up share
        // one point and are 10 ms apart, which reads as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the queued main-looper work, so the tap's effects are in place when tap returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void questionOpensItsAnswerWhichCanBeRated() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            // One group holding one child, whose Id 11 the rating request must carry later.
            api.reply("Center/Feedback/problemList", "{\"Total\":1,\"List\":[{\"Id\":\"1\",\"Title\":\"怎样离线收听\","
                    + "\"Child\":[{\"Id\":\"11\",\"Title\":\"下载故事\",\"Answer\":\"点专辑页的下载按钮\"}]}]}");
            // The rating endpoint answers with an empty JSON string, since the test only checks
            // what was sent.
            api.reply("Center/Feedback/problem", "\"\"");
            QuestionsListAcitivity questions = Robolectric.buildActivity(QuestionsListAcitivity.class).setup().get();
            // The list loads asynchronously, so await polls until the group title shows.
            assertTrue(FakeApi.await(() -> shows(questions, "怎样离线收听")));
            RecyclerView list = questions.findViewById(R.id.basePullRV);
            View more = MoneyScreens.find(list, "怎样离线收听");
            while (more.getParent() != list) more = (View) more.getParent();
            tap(more.findViewById(R.id.iv_que_more));
            assertTrue(FakeApi.await(() -> shows(questions, "下载故事")));
            View child = MoneyScreens.find(list, "下载故事");
            while (!child.hasOnClickListeners()) child = (View) child.getParent();
            child.performClick();

            // Robolectric records the started intent without launching it; building the detail
            // from that intent hands the list's extras to the answer screen.
            Intent next = shadowOf(questions).getNextStartedActivity();
            assertEquals(QuestionsDetailAcitivity.class.getName(), next.getComponent().getClassName());
            QuestionsDetailAcitivity detail = Robolectric.buildActivity(QuestionsDetailAcitivity.class, next).setup().get();
            // Checked without waiting, since the answer is already present when setup returns.
            assertTrue(shows(detail, "点专辑页的下载按钮"));
            detail.findViewById(R.id.ll_good_up).performClick();
            // The rating is sent asynchronously, so the test waits before reading the recorded
            // request.
            assertTrue(FakeApi.await(() -> api.request("Center/Feedback/problem") != null));
            String sent = api.request("Center/Feedback/problem");
            // solve_type=1 comes from the good-up button and problem_id=11 from the child that was
            // tapped; the request text serves as the failure message.
            assertTrue(sent, sent.contains("solve_type=1") && sent.contains("problem_id=11"));
        }
    }

    @Test
    public void myFeedbackShowsWhatWasSentAndItsState() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/Feedback/getFeedbackList", "{\"Total\":1,\"List\":[{\"Id\":\"5\",\"FeedbackContent\":\"故事播放卡顿\",\"Status\":1,"
                    + "\"CreateTime\":\"2026-12-01 10:00:00\"}]}");
            MyQuestionsAcitivity mine = Robolectric.buildActivity(MyQuestionsAcitivity.class).setup().get();
            assertTrue(FakeApi.await(() -> shows(mine, "故事播放卡顿")));
            // This is the label the screen shows for Status 1, checked once the content has
            // appeared, so no wait is needed.
            assertTrue(shows(mine, "已受理"));
        }
    }
}
