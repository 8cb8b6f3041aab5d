/*
 * Robolectric tests for the playing screens: the radio player, the video tab, the video detail
 * screen with its comments and category row, the video history, and background music on the record
 * screen. Most tests queue server replies on a FakeApi closed by try-with-resources. They start a
 * screen through its own launch method, then build the next activity or service from the intent
 * that call produced. `videoInfo`, `comment` and `openVideo` are shared helpers for the video
 * detail tests, and the comment-paging test depends on the comment count each video's info
 * reports. The history and music tests need no server: they seed a history database row or a
 * Robolectric media entry instead.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.view.activity.PlayingJobsTest;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.common.share.DataStore;
import com.obdeno.story.VideoDetailActivity;
import com.obdeno.story.db.PlayVideoDBHelper;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.v.fragment.IndexVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The com.obdeno.story playing screens: the radio player, the video tabs, the video history and the record screen's music. */
@RunWith(RobolectricTestRunner.class)
public class PlayingScreensTest {

    @Test
    public void aRadioOpenedByIdShowsItselfAndPlaysItsStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Radio/Radio/getRadioInfo", "{\"Radio\":{\"RadioId\":5,\"Title\":\"晚安电台\"},"
                    + "\"Story\":[{\"StoryId\":61,\"VersionId\":3,\"Title\":\"小星星\",\"OfficialUrl\":\"http://a/61.mp3\",\"StoryLen\":90}]}");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Launching through `launchWithRadioId` tests the intent the app itself builds. The
            // activity is then created from that captured intent.
            RadioPlayActivity.launchWithRadioId(host, 5);
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(RadioPlayActivity_.class.getName(), intent.getComponent().getClassName());
            Activity radio = Robolectric.buildActivity(RadioPlayActivity_.class, intent).setup().get();
            // The radio's title appears only after the getRadioInfo reply is bound, and the
            // request must carry rid=5.
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(radio.getWindow().getDecorView(), "晚安电台") != null));
            assertTrue(api.request("Radio/Radio/getRadioInfo").contains("rid=5"));
            // Loading the radio starts a playback service with opt 1001 and the first story,
            // StoryId 61, as its audio extra.
            Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(1001, play.getIntExtra("opt", 0));
            assertEquals(61, ((StoryAudioInfo) play.getSerializableExtra("audio")).getStoryId());
        }
    }

    @Test
    public void aVideoTabListsItsCategorysVideosAndOnePlays() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Video/Video/getVideoListByCateId", "{\"Total\":1,\"List\":[{\"VideoId\":\"88\",\"Title\":\"折纸船\",\"PlayCount\":\"5\"}]}");
            // The video tab's categories come from this stored config. Category Id 2 is why the
            // list request must carry cate_id=2.
            DataStore.getInstance().put("TabsVideoConfig", "[{\"Type\":\"video\",\"Name\":\"手工\",\"Id\":2}]");
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // `commitNow` attaches the fragment synchronously, so its view exists before the row
            // is tapped.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexVideoFragment()).commitNow();
            Intent video = PlayingJobsTest.tapRow(host, "折纸船");
            assertTrue(api.request("Video/Video/getVideoListByCateId").contains("cate_id=2"));
            assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
            // The detail screen receives the VideoId as the "uid" string extra, "88".
            assertEquals("88", video.getStringExtra("uid"));
        }
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the category row below the player is laid out
    public void aVideoShowsItsCategorysVideos() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Video/Video/getVideoInfo", "{\"Video\":{\"VideoId\":\"88\",\"Title\":\"折纸船\",\"PlayUrl\":\"\",\"PraiseCount\":\"0\"},"
                    + "\"Cate\":{\"Title\":\"手工\",\"VideoCount\":\"2\"},\"Anchor\":{\"UserId\":7,\"UserNick\":\"Ann\"},\"CommentList\":[],"
                    + "\"VideoList\":[{\"VideoId\":88,\"Title\":\"折纸船\"},{\"VideoId\":89,\"Title\":\"纸飞机\"}]}");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            VideoDetailActivity.start(host, "88");
            Activity video = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            // the category row and, first in its list, this video
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(video.getWindow().getDecorView(), "手工（共2个）") != null));
            assertTrue(PlayingJobsTest.find(video.getWindow().getDecorView(), "折纸船") != null);
            assertTrue(api.request("Video/Video/getVideoInfo").contains("video_id=88"));
        }
    }

    /** A video's info as the server sends it: its category lists videos 88 and 89. */
    static String videoInfo(int id, String title, int commentCount, String comments) {
        // Only the Video block takes `id`, `title` and `commentCount`. The category and its
        // VideoList are the same for every call, so videos 88 and 89 share one category row. The
        // id is sent as a string in Video but as a number in VideoList.
        return "{\"Video\":{\"VideoId\":\"" + id + "\",\"Title\":\"" + title + "\",\"PlayUrl\":\"\",\"PraiseCount\":\"0\",\"CommentCount\":" + commentCount + "},"
                + "\"Cate\":{\"Title\":\"手工\",\"VideoCount\":\"2\"},\"Anchor\":{\"UserId\":7,\"UserNick\":\"Ann\"},\"CommentList\":[" + comments + "],"
                + "\"VideoList\":[{\"VideoId\":88,\"Title\":\"折纸船\"},{\"VideoId\":89,\"Title\":\"纸飞机\"}]}";
    }

    static String comment(int id, String text) {
        // Every comment has the same author, user 8 "Bo", with an empty time and avatar. Only the
        // id and text vary.
        return "{\"CommentId\":" + id + ",\"UserId\":8,\"UserNick\":\"Bo\",\"Comment\":\"" + text + "\",\"Time\":\"\",\"AvatarUrl\":\"\"}";
    }

    /**
     * Opens the detail screen from the intent `VideoDetailActivity.start` builds for `id`, as the
     * app opens it.
     */
    static Activity openVideo(String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailActivity.start(host, id);
        return Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aCommentOfTheFull120CharactersIsSent() throws Exception {
        // Sending a comment needs a logged-in user, so one is set before the screen opens.
        AccountJobsTest.logIn("Mia");
        try (FakeApi api = new FakeApi()) {
            // The add reply is a bare JSON string, "5".
            api.reply("Video/Video/getVideoInfo", videoInfo(88, "折纸船", 0, "")).reply("Video/VideoComment/add", "\"5\"");
            Activity video = openVideo("88");
            // The info request has been sent before the comment is typed.
            assertTrue(FakeApi.await(() -> api.request("Video/Video/getVideoInfo") != null));
            // as many characters as the comment box takes
            ((EditText) video.findViewById(R.id.etComment)).setText("熊".repeat(120));
            // With the full 120 characters typed, the send tap must still produce an add request.
            video.findViewById(R.id.tvSendComment).performClick();
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("Video/VideoComment/add") != null));
        }
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the category row below the player is laid out
    public void anotherVideoPickedLoadsItsNextCommentsFromItsOwnCount() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Video 88 reports 3 comments and arrives with 2 of them.
            api.reply("Video/Video/getVideoInfo", videoInfo(88, "折纸船", 3, comment(1, "好看") + "," + comment(2, "真棒")));
            Activity video = openVideo("88");
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(video.getWindow().getDecorView(), "手工（共2个）") != null));
            // the user swipes the category's row to its second video
            ((RecyclerView) video.findViewById(R.id.rvCateVideo)).scrollToPosition(1);
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(video.getWindow().getDecorView(), "纸飞机") != null));
            // video 89 also comes with the first 2 of its 3 comments
            api.reply("Video/Video/getVideoInfo", videoInfo(89, "纸飞机", 3, comment(4, "好玩") + "," + comment(5, "再来")))
                    .reply("Video/VideoComment/getVideoCommentList", "{\"Total\":3,\"List\":[" + comment(6, "喜欢") + "]}");
            View row = PlayingJobsTest.find(video.getWindow().getDecorView(), "纸飞机");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
            TextView title = video.findViewById(R.id.video_title_full);
            // The full-screen title joins the category and the picked video: "手工" + " - " + "纸飞机".
            assertTrue(FakeApi.await(() -> "手工 - 纸飞机".contentEquals(title.getText())));
            BrowseJobsTest.pullUp(video.findViewById(R.id.RefreshLayout));
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("getVideoCommentList") != null));
            String page = api.request("getVideoCommentList");
            // The next page must belong to video 89 and start after the 2 comments already loaded,
            // so the request carries offset=2.
            assertTrue(page, page.contains("video_id=89") && page.contains("offset=2"));
        }
    }

    @Test
    public void aWatchedVideoIsListedInTheVideoHistoryAndPlaysAgain() throws Exception {
        // what the video screen writes when a video plays (VideoDetailActivity.saveToHistory)
        new PlayVideoDBHelper(RuntimeEnvironment.getApplication()).saveHistory("88", "折纸船", "Ann", "60", "");
        // The KEY extra set to the VIDEO type makes the history screen list videos.
        Intent intent = new Intent().putExtra(Constant.KeyStatus.KEY.value, Constant.MediaType.VIDEO.type);
        Activity history = Robolectric.buildActivity(MyPlayHistoryActivity.class, intent).setup().get();
        // Tapping the saved row opens the detail screen with the saved id "88" as its "uid" extra.
        Intent video = PlayingJobsTest.tapRow(history, "折纸船");
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("88", video.getStringExtra("uid"));
    }

    @Test
    public void musicPickedForARecordingPlaysInTheRecordScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The raw resource is registered with ShadowMediaPlayer so the shadow player can prepare
        // it. MediaInfo gives a duration of 600000 ms (ten minutes) and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.bg_dusk)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The record screen is opened with storyId 7 and the title and text it shows.
        Intent intent = new Intent().putExtra("storyId", 7).putExtra("title", "Bear").putExtra("content", "Once upon a time");
        StoryRecordActivity_ record = Robolectric.buildActivity(StoryRecordActivity_.class, intent).setup().get();
        // Tapping the "no music" view starts the music picker.
        record.findViewById(R.id.tvNoMusic).performClick();
        Intent select = shadowOf(record).getNextStartedActivity();
        assertNotNull(select);
        assertEquals(SelectBackgroundActivity.class.getName(), select.getComponent().getClassName());
        Activity music = Robolectric.buildActivity(SelectBackgroundActivity.class, select).setup().get();
        // the second row: the music of R.raw.bg_dusk
        ((View) PlayingJobsTest.find(music.getWindow().getDecorView(), "黄昏").getParent()).performClick();
        // The pick is applied to the same record screen that is still open, so the screen's
        // `musicId` becomes the chosen raw resource.
        assertEquals(R.raw.bg_dusk, record.musicId);
        // The chosen music then plays on the record screen's `audioPlayer`.
        assertTrue(FakeApi.await(() -> record.audioPlayer.isPlaying()));
    }
}
