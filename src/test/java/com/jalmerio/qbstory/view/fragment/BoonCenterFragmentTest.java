/*
 * Robolectric tests that drive BoonCenterActivity against FakeApi's canned replies. Each test
 * stores a logged-in user, registers replies for the paths the centre calls, and builds the
 * activity. It then waits with FakeApi.await, because the load finishes asynchronously and only
 * shows once the main looper runs. After that it clicks views and checks the started intents, the
 * dialog, the toast and the recorded requests. shows and loads are helpers that search the view
 * tree and count reloads.
 */
package com.jalmerio.qbstory.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.view.activity.AnswerActivity;
import com.jalmerio.qbstory.view.activity.BoonCenterActivity;
import com.jalmerio.qbstory.view.activity.LuckPanActivity;
import com.jalmerio.qbstory.view.activity.PlayingJobsTest;
import com.jalmerio.qbstory.view.activity.QbDetailActivity;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The welfare centre (福利中心): a logged-in user sees the coin balance, and the coin records behind 亲币明细;
 *  signs in (the week's dialog, the centre reloads) and claims a finished task's coins; the activity covers open the wheel and the quiz. */
@RunWith(RobolectricTestRunner.class)
public class BoonCenterFragmentTest {

    /**
     * Depth-first search that returns true if root or any descendant is a TextView whose text
     * equals text exactly; any other leaf returns false. It lets the test find row text inside a
     * RecyclerView without knowing the rows' ids.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (!(root instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void loggedInUserSeesCoinsAndRecords() throws Exception {
        // UserInfoModel holds the user statically, so each test sets an auth token before building
        // the activity the centre reads it from.
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
        // try-with-resources stops the server when the test ends; the constructor has already
        // pointed the API domain settings at it.
        try (FakeApi api = new FakeApi()) {
            // Points "120" and SignInPoints "5" are the values asserted below; the empty arrays
            // leave every other section empty.
            api.reply("Task/Task/checkTask", "{\"UserInfo\":{\"Points\":\"120\",\"SignInNum\":\"3\",\"SignInPoints\":\"5\",\"IsSign\":0},"
                    + "\"NewTask\":[],\"DailyTask\":[],\"Active\":[],\"HotProduct\":[],\"PointSpend\":[]}");
            // Two records, so the list below must reach at least two items before its text is
            // searched.
            api.reply("Task/Task/getList", "{\"Total\":2,\"List\":[{\"CreateTime\":\"2026-12-15\",\"Points\":\"+5\",\"Remark\":\"签到\"},"
                    + "{\"CreateTime\":\"2026-12-16\",\"Points\":\"-50\",\"Remark\":\"兑换Book\"}]}");
            BoonCenterActivity centre = Robolectric.buildActivity(BoonCenterActivity.class).setup().get();
            // Spins the main looper until the balance reads "120", about 15 s at most.
            assertTrue(FakeApi.await(() -> "120".equals(((TextView) centre.findViewById(R.id.tv_boon_qb_num)).getText().toString())));
            // The test expects SignInPoints 5 to appear as "今日签到+5".
            assertEquals("今日签到+5", ((TextView) centre.findViewById(R.id.tv_boon_sign_num_mpt)).getText().toString());

            centre.findViewById(R.id.tv_boon_qb_detail).performClick();
            // getNextStartedActivity consumes the intent, and passing it to buildActivity gives
            // the detail screen the same extras its caller set.
            Intent records = shadowOf(centre).getNextStartedActivity();
            assertEquals(QbDetailActivity.class.getName(), records.getComponent().getClassName());
            QbDetailActivity detail = Robolectric.buildActivity(QbDetailActivity.class, records).setup().get();
            RecyclerView list = detail.findViewById(R.id.basePullRV);
            assertTrue(FakeApi.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
            // Running the looper another 100 ms lets the adapter's rows bind before their text is
            // searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(shows(list, "兑换Book"));
            assertTrue(shows(list, "-50"));
            // The first page is requested with offset=0.
            assertTrue(api.request("Task/Task/getList").contains("offset=0"));
        }
    }

    @Test
    public void activityCoversOpenTheWheelAndTheQuiz() throws Exception {
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
        try (FakeApi api = new FakeApi()) {
            api.reply("Task/Task/checkTask", "{\"UserInfo\":{\"Points\":\"120\",\"SignInNum\":\"3\",\"SignInPoints\":\"5\",\"IsSign\":0},"
                    + "\"NewTask\":[],\"DailyTask\":[],\"Active\":[{\"Title\":\"转盘\",\"Image\":\"\",\"Url\":\"storyapp://jalmerio.com/qinbiLuckDrawPage\"},"
                    + "{\"Title\":\"答题\",\"Image\":\"\",\"Url\":\"storyapp://jalmerio.com/answerQuestionDetailPage\"}],\"HotProduct\":[],\"PointSpend\":[]}");
            BoonCenterActivity centre = Robolectric.buildActivity(BoonCenterActivity.class).setup().get();
            // findViewById returns the first cover in tree order, which belongs to the first
            // Active item (转盘).
            assertTrue(FakeApi.await(() -> centre.findViewById(R.id.sdv_activity_cover) != null));
            View cover = centre.findViewById(R.id.sdv_activity_cover);
            cover.performClick();
            // The first item's storyapp URL is expected to open LuckPanActivity.
            assertEquals(LuckPanActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
            while (!(cover.getParent() instanceof RecyclerView)) cover = (View) cover.getParent();
            ((RecyclerView) cover.getParent()).getChildAt(1).findViewById(R.id.sdv_activity_cover).performClick();
            // The second row's cover, whose URL is the quiz page, is expected to open
            // AnswerActivity.
            assertEquals(AnswerActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Counts checkTask requests by the part before the first '?' or space, so a query or body
     * mentioning the path is not counted.
     */
    private static long loads(FakeApi api) {
        return api.requests.stream().filter(r -> r.split("[? ]")[0].endsWith("Task/Task/checkTask")).count();
    }

    @Test
    public void signingInShowsTheWeekAndAFinishedTaskGivesItsCoins() throws Exception {
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
        try (FakeApi api = new FakeApi()) {
            api.reply("Task/Task/checkTask", "{\"UserInfo\":{\"Points\":\"120\",\"SignInNum\":\"3\",\"SignInPoints\":\"5\",\"IsSign\":0},"
                    + "\"TaskInfo\":{\"DailyTotal\":1,\"DailyPoints\":8},\"NewTask\":[],\"DailyTask\":[{\"Type\":\"3\",\"Title\":\"听故事\","
                    + "\"Points\":\"8\",\"Max\":1,\"Limit\":0,\"Receive\":1,\"Complete\":1}],\"Active\":[],\"HotProduct\":[],\"PointSpend\":[]}");
            // Builds seven SignInList days, with days 1 to 4 signed to match SignInNum 4; day 1
            // gives {"Day":"1","Points":5,"IsSign":1}, and later days are prefixed with a comma.
            StringBuilder week = new StringBuilder();
            for (int day = 1; day <= 7; day++) {
                week.append(day > 1 ? "," : "").append("{\"Day\":\"").append(day).append("\",\"Points\":5,\"IsSign\":").append(day <= 4 ? 1 : 0).append("}");
            }
            api.reply("Home/Index/SignIn", "{\"Points\":\"5\",\"SignInNum\":4,\"IsSign\":1,\"SignInList\":[" + week + "]}")
                    .reply("Task/Task/receivePoints", "{\"ReceivePoints\":\"8\"}");
            BoonCenterActivity centre = Robolectric.buildActivity(BoonCenterActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> "120".equals(((TextView) centre.findViewById(R.id.tv_boon_qb_num)).getText().toString())));
            // The count after the first load, so the reload that follows sign-in can be detected.
            long before = loads(api);

            centre.findViewById(R.id.ll_sign).performClick();
            assertTrue(FakeApi.await(() -> ShadowDialog.getLatestDialog() != null));
            // The dialog shows the sign-in reply's Points "5".
            assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_qb_num)).getText().toString());
            assertTrue(FakeApi.await(() -> loads(api) > before)); // the balance and sign state reload

            // The claim button is looked up by its text 领取 in the window's decor view.
            PlayingJobsTest.find(centre.getWindow().getDecorView(), "领取").performClick();
            // ReceivePoints "8" is expected to appear as the toast "+8亲币".
            assertTrue(FakeApi.await(() -> "+8亲币".equals(ShadowToast.getTextOfLatestToast())));
            // The claim sends the daily task's Type "3" as type=3.
            assertTrue(api.request("Task/Task/receivePoints").contains("type=3"));
        }
    }
}
