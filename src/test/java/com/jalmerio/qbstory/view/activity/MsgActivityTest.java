/*
 * Drives the message centre under Robolectric against canned FakeApi replies. Each test registers
 * JSON replies by endpoint path, sets an auth token and builds MsgActivity. It waits until the
 * group rows' texts appear, then clicks rows and builds each next screen from the Intent that the
 * click started. The first test follows the system group into its notice list. The second opens
 * the activities, comments and follows groups in turn and checks the player launch and the
 * follow-back request. texts is the text collector that the other screens' tests here also use.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the message centre's groups, and a group's notices. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    /** The texts shown under view, depth first. */
    static List<String> texts(View view) {
        // Unlike MoneyScreens.find, this collects hidden TextViews too, so a match only shows that
        // the text is in the hierarchy, not that it is visible.
        List<String> texts = new ArrayList<>();
        // A view's own text is added before its children's, so the result is in pre-order: a row's
        // title comes before the texts nested under it.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Each child returns its own new list, which is merged here; a leaf that is neither a
            // TextView nor a ViewGroup adds nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void readsMessageGroupsThenSystemNotices() throws Exception {
        // try-with-resources closes the fake server when the test ends, even when an assertion
        // fails part way.
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/Notice/getNoticeIndex", "{\"Total\":1,\"List\":[{\"GroupId\":1,\"Title\":\"System\",\"Desc\":\"Welcome aboard\",\"Date\":\"2026-12-16\",\"MsgNum\":2}]}")
                    .reply("Center/Notice/getSysNoticeList", "{\"Total\":1,\"List\":[{\"Id\":4,\"Title\":\"New stories\",\"Content\":\"Ten new bedtime stories\",\"SendTime\":\"2026-12-15\"}]}");
            UserInfoModel.setAuth("a1");
            // Starting through the screen's own launcher and taking the Intent from the shadow
            // application means the screen is built exactly as the app starts it, extras included.
            MsgActivity.launcher.start(RuntimeEnvironment.getApplication());
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class, start).setup().get();
            View root = msgs.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> texts(root).contains("Welcome aboard")));

            RecyclerView list = msgs.findViewById(R.id.basePullRV);
            // Row 0 is the only group in the reply, GroupId 1 titled System, so the click should
            // start the notice list.
            list.getChildAt(0).performClick();
            // getNextStartedActivity takes the started Intent off Robolectric's queue, so it must
            // be read once per click.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MsgListActivity.class.getName(), next.getComponent().getClassName());
            MsgListActivity notices = Robolectric.buildActivity(MsgListActivity.class, next).setup().get();
            View noticesRoot = notices.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> texts(noticesRoot).contains("Ten new bedtime stories")));
        }
    }

    /**
     * The extra-tall screen lets the RecyclerView lay out all three group rows, so getChildAt(0),
     * (1) and (2) each reach a row.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void groupsOpenActivitiesCommentsAndFansAndAFanIsFollowedBack() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/Notice/getNoticeIndex", "{\"Total\":3,\"List\":[{\"GroupId\":2,\"Title\":\"Activities\",\"Desc\":\"\",\"MsgNum\":0},"
                    + "{\"GroupId\":3,\"Title\":\"Comments\",\"Desc\":\"\",\"MsgNum\":1},{\"GroupId\":4,\"Title\":\"Follows\",\"Desc\":\"\",\"MsgNum\":1}]}")
                    .reply("Center/Notice/getActivityNoticeList", "{\"Total\":1,\"List\":[{\"Id\":6,\"Title\":\"Story week\",\"CoverPath\":\"\","
                            + "\"StartTime\":\"2026-12-01 08:00:00\",\"EndTime\":\"2026-12-31 08:00:00\",\"LinkUrl\":\"\"}]}")
                    .reply("Center/Notice/getCommentNoticeList", "{\"Total\":1,\"List\":[{\"UserId\":8,\"UserNick\":\"Ann\",\"Comment\":\"Lovely voice\",\"VoiceId\":9}]}")
                    .reply("Center/Notice/getFansNoticeList", "{\"Total\":1,\"List\":[{\"UserId\":8,\"UserNick\":\"Ann\",\"IsFollow\":0}]}")
                    .reply("Center/Notice/getFollowNoticeList", "{\"Total\":0,\"List\":[]}")
                    .reply("Anchor/Follow/addFollow", "{}");
            UserInfoModel.setAuth("a1");
            // Built without an Intent, unlike the first test, so nothing here depends on launcher
            // extras.
            MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> texts(msgs.getWindow().getDecorView()).contains("Follows")));
            RecyclerView groups = msgs.findViewById(R.id.basePullRV);

            // Rows follow the reply's List order: 0 is Activities, 1 is Comments and 2 is Follows.
            groups.getChildAt(0).performClick();
            Activity activities = open(MsgActivityListActivity.class);
            // The activity's StartTime and EndTime come back as one slash-separated day range with
            // the clock times dropped.
            assertTrue(FakeApi.await(() -> texts(activities.getWindow().getDecorView()).contains("2026/12/01-2026/12/31")));
            assertTrue(texts(activities.getWindow().getDecorView()).contains("Story week"));

            groups.getChildAt(1).performClick();
            Activity comments = open(MsgCommentListActivity.class);
            assertTrue(FakeApi.await(() -> texts(comments.getWindow().getDecorView()).contains("Lovely voice")));
            QuestionsTest.tap(comments.findViewById(R.id.ll_voice));
            // The player is started from the comments screen, so the shadow of that activity holds
            // the Intent.
            Intent player = shadowOf(comments).getNextStartedActivity();
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            // The reply's numeric VoiceId 9 must arrive as the string extra "9".
            assertEquals("9", player.getStringExtra("voiceId"));

            // The follows group opens on its fans tab; a fan not yet followed is followed back.
            groups.getChildAt(2).performClick();
            Activity fans = open(MsgFansAttentionActivity.class);
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(fans.getWindow().getDecorView(), "Ann") != null));
            // The follow button is looked up in the parent of the fan's name view, which ties it
            // to Ann's row.
            TextView follow = ((View) PlayingJobsTest.find(fans.getWindow().getDecorView(), "Ann").getParent()).findViewById(R.id.tv_attention);
            // The label checked here is the one shown for a fan whose reply has IsFollow 0.
            assertEquals("关注", follow.getText().toString());
            follow.performClick();
            assertTrue(FakeApi.await(() -> api.request("Anchor/Follow/addFollow") != null));
            // aid must carry the fan's UserId, 8, from the fans reply.
            assertTrue(api.request("Anchor/Follow/addFollow").contains("aid=8"));
        }
    }

    /**
     * Each call consumes one started Intent, so the row click must come first. The type check
     * fails the test if a different screen was started.
     */
    private static Activity open(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
