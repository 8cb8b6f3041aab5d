/*
 * Drives the achievements and daily quiz classroom screens against canned server answers from
 * FakeApi, after logging in through MoneyScreens. Each test registers replies by endpoint path and
 * builds the activity with Robolectric. It waits for the loaded text to appear, then taps through
 * to check what the screen starts or shows and what request it sent. In the achievements test the
 * order matters: the detail reply is set before the medal tap, and the medal dialog is dismissed
 * before the share so the next latest dialog can be told apart from it.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The reward screens: the listening achievements (the most-heard story plays, a tapped medal shows its detail) and the daily quiz classroom. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void achievementsShowListeningTotals() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            // Builds eleven more medals, ids 2 through 12, none earned (IsGet 0). Each starts with
            // a comma so they follow medal 1 inside one JSON array, twelve medals in all.
            String more = java.util.stream.IntStream.rangeClosed(2, 12).mapToObj(i -> ",{\"Id\":\"" + i + "\",\"Name\":\"勋章" + i + "\",\"IsGet\":0}")
                    .collect(java.util.stream.Collectors.joining()); // a page of medals, as many as the app has
            api.reply("Center/Attainment/getInfo", "{\"Days\":12,\"PlayDuration\":600,\"StoryNum\":8,\"StoryInfo\":{\"StoryId\":\"5\",\"Title\":\"小红帽\",\"PlayCount\":5},"
                    + "\"MedalList\":[{\"Id\":\"1\",\"Name\":\"故事达人\",\"IsGet\":1}" + more + "]}");
            // setup() runs the activity through create, start and resume, which sends the getInfo
            // request answered above.
            AchieveActivity achieve = Robolectric.buildActivity(AchieveActivity.class).setup().get();
            // PlayDuration 600 is expected to show as 10分钟, so the screen reads it as seconds (600
            // / 60 = 10). This first check waits for the reply; the checks after it can then read
            // the screen at once.
            assertTrue(FakeApi.await(() -> shows(achieve, "10分钟")));
            // Days 12 is shown as 12天.
            assertTrue(shows(achieve, "12天"));
            assertTrue(shows(achieve, "小红帽"));
            assertTrue(shows(achieve, "故事达人"));
            // The click should start the player for StoryInfo's StoryId 5, passed as the storyId
            // string extra.
            achieve.findViewById(R.id.sdv_achieve_play).performClick(); // the most-heard story plays
            android.content.Intent player = CategoryAndAnchorJobsTest.started(achieve);
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("5", player.getStringExtra("storyId"));

            // Registered before the tap, so the detail request made by tapping the medal finds its
            // answer.
            api.reply("Center/Attainment/getDetail", "{\"Id\":\"1\",\"Name\":\"故事达人\",\"Fraction\":\"3\",\"LevelFraction\":\"10\","
                    + "\"Level\":1,\"Description\":\"听满10个故事\",\"Tags\":[]}");
            PlayingJobsTest.tap(achieve, "故事达人");
            assertTrue(FakeApi.await(() -> ShadowDialog.getLatestDialog() != null));
            // The request for the tapped medal carries its Id 1 as id=1.
            assertTrue(api.request("Center/Attainment/getDetail").contains("id=1"));
            Dialog medal = ShadowDialog.getLatestDialog();
            // Fraction 3 and LevelFraction 10 are joined into the progress text 3/10.
            assertEquals("3/10", ((TextView) medal.findViewById(R.id.tv_d_achieve_prog)).getText().toString());
            assertEquals("听满10个故事", ((TextView) medal.findViewById(R.id.tv_d_description)).getText().toString());

            medal.dismiss();
            // The write-storage permission is granted before the share tap, so the test does not
            // depend on a permission prompt.
            shadowOf(achieve.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            android.view.View share = achieve.findViewById(R.id.tv_achieve_share);
            share.requestRectangleOnScreen(new android.graphics.Rect(0, 0, share.getWidth(), share.getHeight()), true); // scrolled down to, under the medals
            QuestionsTest.tap(share); // the card is shared as a picture
            // Success is a showing dialog that is not the dismissed medal dialog.
            assertTrue(ShadowDialog.getLatestDialog() != medal && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void classroomListsTheQuizStoriesByDay() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            // The classroom reply carries one day with one story; the test only checks that its
            // title appears.
            api.reply("Story/AnswerClassroom/getList", "{\"Total\":1,\"Flag\":0,\"AnswerText\":\"全部答对得5宝币\",\"StoryCount\":\"3\","
                    + "\"List\":[{\"Date\":\"2026-12-16\",\"Id\":\"1\",\"Story\":[{\"StoryId\":1,\"Title\":\"小熊过河\"}]}]}");
            QbxktActivity classroom = Robolectric.buildActivity(QbxktActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> shows(classroom, "小熊过河")));
        }
    }
}
