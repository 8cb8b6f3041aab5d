/*
 * Robolectric tests for the lists that lead to playback, the scene and audition players, the login
 * gate and the push receiver, plus public helpers that other tests reuse. The helpers search the
 * decor view tree for a visible TextView with a given text and climb to the row that is the
 * RecyclerView's direct child. They then send a down/up touch pair at that row's centre and idle
 * the main looper so the resulting handlers run. Screens that open through a static start method
 * are built in two steps: the start is called on a bare host activity, and the intent that host
 * records is passed to Robolectric. Each media path is registered with ShadowMediaPlayer before
 * use so the player can prepare it.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.db.StoryPlayDBHelper;
import com.jalmerio.qbstory.view.PhoneReceiver;
import com.jalmerio.qbstory.view.PushReceiver;
import com.jalmerio.qbstory.view.SceneAudioService;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.audio.player.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lists that lead to the player (play history, the "must listen" category, the baby course), the scenes and
 *  their own player, the audition of a recorded take, and the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class PlayingJobsTest {

    @Test
    public void playHistoryListsPlayedStoriesAndPlaysOneAgain() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // what StoryAudioService writes for each story that starts
            new StoryPlayDBHelper(RuntimeEnvironment.getApplication()).insertStory("7", "小熊过河", "70", "", "01:00", "", "妈妈", null);
            Activity activity = Robolectric.buildActivity(MyPlayHistoryActivity.class).setup().get();
            // The story id "7", given first to insertStory, must come out as the player's
            // "storyId" extra.
            Intent player = tapRow(activity, "小熊过河");
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("7", player.getStringExtra("storyId"));
        }
    }

    @Test
    public void mustListenListsCategoriesWhoseMoreListsTheirAlbums() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The must-listen reply has one child category with CateId 12 and no albums; tapping
            // that category opens the "more" screen for it.
            api.reply("Baby/BiTing/getBiTingList", "{\"Label\":\"3岁\",\"CateName\":\"必听\",\"DescInfo\":\"\",\"BabyHeadUrl\":\"\","
                    + "\"BabySex\":\"1\",\"BabyNickName\":\"\",\"ChildList\":[{\"CateName\":\"睡前\",\"CateId\":\"12\",\"AlbumList\":[]}]}");
            api.reply("Baby/BiTing/getDetailByCid", "{\"Total\":1,\"AlbumList\":[{\"AlbumId\":4,\"Title\":\"睡前故事\"}]}");
            Activity mustListen = Robolectric.buildActivity(MustListenActivity.class).setup().get();
            Intent more = tapRow(mustListen, "睡前");
            // startActivity is only recorded, so the intent returned by tapRow is fed back into
            // Robolectric to build the next screen.
            Activity activity = Robolectric.buildActivity(MustListenMoreActivity.class, more).setup().get();
            Intent album = tapRow(activity, "睡前故事");
            // The more screen must request the tapped category by its CateId, 12.
            assertTrue(api.request("Baby/BiTing/getDetailByCid").contains("cid=12"));
            assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        }
    }

    @Test
    public void babyCourseListsItsLessonsAndPlaysOne() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One lesson group holding ItemId 31; the course id "5" passed to launch must appear
            // in the request as lid=5.
            api.reply("Xcx/QBStory/getBabyCourse", "{\"MiniAppShare\":\"\",\"Info\":{\"Id\":5,\"Name\":\"亲子课\"},\"Total\":1,"
                    + "\"Data\":[{\"Group\":\"2026-12-01\",\"Cover\":\"\",\"List\":[{\"ItemId\":31,\"Title\":\"刷牙歌\",\"Cover\":\"\"}]}]}");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // launch only records an intent on the host; the next line takes that intent back out
            // to build the course screen.
            BabyCourseActivity.Companion.launch(host, "5");
            Intent intent = shadowOf(host).getNextStartedActivity();
            Activity activity = Robolectric.buildActivity(BabyCourseActivity.class, intent).setup().get();
            Intent player = tapRow(activity, "刷牙歌");
            assertTrue(api.request("Xcx/QBStory/getBabyCourse").contains("lid=5"));
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            // The lesson's ItemId 31 must reach the player in the "vid" extra.
            assertEquals("31", player.getStringExtra("vid"));
        }
    }

    /** Opens the audition screen on a recorded take of lyric 5, as the record screen does. */
    private static StoryAuditionActivity openAudition() throws Exception {
        // An empty temp file gives the take a real path. addMediaInfo then registers a 600000 ms
        // duration and no preparation delay for that path, so ShadowMediaPlayer can prepare it.
        File take = File.createTempFile("take", ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first argument is the lyric id that must reach getLyricInfo as lid=5; the title 小兔子
        // is checked against tv_story_title.
        StoryAuditionActivity.start(host, 5, "小兔子", "从前有只小兔子", take.getPath(), 5, "童话", "妈妈");
        return Robolectric.buildActivity(StoryAuditionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void auditionPlaysTheTakeWithItsTextAndPausesForACall() throws Exception {
        try (FakeApi api = new FakeApi()) {
            StoryAuditionActivity activity = openAudition();
            // The player field is private, so reflection reads it; a rename in the activity breaks
            // this test only when it runs, not when it compiles.
            Field field = StoryAuditionActivity.class.getDeclaredField("player");
            field.setAccessible(true);
            AudioPlayer<?> player = (AudioPlayer<?>) field.get(activity);
            assertTrue(FakeApi.await(player::isPlaying));
            assertEquals("小兔子", ((TextView) activity.findViewById(R.id.tv_story_title)).getText().toString());
            assertTrue(FakeApi.await(() -> api.request("Speak/Speak/getLyricInfo") != null)); // asked in real time, beside the playing
            assertTrue(api.request("Speak/Speak/getLyricInfo").contains("lid=5"));

            TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
            // The telephony shadow sets the call state that PhoneReceiver reads. The receiver is
            // then called directly rather than through a sent broadcast.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
            new PhoneReceiver().onReceive(activity, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            // A ringing call must pause the take, and the idle state set next must resume it.
            assertTrue(FakeApi.await(() -> !player.isPlaying()));
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            new PhoneReceiver().onReceive(activity, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            assertTrue(FakeApi.await(player::isPlaying));
        }
    }

    @Test
    public void auditionOfATakeThatFailsToPlayIsLeftInError() throws Exception {
        // The listener is registered before the activity opens so the take's player is captured;
        // players.get(0) relies on that player being the first one created.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        try (FakeApi api = new FakeApi()) {
            StoryAuditionActivity activity = openAudition();
            Field field = StoryAuditionActivity.class.getDeclaredField("audioInfo");
            field.setAccessible(true);
            StoryAudioInfo take = (StoryAudioInfo) field.get(activity);
            // The take must reach "playing" before the error is injected, so the test covers a
            // failure during playback rather than during preparation.
            assertTrue(FakeApi.await(() -> "playing".equals(take.getState())));
            players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0); // the take's playback fails
            // The failure message is the current state, so a failing run shows which state the
            // take was left in.
            assertTrue(take.getState(), FakeApi.await(() -> "error".equals(take.getState())));
        }
    }

    @Test
    public void auditionSeekBarDraggedJustLeftOfItsStartKeepsAValidPosition() throws Exception {
        try (FakeApi api = new FakeApi()) {
            StoryAuditionActivity activity = openAudition();
            com.obdeno.common.widget.MySeekBar bar = activity.findViewById(R.id.pbSeek);
            // Draws the bar once into a bitmap of its own size, so its drawing pass has run before
            // the touch arrives.
            bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            // The thumb travels over the bar's width minus the thumb's width. For example, a 300
            // px bar with a 20 px thumb and max 100 gives thumbRange 280, and the touch x below is
            // -1.5 × 280 / 100 = -4.2 px.
            int thumbRange = bar.getWidth() - activity.getResources().getDrawable(com.obdeno.common.resources.AppResources.DrawableRes2.seek_thumb).getIntrinsicWidth();
            // a finger just left of the bar, where the position works out at -1
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1.5f * thumbRange / bar.getMax(), 10, 0));
            // The assertion message shows the progress the bar settled on when that progress is
            // negative.
            assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() >= 0);
        }
    }

    @Test
    public void sceneStoryPickedFromTheScenesPlaysInTheSceneScreen() throws Exception {
        try (FakeApi api = new FakeApi()) {
            File audio = File.createTempFile("scene", ".mp3");
            // The same registration as for an audition take, here for the path that playStory
            // returns as the story's Url.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
            api.reply("Common/Tags/getSceneData", "{\"IndexCount\":1,\"Data\":[{\"TagId\":2,\"TagName\":\"早早睡\",\"TagDesc\":\"\","
                    + "\"SubTitle\":\"\",\"List\":[{\"StoryId\":9,\"Title\":\"月亮船\",\"IsPayment\":0}]}]}");
            // The Url is the temp file path, so the scene player prepares a file whose duration
            // has already been registered.
            api.reply("Story/Story/playStory", "{\"Story\":{\"StoryId\":9,\"VersionId\":90,\"Title\":\"月亮船\",\"Url\":\""
                    + audio.getPath() + "\",\"IsPlay\":1}}");
            Application app = RuntimeEnvironment.getApplication();
            // Collects one "storyId state" string per SceneAudioService.ACTION broadcast; "9
            // playing" is the one the test waits for.
            List<String> states = new ArrayList<>();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    StoryAudioInfo story = (StoryAudioInfo) intent.getSerializableExtra("audio");
                    states.add(story.getStoryId() + " " + story.getState());
                }
            }, new IntentFilter(SceneAudioService.ACTION));

            Activity scenes = Robolectric.buildActivity(SelectSceneActivity.class).setup().get();
            Intent detail = tapRow(scenes, "月亮船");
            // Only setup is needed here; the detail screen starts SceneAudioService, and
            // Robolectric records that start instead of running it.
            Robolectric.buildActivity(SceneDetailActivity.class, detail).setup();
            List<ServiceController<SceneAudioService>> service = new ArrayList<>();
            // Robolectric does not run started services, so each recorded start command is
            // replayed here. The service is created from the first command, every command goes to
            // that one controller, and the loop repeats until a broadcast reports story 9 playing.
            assertTrue(FakeApi.await(() -> {
                Intent command;
                while ((command = shadowOf(app).getNextStartedService()) != null) {
                    if (service.isEmpty()) service.add(Robolectric.buildService(SceneAudioService.class, command).create());
                    // Each command is delivered with flags 0 and start id 1.
                    service.get(0).withIntent(command).startCommand(0, 1);
                }
                return states.contains("9 playing");
            }));
            // The play request must name the tapped story's StoryId, 9.
            assertTrue(api.request("Story/Story/playStory").contains("sid=9"));
        }
    }

    @Test
    public void discoverySpeakAsksForLoginFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no login done in this test, starting the speak screen must record the login screen
        // as the next started activity.
        DiscoverySpeakActivity.start(host);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessageBecomesANotificationAndTheClientIdIsSent() throws Exception {
        try (FakeApi api = new FakeApi()) {
            Application app = RuntimeEnvironment.getApplication();
            // Action 10001 carries a message payload of UTF-8 JSON bytes; its Msg text is expected
            // as the notification's content text.
            Intent message = new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                    .putExtra("payload", "{\"Type\":2,\"Msg\":\"新故事上线\",\"Data\":\"\"}".getBytes(StandardCharsets.UTF_8));
            new PushReceiver().onReceive(app, message);
            // get(0) needs the notification to exist as soon as onReceive returns, since no looper
            // idle runs in between.
            Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
            assertEquals("新故事上线", shadowOf(shown).getContentText().toString());

            // The device-token reply is registered before the 10002 message, whose client id
            // triggers that request.
            api.reply("Common/Init/addDeviceToken", "{}");
            new PushReceiver().onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", "cid42"));
            // The upload is asynchronous, so the test waits for the request and then checks that
            // it carries the client id cid42.
            assertTrue(FakeApi.await(() -> api.request("Common/Init/addDeviceToken") != null));
            assertTrue(api.request("Common/Init/addDeviceToken").contains("cid42"));
        }
    }

    /** Waits for a list row showing text, taps it (the lists' item listeners read touches) and returns the screen it starts. */
    public static Intent tapRow(Activity activity, String text) throws InterruptedException {
        tap(activity, text);
        // getNextStartedActivity takes the oldest recorded start, so a screen that had already
        // started something would return that earlier intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A tap that starts nothing fails here rather than at the caller's getComponent.
        assertNotNull(next);
        return next;
    }

    /** Waits for a list row showing text and taps it. */
    public static void tap(Activity activity, String text) throws InterruptedException {
        // Rows appear only after an asynchronous list load, hence the wait.
        assertTrue(FakeApi.await(() -> find(activity.getWindow().getDecorView(), text) != null));
        // The lookup is repeated because await returns only whether the view was found.
        View row = find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The text must sit inside a RecyclerView; the climb above stops at the view whose parent
        // is the list, which is the row's item view.
        RecyclerView list = (RecyclerView) row.getParent();
        int[] at = new int[2];
        int[] origin = new int[2];
        row.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The coordinates are relative to the list because the events are dispatched to the list.
        // For example, a row at window x 0 and 360 px wide, in a list at x 0, gives x = 180.
        float x = at[0] - origin[0] + row.getWidth() / 2f;
        float y = at[1] - origin[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap to item listeners that
        // watch touches, which performClick would never reach.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs whatever the tap posted, such as the startActivity call the
        // caller then reads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View view, String text) {
        // isShown requires the view and every ancestor to be visible, so texts on hidden pages or
        // gone views never match; contentEquals compares the characters of any CharSequence, spans
        // included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
