/*
 * Tests the story player from picking a story to controlling its playback, with a fake server and
 * Robolectric's media shadow in place of the network and the audio hardware. Each test queues a
 * playStory answer with answerStory, opens the player with pickStory, then passes each service
 * intent the app starts to the StoryAudioService, because Robolectric does not run started
 * services by itself. playing() polls until the service's current story, play state and media data
 * source all match a story id. Play list, current story, play mode and network state are static,
 * so setUp resets them before every test.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.eventbus.NetworkEvent;
import com.jalmerio.qbstory.base.view.BlankActivity;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.audio.StoryAudioManager;
import com.jalmerio.qbstory.model.data.DownloadStoryData;
import com.jalmerio.qbstory.model.db.MyDownloadDBHelper;
import com.jalmerio.qbstory.model.db.StoryPlayDBHelper;
import com.jalmerio.qbstory.model.download.StoryDownloadService;
import com.jalmerio.qbstory.view.NetworkBroadCast;
import com.jalmerio.qbstory.view.PhoneReceiver;
import com.jalmerio.qbstory.view.StoryAudioService;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.audio.player.BaseAudioService;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.common.providers.downloads.DownloadProvidersService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A story picked from a list opens the player (through the AudioPlayerActivity entry), which has the
 * audio service ask the server for the story and play its audio; the player's buttons, the
 * notification's buttons and a phone call drive the service; a story whose album must be bought stops
 * at that check, and favouring a story asks for login first.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FakeApi api;
    private ServiceController<StoryAudioService> service;
    private ActivityController<StoryPlayActivity> player;
    /**
     * Local audio files for stories 7, 8 and 9, in that order, so the file for story id is at
     * index id - 7.
     */
    private final List<String> audio = new ArrayList<>();
    /**
     * Last start id given to the service; deliverCommand increments it so every onStartCommand
     * call gets a new one.
     */
    private int commands;

    /**
     * The media shadow can only prepare data sources registered with addMediaInfo, so every file a
     * story answer points at is registered here before any test plays it.
     */
    @Before
    public void setUp() throws Exception {
        api = new FakeApi();
        for (int id = 7; id <= 9; id++) {
            File file = File.createTempFile("story" + id, ".mp3");
            // 10 minutes of audio, prepared at once
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
            audio.add(file.getPath());
        }
        // These values are static, so without this reset a play list, current story, play mode or
        // network state left by one test would carry into the next.
        AudioModel.clearPlayList();
        StoryAudioManager.getInstance().clearCurrentAudioInfo();
        AudioModel.setCurrentPlayType(PlayMode.ListLoop);
        NetworkBroadCast.netState = NetworkEvent.NetState.unnetwork;
        StoryAudioService.Companion.setNetState(NetworkEvent.NetState.unknown);
    }

    @After
    public void tearDown() {
        // Lifecycles are ended here, not in the tests, so a failed assertion still leaves no
        // player or service running into the next test.
        if (player != null) player.pause().stop().destroy();
        if (service != null) service.destroy();
        api.close();
    }

    /** The server's playStory answer for story id (its audio a local file). */
    private void answerStory(int id, int isPlay) {
        // Story 8 maps to audio.get(1), the same file playing(8) expects as the data source.
        answerStory(id, isPlay, audio.get(id - 7));
    }

    private void answerStory(int id, int isPlay, String url) {
        // VersionId is id * 10, so story 7 gets 70: the favourite test expects itemid=70 and the
        // reopening test passes 70 to launchStory. IsPlay comes from the caller: the tests use 1
        // for a story that plays and 2 for one whose album must be bought.
        api.reply("Story/Story/playStory", "{\"Story\":{\"StoryId\":" + id + ",\"VersionId\":" + (id * 10)
                + ",\"Title\":\"故事" + id + "\",\"Url\":\"" + url + "\",\"IsPlay\":" + isPlay
                + ",\"IsDown\":1,\"StoryLen\":\"2\",\"Content\":\"《故事" + id + "》\",\"PlayCount\":120},\"Album\":{\"AlbumId\":3,\"Title\":\"专辑\",\"Type\":1},"
                + "\"Anchor\":{\"UserId\":1,\"UserNick\":\"妈妈\"}}");
    }

    /** Hands each service intent the app started to the audio service, as the system does. */
    private void deliverCommands() {
        // Drains the started-service queue, because handling one command can start another service
        // intent.
        while (deliverCommand()) { }
    }

    /** Hands the audio service the next service intent the app started, if any. */
    private boolean deliverCommand() {
        // Robolectric records startService calls without running them; this takes the oldest
        // recorded intent off that queue.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) return false;
        // Every started intent must carry the audio service's action, so an intent for another
        // service fails here instead of reaching the audio service.
        assertEquals(StoryAudioService.Companion.getAction(), intent.getAction());
        // The service is built and created on the first intent only; later intents go to the same
        // instance, as with a running service.
        if (service == null) service = Robolectric.buildService(StoryAudioService.class, intent).create();
        service.withIntent(intent).startCommand(0, ++commands);
        return true;
    }

    /** Whether the service plays the audio of story storyId (waiting for it a while). */
    private boolean playing(int storyId) throws InterruptedException {
        // Each time FakeApi.await evaluates this check, pending commands are delivered first,
        // since the service acts only on commands it has received.
        return FakeApi.await(() -> {
            deliverCommands();
            StoryAudioInfo current = AudioModel.getCurrentAudioInfo();
            // Matching the data source, not only the story id, shows the media player was given
            // that story's file: storyId 9 must have audio.get(2).
            return current != null && current.getStoryId() == storyId && AudioModel.isPlaying()
                    && DataSource.toDataSource(audio.get(storyId - 7)).equals(dataSource());
        });
    }

    /**
     * Turns the reflection exceptions into an AssertionError, so callers do not have to declare
     * them and a missing field fails the test.
     */
    private static DataSource dataSource() {
        try {
            return shadowOf(mediaPlayer()).getDataSource();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The service's player (a static field of BaseAudioService). */
    private static MediaPlayer mediaPlayer() throws Exception {
        // The player is read from a static field of BaseAudioService, so get(null) takes no
        // instance; setAccessible allows the read whatever the field's access modifier.
        Field field = BaseAudioService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    /** Picks story 7 of a list of three, as the lists do, and opens the player that this starts. */
    private StoryPlayActivity pickStory() {
        List<StoryAudioInfo> list = new ArrayList<>();
        for (int id = 7; id <= 9; id++) {
            StoryAudioInfo info = new StoryAudioInfo();
            info.setStoryId(id);
            info.setTitle("故事" + id);
            list.add(info);
        }
        // The play list must be set before the launch so the service knows stories 8 and 9 for the
        // next, previous and loop tests.
        AudioModel.setPlayList(list, true, StoryAudioService.Companion.getStoryLoadAction());
        // Story 7 is launched with 0 as the third argument; the reopening test passes 70 there
        // instead.
        AudioPlayerActivity.launchStory(app, 7, 0, "故事7");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent names AudioPlayerActivity, and the test uses that same intent to
        // build StoryPlayActivity, the screen whose views it drives.
        player = Robolectric.buildActivity(StoryPlayActivity.class, intent).setup();
        return player.get();
    }

    @Test
    public void pickedStoryPlaysAndIsControlledFromPlayerNotificationAndCalls() throws Exception {
        answerStory(7, 1);
        StoryPlayActivity activity = pickStory();
        assertTrue(playing(7));
        // The player's first request asks for the picked story by its id, sid=7.
        assertTrue(api.request("Story/Story/playStory").contains("sid=7"));
        assertEquals("故事7", ((TextView) activity.findViewById(R.id.tvStoryName0)).getText().toString());
        // the play history holds what was played
        assertEquals("7", new StoryPlayDBHelper(app).getHistoryList().get(0).getStoryId());

        // player: pause, play, seek, next, previous, play mode
        activity.findViewById(R.id.ivPlay).performClick();
        assertTrue(FakeApi.await(() -> { deliverCommands(); return !AudioModel.isPlaying(); }));
        activity.findViewById(R.id.ivPlay).performClick();
        assertTrue(playing(7));
        // Seeking to 1 is expected to put the media player at 1000 ms or later, so the argument is
        // in seconds; in the reopening test 60 gives 60000 ms.
        AudioModel.execSeekTo(activity, 1);
        MediaPlayer mediaPlayer = mediaPlayer();
        assertTrue(FakeApi.await(() -> { deliverCommands(); return mediaPlayer.getCurrentPosition() >= 1000; }));
        // The answer for story 8 is queued before the click, because the next button makes the
        // service ask the server for that story.
        answerStory(8, 1);
        activity.findViewById(R.id.ivPlayNext).performClick();
        assertTrue(playing(8));
        assertTrue(api.requests.stream().anyMatch(request -> request.contains("playStory?sid=8")));
        answerStory(7, 1);
        activity.findViewById(R.id.ivPlayPrev).performClick();
        assertTrue(playing(7));
        activity.findViewById(R.id.ivPlayType).performClick();
        // setUp left the mode at ListLoop; one click on the mode button is expected to switch it
        // to Rondom.
        assertEquals(PlayMode.Rondom, AudioModel.getCurrentPlayType());

        // the notification shows the story; its buttons (the service registers their receiver)
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The main looper is idled inside the check so the notification work the service posted to
        // it runs before the notifications are read.
        assertTrue(FakeApi.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return !shadowOf(notifications).getAllNotifications().isEmpty(); }));
        assertEquals("故事7", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
        // its tap opens the player
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The saved intent from the notification's PendingIntent starts a BlankActivity; that
        // activity is then expected to start AudioPlayerActivity.
        Robolectric.buildActivity(BlankActivity.class, tap).setup();
        assertEquals(AudioPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The same action is sent twice: the first toggle pauses and the second resumes, both
        // through the receiver the service registered.
        app.sendBroadcast(new Intent("TOGGLEPAUSE_ACTION"));
        assertTrue(FakeApi.await(() -> { deliverCommands(); return !AudioModel.isPlaying(); }));
        app.sendBroadcast(new Intent("TOGGLEPAUSE_ACTION"));
        assertTrue(playing(7));
        answerStory(8, 1);
        app.sendBroadcast(new Intent("NEXT_ACTION"));
        assertTrue(playing(8));
        answerStory(7, 1);
        app.sendBroadcast(new Intent("PREVIOUS_ACTION"));
        assertTrue(playing(7));

        // a call pauses, its end resumes
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The intent handed to the receiver carries no state extra; the call state is set on the
        // shadow TelephonyManager first, ringing to pause and idle to resume.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        new PhoneReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertTrue(FakeApi.await(() -> { deliverCommands(); return !AudioModel.isPlaying(); }));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        new PhoneReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertTrue(playing(7));
    }

    @Test
    public void aRecordingTappedWhileAStoryPlaysPlaysWithItsTitle() throws Exception {
        answerStory(7, 1);
        pickStory();
        assertTrue(playing(7));
        // The story player is ended before the recording is opened, so only the new screen drives
        // the service.
        player.pause().stop().destroy();
        // The recording's answer points at audio.get(1), story 8's file, so playing(8) is true
        // once it plays, while VoiceId 6 tells it apart from the story.
        api.reply("Speak/Speak/speakPlayPage", "{\"Story\":{\"StoryId\":8,\"VoiceId\":6,\"VersionId\":6,\"Title\":\"龟兔赛跑\","
                + "\"Url\":\"" + audio.get(1) + "\",\"IsPlay\":1}}");
        AudioPlayerActivity.launchVoice(app, 6, "龟兔赛跑");
        player = Robolectric.buildActivity(StoryPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(playing(8));
        assertEquals(6, AudioModel.getCurrentAudioInfo().getVoiceId());
        assertEquals("龟兔赛跑", ((TextView) player.get().findViewById(R.id.tvStoryName0)).getText().toString());
        // the floating player's title opens the player on what plays, without ids
        player.pause().stop().destroy();
        // start(app) carries no story or voice id, so the title shown can only come from the audio
        // that is already playing.
        AudioPlayerActivity.start(app);
        player = Robolectric.buildActivity(StoryPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The main looper is idled so work the screen posted at start, such as setting the title,
        // runs before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("龟兔赛跑", ((TextView) player.get().findViewById(R.id.tvStoryName0)).getText().toString());
    }

    @Test
    public void playerReopenedOnThePlayingStoryCarriesOnWhereItWas() throws Exception {
        answerStory(7, 1);
        StoryPlayActivity activity = pickStory();
        assertTrue(playing(7));
        AudioModel.execSeekTo(activity, 60);
        // The current info's position is in seconds, so waiting for 60 confirms the seek reached
        // the service.
        assertTrue(FakeApi.await(() -> { deliverCommands(); return AudioModel.getCurrentAudioInfo().getPosithon() >= 60; }));
        player.pause().stop().destroy();
        // the album row of the story that plays
        AudioPlayerActivity.launchStory(app, 7, 70, "故事7");
        // The third argument, 70, is story 7's VersionId from answerStory.
        player = Robolectric.buildActivity(StoryPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The player gets two seconds of command delivery whatever happens, and the await's result
        // is ignored; any restart or extra command the reopened player sends would take effect in
        // that time.
        long end = System.currentTimeMillis() + 2000;
        FakeApi.await(() -> { deliverCommands(); return System.currentTimeMillis() > end; });
        assertTrue(playing(7));
        // After those two seconds the media player is still at 60000 ms or later, so reopening the
        // player on the same story did not restart it from zero.
        assertTrue(mediaPlayer().getCurrentPosition() >= 60000);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void playerReopenedOnThePlayingStoryShowsTheStory() throws Exception {
        answerStory(7, 1);
        // An empty comment list with Total 3 is enough for the play count line to end with 评论 3.
        api.reply("Story/CommentPraise/getCommentList", "{\"Total\":3,\"List\":[]}");
        StoryPlayActivity activity = pickStory();
        assertTrue(playing(7));
        AudioModel.execSeekTo(activity, 60);
        assertTrue(FakeApi.await(() -> { deliverCommands(); return AudioModel.getCurrentAudioInfo().getPosithon() >= 60; }));
        player.pause().stop().destroy();
        // the floating player opens the player on what plays; the comments' answer rebuilds the story block
        AudioPlayerActivity.start(app);
        player = Robolectric.buildActivity(StoryPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the story block lies below the player's row
        ((RecyclerView) player.get().findViewById(R.id.recyclerView)).scrollBy(0, 600);
        // text() returns an empty string while the row is unbound, so this check keeps failing
        // until the comments answer has rebuilt the block.
        assertTrue(FakeApi.await(() -> { deliverCommands(); return text(R.id.tvPlayCount).endsWith("评论 3"); }));
        assertEquals("故事7 《故事7》 播放 120  评论 3", text(R.id.tvStoryTitle) + " " + text(R.id.tvStoryContent) + " " + text(R.id.tvPlayCount));
    }

    /** The text of the player's view id, empty while the view is not shown. */
    private String text(int id) {
        // findViewById on the activity returns null while the row holding the id is not laid out;
        // that case gives an empty string.
        TextView view = player.get().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen drawn as on a device
    public void aFingerOnTheSeekBarMovesThePosition() throws Exception {
        answerStory(7, 1);
        // The bar is looked up under the recycler view because it sits in the player's top row,
        // which exists only once that row is bound.
        View list = pickStory().findViewById(R.id.recyclerView);
        assertTrue(playing(7));
        // the bar of the player's top row takes touches from the first progress on, by its drawn track
        assertTrue(FakeApi.await(() -> { deliverCommands(); View bar = list.findViewById(R.id.pbSeek); return bar != null && bar.isEnabled(); }));
        View screen = list.getRootView();
        // Drawing the whole screen once into a bitmap, with native graphics, gives the bar a drawn
        // track for the tap to land on.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // a finger on the middle of the bar: the middle of the 10 minutes
        QuestionsTest.tap(list.findViewById(R.id.pbSeek));
        MediaPlayer mediaPlayer = mediaPlayer();
        // A tap in the middle of the 600000 ms audio is about 300000 ms; the check accepts 240000
        // to 480000 ms to allow for where the track's middle falls.
        assertTrue(FakeApi.await(() -> { deliverCommands(); int at = mediaPlayer.getCurrentPosition(); return at >= 240000 && at < 480000; }));
    }

    @Test
    public void playModeDecidesWhatFollowsTheEnd() throws Exception {
        answerStory(7, 1);
        pickStory();
        assertTrue(playing(7));
        // single loop: the same story again, without asking the server
        AudioModel.setCurrentPlayType(PlayMode.SingleLoop);
        // The count of requests is taken before the end; an equal count after the replay shows
        // single loop played story 7 again without a server call.
        int asked = api.requests.size();
        shadowOf(mediaPlayer()).invokeCompletionListener();
        assertTrue(playing(7));
        assertEquals(asked, api.requests.size());
        // list loop: the next story of the list
        AudioModel.setCurrentPlayType(PlayMode.ListLoop);
        // Story 8's answer is queued before the completion, because list loop moves to the next
        // story and asks the server for it.
        answerStory(8, 1);
        shadowOf(mediaPlayer()).invokeCompletionListener();
        assertTrue(playing(8));
    }

    @Test
    public void aStoryTappedInThePlayListPlays() throws Exception {
        answerStory(7, 1);
        StoryPlayActivity activity = pickStory();
        assertTrue(playing(7));
        activity.findViewById(R.id.ivPlaylist).performClick();
        RecyclerView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_play_list);
        answerStory(8, 1);
        // Row 1 is the second row of the play list set up by pickStory, stories 7, 8 and 9, so it
        // is story 8.
        BrowseJobsTest.tapRow(list, 1);
        assertTrue(playing(8));
    }

    @Test
    public void theLastStoryEndingLoopsPastAFirstStoryThatCannotPlay() throws Exception {
        // With story 7 blocked, the service shows a dialog instead of playing; the wait is for
        // that dialog, not for playback.
        answerStory(7, 2); // story 7 must be bought first
        StoryPlayActivity activity = pickStory();
        assertTrue(FakeApi.await(() -> { deliverCommands(); return ShadowDialog.getLatestDialog() != null; }));
        answerStory(8, 1);
        activity.findViewById(R.id.ivPlayNext).performClick();
        assertTrue(playing(8));
        answerStory(9, 1);
        activity.findViewById(R.id.ivPlayNext).performClick();
        assertTrue(playing(9));
        // the last story ends: the list loops on, past story 7, to story 8
        answerStory(8, 1);
        // Story 9 is the last of three and the mode is still ListLoop from setUp, so its end goes
        // back to the start of the list.
        shadowOf(mediaPlayer()).invokeCompletionListener();
        assertTrue(playing(8));
    }

    @Test
    public void storyOfAnAlbumToBuyStopsAtTheBuyDialog() throws Exception {
        answerStory(7, 2);
        StoryPlayActivity activity = pickStory();
        assertTrue(FakeApi.await(() -> { deliverCommands(); return ShadowDialog.getLatestDialog() != null; }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.confirm_msg)).getText().toString().contains("需要购买"));
        // Checking both that the service is not playing and that the media player has no data
        // source shows the story to buy never reached the player.
        assertFalse(AudioModel.isPlaying());
        assertNull(shadowOf(mediaPlayer()).getDataSource());
        // "去购买" opens the album and closes the player
        dialog.findViewById(R.id.btnCancelConfirm).performClick();
        // The button is expected to start AlbumDetailActivity and also to finish the player.
        assertEquals(AlbumDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storyToBuyAnsweredBeforeTheSecondPlayCommandStaysUnplayed() throws Exception {
        answerStory(7, 2);
        pickStory();
        // the first play command's answer comes in before the second command
        assertTrue(deliverCommand());
        // Exactly one command has been delivered here and deliverCommand returned true, so the
        // dialog shows while another command is still queued.
        assertTrue(FakeApi.await(() -> ShadowDialog.getLatestDialog() != null));
        // The queued command is handled only after the answer came in; it must not start playing
        // the story to buy, which the checks below confirm.
        deliverCommands();
        assertFalse(AudioModel.isPlaying());
        // Two playStory requests in total show that both delivered commands asked the server.
        assertNull(shadowOf(mediaPlayer()).getDataSource());
        // the second command asks the server again
        assertTrue(FakeApi.await(() -> api.requests.stream().filter(request -> request.contains("playStory")).count() == 2));
    }

    @Test
    public void onMobileDataAStoryWaitsForConsentToPlay() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The broadcast makes the app pick up the mobile network, replacing the no-network state
        // setUp gave NetworkBroadCast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String url = "http://127.0.0.1:9/story7.mp3";
        // The story's remote address is registered with the media shadow too, so it can be
        // prepared once the listener agrees to play over mobile data.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        answerStory(7, 1, url);
        pickStory();
        assertTrue(FakeApi.await(() -> { deliverCommands(); return ShadowDialog.getLatestDialog() != null; }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message must be the play notice from NetNotifyTitle, not the one for buying
        // or for downloading.
        assertEquals(Constant.NetNotifyTitle.PLAY.value, ((TextView) dialog.findViewById(R.id.confirm_msg)).getText().toString());
        assertFalse(AudioModel.isPlaying());
        // "继续播放"
        dialog.findViewById(R.id.btnCancelConfirm).performClick();
        // After consent the media player must hold the remote address, showing the story streams
        // instead of being blocked.
        assertTrue(FakeApi.await(() -> { deliverCommands(); return AudioModel.isPlaying()
                && DataSource.toDataSource(url).equals(dataSource()); }));
    }

    @Test
    public void onMobileDataADownloadedStoryPlaysFromItsFileWithoutAsking() throws Exception {
        // Wifi-only playback is on, which would ask first for a remote address; the downloaded
        // file should avoid that question.
        Constant.setWifiPlayConstant(true);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String url = "http://127.0.0.1:9/story7.mp3";
        File file = new File(app.getFilesDir(), "story/story7.mp3");
        file.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so this also fails when a file
        // was left from an earlier run.
        assertTrue(file.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // the story was downloaded: 我的下载 keeps it under its address, its file lies in files/story
        new MyDownloadDBHelper(app).insertStory(url, "{}", "success", "100", "1", "story7.mp3", "7", "70", "妈妈", "故事7", "", Constant.MediaType.VOICE.type, "00:02");
        // The answer gives the same address the download row was stored under, which is how the
        // player finds the downloaded file.
        answerStory(7, 1, url);
        pickStory();
        assertTrue(FakeApi.await(() -> { deliverCommands(); return AudioModel.isPlaying()
                && DataSource.toDataSource(file.getPath()).equals(dataSource()); }));
        // No dialog shows at all, so neither the mobile data notice nor any other dialog came up.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onMobileDataAConfirmedDownloadTurnsWifiOnlyOffAndStarts() throws Exception {
        Constant.setWifiPlayConstant(true);
        answerStory(7, 1);
        StoryPlayActivity activity = pickStory();
        // Story 7 plays before the network changes, so the download request is made while a story
        // is loaded.
        assertTrue(playing(7));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.llDownloadButtom).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question's message is the download notice from NetNotifyTitle, not the one for
        // playing.
        assertEquals(Constant.NetNotifyTitle.DOWNLOAD.value, shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work the positive button posts runs before the wifi-only
        // flag and the service queue are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Constant.getWifiPlayConstant());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(StoryDownloadService.class.getName(), download.getComponent().getClassName());
        // The download service is run by hand, like the audio service, to see that it starts
        // DownloadProvidersService in turn.
        Robolectric.buildService(StoryDownloadService.class, download).create().startCommand(0, 1);
        assertEquals(DownloadProvidersService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 我的下载 lists it with the answer's length and anchor; 最近播放 shows the same length
        DownloadStoryData row = new MyDownloadDBHelper(app).getDownloadList(Constant.MediaType.VOICE.type).get(0);
        // 00:02 and 妈妈 both come from the playStory answer, its story length and its anchor's
        // nickname.
        assertEquals("00:02 妈妈", row.getItemLen() + " " + row.getHostName());
        assertEquals("00:02", new StoryPlayDBHelper(app).getHistoryList().get(0).getStoryLen());
    }

    @Test
    public void lockScreenComesUpOverThePlayingStoryAndControlsIt() throws Exception {
        answerStory(7, 1);
        pickStory();
        assertTrue(playing(7));
        // Activities started earlier are cleared so the next started activity can only be the one
        // the screen-off broadcast caused.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        assertEquals("故事7", ((TextView) lock.get().findViewById(R.id.lockScreenStoryNameTv)).getText().toString());
        // The button with this id on the lock screen is expected to stop playback.
        lock.get().findViewById(R.id.lockScreenLastPlayIv).performClick();
        assertTrue(FakeApi.await(() -> { deliverCommands(); return !AudioModel.isPlaying(); }));
        lock.pause().stop().destroy();
    }

    @Test
    public void favouringAStoryAsksForLoginFirstThenAddsIt() throws Exception {
        answerStory(7, 1);
        StoryPlayActivity activity = pickStory();
        assertTrue(playing(7));
        activity.findViewById(R.id.llFavButtom).performClick();
        // Without auth the favourite button starts LoginActivity instead of sending a request, as
        // the null request below confirms.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(api.request("Common/Favorite/add"));
        try {
            UserInfoModel.setAuth("a1");
            api.reply("Common/Favorite/add", "\"1\"");
            activity.findViewById(R.id.llFavButtom).performClick();
            TextView collect = activity.findViewById(R.id.tvCollect);
            // The favourite label turning common_orange is what marks the story as added.
            int orange = app.getResources().getColor(R.color.common_orange);
            assertTrue(FakeApi.await(() -> { shadowOf(Looper.getMainLooper()).idle(); return collect.getCurrentTextColor() == orange; }));
            // The request carries itemid=70, story 7's VersionId, not its story id.
            assertTrue(api.request("Common/Favorite/add").contains("itemid=70"));
        } finally {
            // Auth is cleared in finally so later tests start signed out even when an assertion
            // here fails.
            UserInfoModel.setAuth("");
        }
    }
}
