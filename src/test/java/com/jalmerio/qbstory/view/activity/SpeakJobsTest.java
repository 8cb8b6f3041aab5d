/*
 * Tests the speak screens reached from a web link, from discovery and from MainActivity's third
 * tab. Each test sets FakeApi replies by endpoint and builds each screen with Robolectric from the
 * intent the previous screen started. It finds rows by their text through PlayingJobsTest.find and
 * row(). Playback uses a temporary file registered with ShadowMediaPlayer, with StoryAudioService
 * driven by hand from the recorded service intents. The pull test sends raw touch events and lets
 * looper time pass so the refresh head can retract between pulls.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.view.StoryAudioService;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speak lists: a speak category's tabs of texts to read, the discovery lists of voices with their follow button, the speak tab's voices that play, and its newest list refreshed by a pull. */
@RunWith(RobolectricTestRunner.class)
public class SpeakJobsTest {

    @Test
    public void aSpeakCategoryLinkShowsItsTabsAndTheirTextsToRead() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The category call returns one tab, Id 31, which the texts request then uses as its
            // cid.
            api.reply("Speak/Speak/speakCategory", "{\"List\":[{\"Id\":\"31\",\"Title\":\"睡前\"}]}");
            api.reply("Speak/Speak/getLyricListsByCid", "{\"Total\":1,\"List\":[{\"Id\":8,\"Title\":\"小兔子\",\"VoiceCount\":12,\"WordsCount\":\"30\"}]}");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // handleWebClick returns true when it takes the link; it starts the category screen on
            // the host with the link's cid 3 and title.
            assertTrue(WebSchemeRedirect.INSTANCE.handleWebClick(host, "http://jalmerio.com/speakcategorylist?cid=3&title=童话", false));
            // Built from the intent the link started on the host.
            Activity screen = Robolectric.buildActivity(SpeakCategoryListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

            // VoiceCount 12 shows as 12人讲过 and WordsCount "30" as 30字.
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(screen.getWindow().getDecorView(), "12人讲过") != null));
            // The first request carries the link's cid 3, the second the tab's Id 31.
            assertTrue(api.request("Speak/Speak/speakCategory").contains("cid=3"));
            assertTrue(api.request("Speak/Speak/getLyricListsByCid").contains("cid=31"));
            assertTrue(PlayingJobsTest.find(screen.getWindow().getDecorView(), "睡前") != null);
            assertTrue(PlayingJobsTest.find(screen.getWindow().getDecorView(), "30字") != null);
            // Clicking the row opens the record detail with the story whose id is the item's Id 8.
            row(screen, "12人讲过", R.id.itemIWiLLSpeakLayout).performClick();
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(StoryRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(8, ((Story) detail.getSerializableExtra("story")).getId());
            QuestionsTest.tap(row(screen, "12人讲过", R.id.itemIWiLLSpeakLayout).findViewById(R.id.letMeSpeak)); // 我要讲: the recorder asks to log in
            assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void discoveryListsVoicesPlaysOneAndFollowingItsSpeakerReloads() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // An auth is set so follow and record act for a logged-in user; the finally block
            // clears it again.
            UserInfoModel.setAuth("a1");
            api.reply("Speak/Speak/speakAllTalk", "{\"Total\":1,\"List\":[{\"Id\":6,\"Title\":\"龟兔赛跑\",\"UserId\":40,"
                    + "\"UserNick\":\"乐乐\",\"PlayCount\":\"3\",\"IsFollow\":0}]}");
            api.reply("Anchor/Follow/addFollow", "null");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // start() only records the intent on the host, which is then used to build the screen.
            DiscoverySpeakActivity.start(host);
            Activity screen = Robolectric.buildActivity(DiscoverySpeakActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(screen.getWindow().getDecorView(), "乐乐") != null));

            row(screen, "乐乐", R.id.itemSpeakLayout).performClick();
            Intent player = shadowOf(screen).getNextStartedActivity();
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            // The voice's Id 6 reaches the player as the voiceId string extra.
            assertEquals("6", player.getStringExtra("voiceId"));
            QuestionsTest.tap(row(screen, "乐乐", R.id.itemSpeakLayout).findViewById(R.id.letMeSpeak));
            assertEquals(StoryRecordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            QuestionsTest.tap(row(screen, "乐乐", R.id.itemSpeakLayout).findViewById(R.id.toShareLayout));
            // The share tap sends a request whose path contains speakTurn.
            assertTrue(FakeApi.await(() -> api.request("speakTurn") != null));

            // Clearing the request list leaves only the requests caused by the follow tap for the
            // checks below.
            api.requests.clear();
            row(screen, "乐乐", R.id.itemSpeakLayout).findViewById(R.id.speakAttention).performClick();
            assertTrue(FakeApi.await(() -> api.request("Speak/Speak/speakAllTalk") != null));
            // Following sends the row's UserId 40 as aid, and the list reloads, shown by a fresh
            // speakAllTalk request.
            assertTrue(api.request("Anchor/Follow/addFollow").contains("aid=40"));
        } finally {
            // Runs even when the test fails, so later tests do not start logged in.
            UserInfoModel.setAuth("");
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSpeakTabShowsItsCategoriesAndTheNewestVoicesAndPlaysOne() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // An empty temp file serves as the voice's Url. ShadowMediaPlayer is told it lasts
            // 600000 ms with no preparation delay, so playback can start without real audio.
            File audio = File.createTempFile("voice", ".mp3");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
            api.reply("Speak/Speak/speakPlayPage", "{\"Story\":{\"StoryId\":2,\"VoiceId\":6,\"VersionId\":6,\"Title\":\"龟兔赛跑\","
                    + "\"Url\":\"" + audio.getPath() + "\",\"IsPlay\":1}}");
            api.reply("Xcx/QBStory/getSayPage", "{\"List\":[{\"Type\":\"nav\",\"CountPerLine\":4,\"Data\":[{\"Id\":\"3\",\"LabelId\":\"3\","
                    + "\"Name\":\"童话\",\"Title\":\"童话\",\"Type\":\"label\"}]}],\"Total\":1}");
            api.reply("Speak/Speak/speakNewest", "{\"Total\":1,\"List\":[{\"Id\":6,\"Title\":\"龟兔赛跑\",\"UserId\":40,"
                    + "\"UserNick\":\"乐乐\",\"PlayCount\":\"3\",\"IsFollow\":0}]}");
            RuntimeEnvironment.getApplication().getSharedPreferences("NewbieGuide", 0).edit().putInt("guide_index", 1).commit(); // the home's guide was seen
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.mMainIndicator)).getChildAt(2).performClick();
            // Clicking the indicator's third child, index 2, opened the speak tab; its page
            // request is waited for before its rows.
            assertTrue(FakeApi.await(() -> api.request("Xcx/QBStory/getSayPage") != null)); // the tab's first build is slow
            assertTrue(api.requests.toString(), FakeApi.await(() -> PlayingJobsTest.find(main.getWindow().getDecorView(), "乐乐") != null));
            assertTrue(PlayingJobsTest.find(main.getWindow().getDecorView(), "童话") != null);
            // The newest list's first page is asked from offset 0.
            assertTrue(api.request("Speak/Speak/speakNewest").contains("offset=0"));
            View bar = main.findViewById(R.id.ll_speak_fragment);
            QuestionsTest.tap(bar.findViewById(R.id.llSearch));
            // The search and user-centre buttons in the speak bar each start their own screen.
            assertEquals(StorySearchActivity.class.getName(), CategoryAndAnchorJobsTest.started(main).getComponent().getClassName());
            QuestionsTest.tap(bar.findViewById(R.id.user_center_ll));
            assertEquals(MyXiaoWoActivity.class.getName(), CategoryAndAnchorJobsTest.started(main).getComponent().getClassName());

            // a finger on a voice's row opens the player, whose audio service asks for the voice by its id and plays it
            QuestionsTest.tap(row(main, "乐乐", R.id.itemSpeakLayout));
            // The player is built from the intent the row tap started.
            Activity player = Robolectric.buildActivity(StoryPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            List<ServiceController<StoryAudioService>> service = new ArrayList<>();
            // Robolectric only records the player's service intents, so each poll drains them. The
            // service is created once from the first command, and every command, that one
            // included, is delivered to it through startCommand. Polling stops when AudioModel
            // reports playback.
            assertTrue(FakeApi.await(() -> {
                Intent command;
                while ((command = shadowOf(main.getApplication()).getNextStartedService()) != null) {
                    if (service.isEmpty()) service.add(Robolectric.buildService(StoryAudioService.class, command).create());
                    service.get(0).withIntent(command).startCommand(0, 1);
                }
                return AudioModel.isPlaying();
            }));
            // The service asks for the voice by its Id 6 as vid=6.
            assertTrue(api.request("Speak/Speak/speakPlayPage").contains("vid=6"));
            assertEquals("龟兔赛跑", ((TextView) player.findViewById(R.id.tvStoryName0)).getText().toString());
            // Destroyed so its playback does not run on into later tests.
            service.get(0).destroy();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPullOnTheSpeakTabsNewestListRefreshesItAndTheListComesBackForTheNextPull() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Speak/Speak/speakNewest", "{\"Total\":1,\"List\":[{\"Id\":6,\"Title\":\"龟兔赛跑\",\"UserId\":40,"
                    + "\"UserNick\":\"乐乐\",\"PlayCount\":\"3\",\"IsFollow\":0}]}");
            // An empty speak page leaves only the newest list to show 乐乐.
            api.reply("Xcx/QBStory/getSayPage", "{\"List\":[],\"Total\":0}");
            RuntimeEnvironment.getApplication().getSharedPreferences("NewbieGuide", 0).edit().putInt("guide_index", 1).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.mMainIndicator)).getChildAt(2).performClick();
            assertTrue(FakeApi.await(() -> api.request("Xcx/QBStory/getSayPage") != null)); // the tab's first build is slow
            assertTrue(api.requests.toString(), FakeApi.await(() -> PlayingJobsTest.find(main.getWindow().getDecorView(), "乐乐") != null));
            // row() climbs from the 乐乐 text to the basePullRV list that holds it.
            View list = row(main, "乐乐", R.id.basePullRV);
            // Two pulls check that the list resets after the first refresh and can refresh again.
            for (int pull = 0; pull < 2; pull++) { // a finger draws the list 200px down from its top, then lifts
                api.requests.clear();
                int[] at = new int[2];
                list.getLocationInWindow(at);
                // All events of one gesture share this down time.
                long down = SystemClock.uptimeMillis();
                // DOWN lands 5 px below the list's top in window coordinates, followed by ten
                // moves of 20 px each, ending at 205 px.
                for (int i = 0; i <= 10; i++) {
                    InviteFriendActivityTest.touch(list, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, down, 180, at[1] + 5 + 20 * i);
                }
                // Lifting at 205 px completes a 200 px pull, which starts the refresh.
                InviteFriendActivityTest.touch(list, MotionEvent.ACTION_UP, down, 180, at[1] + 205);
                assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("Speak/Speak/speakNewest") != null));
                // A refresh asks for the first page again, from offset 0.
                assertTrue(api.request("Speak/Speak/speakNewest").contains("offset=0"));
                assertTrue(FakeApi.await(() -> PlayingJobsTest.find(main.getWindow().getDecorView(), "完成") != null)); // the answer ends the refresh
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // and the head goes
                // A translation of 0 means the list is back in place, ready for the next pull.
                assertEquals(0, list.getTranslationY(), 0);
                assertNull(PlayingJobsTest.find(main.getWindow().getDecorView(), "完成"));
            }
        }
    }

    /** The list row (view with this id) holding a text. */
    private static View row(Activity screen, String text, int id) {
        // find returns the view showing the text; its parents are climbed until one has the given
        // id, which is returned as the row.
        View view = PlayingJobsTest.find(screen.getWindow().getDecorView(), text);
        while (view.getId() != id) view = (View) view.getParent();
        return view;
    }
}
