/*
 * Exercises the story audio service under Robolectric. Each test starts a story through
 * StoryPlayer against a FakeApi that answers the server's playStory call. It then feeds the
 * service its started-service intents, broadcasts or screen taps, and checks StoryPlayer's state,
 * notifications, launched screens and recorded requests. setUp gives every test a connected Wi-Fi
 * network and resets StoryPlayer and the service's static loading flag, since that state is static
 * and would carry over between tests. The helpers share one service controller and a command
 * counter, so every command must reach the service through deliverCommands.
 */
package com.obdeno.story;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.model.db.MyDownloadDBHelper;
import com.jalmerio.qbstory.view.activity.PlayingJobsTest;
import com.jalmerio.story.DeviceHost;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.common.util.FixedSpeedScroller;
import com.obdeno.media.core.audio.AbsAudioService;
import com.obdeno.story.event.NetworkEvent;
import com.obdeno.story.event.NetworkType;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.v.LockScreenActivity;
import com.obdeno.story.mvp.v.RadioPlayActivity;
import com.obdeno.story.mvp.v.RadioPlayActivity_;
import com.obdeno.story.mvp.v.StoryPlayActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The story service of the com.obdeno.story screens with its receivers: a call pauses the story and
 * its end resumes it, the notification shows the story and its buttons drive the service, the screen
 * going off opens the lock screen, the radio screen follows the playing story, and a connection
 * change is handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryAudioServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built lazily by deliverCommands from the first started-service intent; it stays null in
     * tests that never start the service, which is why tearDown checks it.
     */
    private ServiceController<StoryAudioService> service;
    /**
     * Start ids passed to startCommand; incremented before each call, so the first command gets 1,
     * the second 2, and so on.
     */
    private int commands;
    /**
     * A fresh fake server per test: replies are registered by path before the code asks, and its
     * recorded requests are searched afterwards.
     */
    private FakeApi api;

    @Before
    public void setUp() throws Exception {
        api = new FakeApi();
        // Every test starts connected on Wi-Fi; the connection test replaces this network info to
        // simulate a loss and a return.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // StoryPlayer and isLoading are static, so without this reset a playlist or an unfinished
        // load from an earlier test would leak into this one.
        StoryPlayer.clear();
        StoryAudioService.isLoading = false;
    }

    @After
    public void tearDown() {
        // service is null when no command was ever delivered; destroying it otherwise ends the
        // instance before the next test builds another.
        if (service != null) service.destroy();
        api.close();
    }

    /** Hands each service intent the app started to the story service, as the system does. */
    private void deliverCommands() {
        Intent intent;
        // Drains every queued start intent, not just one, so commands queued by earlier steps all
        // reach the service in the order they were sent.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The first intent both creates the service and is then delivered as a command; later
            // intents reuse the same instance, as the system keeps one running service.
            if (service == null) service = Robolectric.buildService(StoryAudioService.class, intent).create();
            service.withIntent(intent).startCommand(0, ++commands);
        }
        // Idling the main looper runs whatever the service posted back to the main thread in reply
        // to these commands.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen where the view shows, so the tap reaches whatever lies on top there. */
    private static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates: a view at (100, 200) sized 40 by 60 is
        // tapped at (120, 230).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching through the decor view rather than calling performClick sends the touch to
        // whichever view is on top at that point, so an overlay covering the button would take it.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP event comes 10 ms after DOWN at the same point, so the pair reads as a short tap
        // and not a drag.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean playing(boolean playing) throws InterruptedException {
        // Polls through FakeApi.await, delivering pending commands on each round, until
        // StoryPlayer's playing state equals the wanted value; it returns await's result, so a
        // state never reached gives false.
        return FakeApi.await(() -> { deliverCommands(); return StoryPlayer.isPlaying() == playing; });
    }

    /** The notifications shown, once the service has posted one. */
    private List<Notification> notifications() throws InterruptedException {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The service posts its notification asynchronously, so this waits until at least one is
        // shown; the assertion fails the test if none ever appears.
        assertTrue(FakeApi.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !shadowOf(manager).getAllNotifications().isEmpty();
        }));
        return shadowOf(manager).getAllNotifications();
    }

    /** Plays story 7 as the lists hand it to StoryPlayer; the service asks the server for its audio (a local file). */
    private void playStory() throws Exception {
        File file = File.createTempFile("story", ".mp3");
        // Registers the temp file with ShadowMediaPlayer as a 600000 ms track (ten minutes,
        // matching StoryLen 600 seconds), so the shadow player can prepare this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The reply points OfficialUrl at the registered file, so the audio the service loads is
        // that file.
        api.reply("Center/Story/playStory", "{\"Story\":{\"StoryId\":7,\"Title\":\"小熊过河\",\"IsPlay\":1,\"OfficialId\":70,"
                + "\"OfficialUrl\":\"" + file.getPath() + "\",\"StoryLen\":600}}");
        StoryAudioInfo story = new StoryAudioInfo();
        story.setStoryId(7);
        story.setTitle("小熊过河");
        // Only the id and title are set; the path comes from the server's reply, which is why the
        // request must carry sid=7.
        StoryPlayer.play(app, story, true);
        assertTrue(playing(true));
        assertTrue(api.request("Center/Story/playStory").contains("sid=7"));
    }

    @Test
    public void aDownloadedStoryAskedForWithItsVersionPlaysFromItsFile() throws Exception {
        String url = "http://127.0.0.1:9/story7v70.mp3";
        File file = new File(app.getFilesDir(), "story/story7v70.mp3");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // Only the downloaded file is registered as a playable source, so playback succeeding
        // shows the service resolved the URL to that file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Records the URL as a download of story 7, version 70, saved under the name
        // story7v70.mp3, which is the file created above under files/story.
        new MyDownloadDBHelper(app).insertStory(url, "{}", "success", "100", "1", "story7v70.mp3", "7", "70", "妈妈", "小熊过河", "", Constant.MediaType.VOICE.type, "00:02");
        // The reply assigns version 70 at the same URL, and the info asks for version 70, so the
        // request must name vid=70.
        api.reply("Center/Story/playStory", "{\"Story\":{\"StoryId\":7,\"Title\":\"小熊过河\",\"IsPlay\":1,\"AssignVersionId\":70,"
                + "\"AssignVersionUrl\":\"" + url + "\",\"PlayVersionLen\":600}}");
        StoryAudioInfo story = new StoryAudioInfo();
        story.setStoryId(7);
        story.setStoryVId(70);
        story.setPath(url);
        StoryPlayer.play(app, story, true);
        assertTrue(playing(true));
        assertTrue(api.request("Center/Story/playStory").contains("vid=70"));
        new MyDownloadDBHelper(app).deleteByUrl(url); // the download database outlives a test
    }

    @Test
    public void aCallPausesTheStoryAndItsEndResumesIt() throws Exception {
        playStory();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The broadcast carries no call-state extra, so the ringing state the receiver acts on
        // comes from the shadowed TelephonyManager set here.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        new PhoneReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertTrue(playing(false));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Back to idle after a ring resumes play; checking that story 7 is still current shows the
        // same story resumed and no other one started.
        new PhoneReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertTrue(playing(true));
        assertEquals(7, StoryPlayer.getCurrent().getStoryId());
    }

    @Test
    public void theNotificationShowsTheStoryAndItsPlayButtonPauses() throws Exception {
        playStory();
        List<Notification> shown = notifications();
        // The notification's content text is the story title taken from the server's reply.
        assertEquals("小熊过河", shadowOf(shown.get(0)).getContentText().toString());
        // Sent as an app broadcast with the action the notification's play/pause button uses, so
        // the service's receiver handles it without clicking the remote view.
        app.sendBroadcast(new Intent("TOGGLEPAUSE_ACTION"));
        assertTrue(playing(false));
    }

    @Test
    public void theScreenGoingOffWhileAStoryPlaysOpensTheLockScreenWithIt() throws Exception {
        playStory();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The lock screen is built from the very intent the service started, so it sees what the
        // service passed along.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        assertEquals("小熊过河", ((TextView) screen.findViewById(R.id.lockScreenStoryNameTv)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a bitmap of its pool (inBitmap)
    public void theLockScreenSetsTheStorysBackgroundOnTheMainThreadWhenItArrivesAfterLayout() throws Exception {
        playStory();
        // A one-slot server on loopback stands in for the image host; answering it by hand lets
        // the image arrive only after the screen is laid out.
        try (ServerSocket images = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept waits at most 15 seconds for the screen's fetch, so a screen that never asks
            // fails the test instead of hanging it.
            images.setSoTimeout(15000);
            String bg = "http://127.0.0.1:" + images.getLocalPort() + "/bg7.png";
            // Gives the current story a background URL on that server before the lock screen
            // opens, so the screen's image request goes there.
            StoryPlayer.getCurrent().setStory(new Gson().fromJson("{\"StoryId\":7,\"Bg\":\"" + bg + "\"}", PlayStoryReturn.Story.class));
            Activity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out before the image comes
            try (Socket fetch = images.accept()) {
                byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
                // A Content-Length equal to the decoded byte count lets the client read exactly
                // the body without waiting for the socket to close.
                fetch.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes());
                fetch.getOutputStream().write(png);
                // The background counts as set once it is a BitmapDrawable; the loop keeps polling
                // while the image is decoded.
                assertTrue(FakeApi.await(() -> screen.findViewById(R.id.lockScreenSildingLayou).getBackground() instanceof BitmapDrawable));
            }
        }
        // Setting the view from a worker thread would log CalledFromWrongThreadException, so its
        // absence from the log shows the background was applied on the main thread.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> String.valueOf(log.msg).contains("CalledFromWrongThreadException")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a bitmap of its pool (inBitmap)
    @Config(shadows = DeviceHost.NoBlurLibrary.class)
    public void theLockScreensUnblurredBackgroundStaysDrawableAfterThePipelineLetsItsBitmapGo() throws Exception {
        playStory();
        // FakeApi serves the image bytes and returns its URL; the image's timing against layout
        // does not matter in this test.
        String bg = api.image("/img/bg7.png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        StoryPlayer.getCurrent().setStory(new Gson().fromJson("{\"StoryId\":7,\"Bg\":\"" + bg + "\"}", PlayStoryReturn.Story.class));
        Activity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        View background = screen.findViewById(R.id.lockScreenSildingLayou);
        assertTrue(FakeApi.await(() -> background.getBackground() instanceof BitmapDrawable));
        app.onLowMemory(); // Fresco empties its caches and pools
        // A recycled bitmap here would mean the view still drew from memory the image pipeline had
        // given back.
        assertFalse(((BitmapDrawable) background.getBackground()).getBitmap().isRecycled());
    }

    @Test
    public void theNotificationOpensTheOlderPlayerWithTheStorysTitle() throws Exception {
        playStory();
        // The notification's content intent is unwrapped to the intent it would start, which opens
        // BlankActivity first.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // Puts one activity in StoryApp's list before the tap is handled, as when the app is
        // already open.
        StoryApp.getInstance().addActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Activity blank = Robolectric.buildActivity(BlankActivity.class, tap).setup().get();
        Intent player = shadowOf(blank).getNextStartedActivity();
        assertEquals(StoryPlayActivity_.class.getName(), player.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(StoryPlayActivity_.class, player).setup().get();
        assertEquals("小熊过河", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void theOlderPlayersButtonsPauseAndSkipToTheNextStory() throws Exception {
        playStory();
        StoryAudioInfo next = new StoryAudioInfo();
        next.setStoryId(8);
        // Story 8 follows 7 in the playlist, so the next button has a story to move to.
        StoryPlayer.getPlayList().add(next);
        Activity screen = Robolectric.buildActivity(StoryPlayActivity_.class, new Intent(app, StoryPlayActivity_.class).putExtra("storyId", "7")).setup().get();
        // Reflection reads ViewPager's private mScroller field to confirm the screen swapped in
        // FixedSpeedScroller.
        Field scroller = ViewPager.class.getDeclaredField("mScroller");
        scroller.setAccessible(true);
        assertTrue(scroller.get(screen.findViewById(R.id.vp)) instanceof FixedSpeedScroller);
        // Two playStory requests are expected: one from playStory() and one the screen sends on
        // opening.
        assertTrue(FakeApi.await(() -> { deliverCommands(); // the player asks for its story again; it has loaded when the spinner goes
            return api.requests.stream().filter(r -> r.contains("playStory")).count() == 2 && !screen.findViewById(R.id.pbLoading).isShown()
                    && "playing".equals(StoryPlayer.getCurrent().getState()); }));
        // Tapped through the window, so the spinner or any overlay left on top would swallow the
        // tap and the story would keep playing.
        tap(screen, R.id.ivPlay);
        assertTrue(playing(false));
        // Story 8's reply reuses story 7's registered file path, so it plays without registering
        // another source.
        api.reply("Center/Story/playStory", "{\"Story\":{\"StoryId\":8,\"Title\":\"小兔拔萝卜\",\"IsPlay\":1,\"OfficialId\":80,"
                + "\"OfficialUrl\":\"" + StoryPlayer.getCurrent().getPath() + "\",\"StoryLen\":600}}");
        tap(screen, R.id.ivPlayNext);
        // Moving on means both that something plays and that story 8 is now current.
        assertTrue(FakeApi.await(() -> { deliverCommands(); return StoryPlayer.isPlaying() && StoryPlayer.getCurrent().getStoryId() == 8; }));
        assertEquals("小兔拔萝卜", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aRadioScreenShowsWhereItsPlayingStoryIs() throws Exception {
        File file = File.createTempFile("radio", ".mp3");
        // A 90000 ms track matches StoryLen 90 seconds, which the screen shows as 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        api.reply("Radio/Radio/getRadioInfo", "{\"Radio\":{\"RadioId\":5,\"Title\":\"晚安电台\"},\"Story\":[{\"StoryId\":61,\"VersionId\":3,"
                + "\"Title\":\"小星星\",\"OfficialUrl\":\"" + file.getPath() + "\",\"StoryLen\":90}]}");
        api.reply("Center/Story/playStory", "{\"Story\":{\"StoryId\":61,\"Title\":\"小星星\",\"IsPlay\":1,\"AssignVersionId\":3,"
                + "\"AssignVersionUrl\":\"" + file.getPath() + "\",\"PlayVersionLen\":90}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RadioPlayActivity.launchWithRadioId(host, 5);
        // launchWithRadioId only records the start on host; the started intent is taken and built,
        // as the system would.
        Activity radio = Robolectric.buildActivity(RadioPlayActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(playing(true));
        // Advancing the main looper 27 seconds moves the playing shadow player 27 seconds in, so
        // the elapsed time should read 00:27.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
        assertTrue(FakeApi.await(() -> PlayingJobsTest.find(radio.getWindow().getDecorView(), "00:27") != null));
        assertNotNull(PlayingJobsTest.find(radio.getWindow().getDecorView(), "01:30"));
    }

    @Test
    public void aPlaybackErrorMovesOnToTheNextStoryOnce() throws Exception {
        playStory();
        StoryAudioInfo next = new StoryAudioInfo();
        next.setStoryId(8);
        StoryPlayer.getPlayList().add(next);
        api.reply("Center/Story/playStory", "{\"Story\":{\"StoryId\":8,\"Title\":\"小兔拔萝卜\",\"IsPlay\":1,\"OfficialId\":80,"
                + "\"OfficialUrl\":\"" + StoryPlayer.getCurrent().getPath() + "\",\"StoryLen\":600}}");
        // Raises an unknown error on the service's static player while story 7 plays.
        shadowOf(AbsAudioService.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(FakeApi.await(() -> { deliverCommands(); return StoryPlayer.isPlaying() && StoryPlayer.getCurrent().getStoryId() == 8; }));
        // The pause gives any second handling of the same error time to send another request
        // before counting.
        Thread.sleep(300);
        deliverCommands();
        // Exactly one playStory request for story 8 shows the error advanced the playlist once,
        // not twice.
        assertEquals(1, api.requests.stream().filter(r -> r.contains("playStory") && r.contains("sid=8")).count());
    }

    @Test
    public void theOlderPlayerOpensADownloadSavedWithoutItsStoryDetails() throws Exception {
        // a download keeps the player's story as JSON; one saved before the server's details came has no "story"
        Intent intent = new Intent(app, StoryPlayActivity_.class).putExtra("storyId", "7")
                .putExtra("storyJson", "{\"storyId\":7,\"title\":\"小熊过河\"}");
        Activity screen = Robolectric.buildActivity(StoryPlayActivity_.class, intent).setup().get();
        // The title shown comes from the saved JSON's top-level field, since the JSON holds no
        // nested story object.
        assertEquals("小熊过河", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aRadioWithoutStoriesOpensWhileAStoryPlays() throws Exception {
        playStory();
        // The radio reply has no Story array at all.
        api.reply("Radio/Radio/getRadioInfo", "{\"Radio\":{\"RadioId\":5,\"Title\":\"晚安电台\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RadioPlayActivity.launchWithRadioId(host, 5);
        Activity radio = Robolectric.buildActivity(RadioPlayActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The radio's title appearing shows the screen opened even with no stories while story 7
        // is playing.
        assertTrue(FakeApi.await(() -> PlayingJobsTest.find(radio.getWindow().getDecorView(), "晚安电台") != null));
    }

    @Test
    public void aLostConnectionAndItsReturnAreHandedOn() {
        // currentNetwork is static; setting it to wifi starts the test from a known previous type.
        NetworkBroadCast.currentNetwork = NetworkType.wifi;
        // No active network info stands for no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new NetworkBroadCast().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The event is posted sticky, so it can be read back after the call without registering a
        // subscriber.
        assertEquals(NetworkType.unnetwork, EventBus.getDefault().getStickyEvent(NetworkEvent.class).getType());
        assertEquals(NetworkType.unnetwork, StoryAudioService.playState);
        // A mobile connection on LTE is the case expected to be reported as _4g.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        new NetworkBroadCast().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(NetworkType._4g, EventBus.getDefault().getStickyEvent(NetworkEvent.class).getType());
        assertEquals(NetworkType._4g, StoryAudioService.playState);
    }
}
