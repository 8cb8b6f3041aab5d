/*
 * Robolectric tests that drive the love-record, record, collection, play-history and download
 * screens against a FakeApi stub, a fake microphone and a local HTTP server. Most tests build an
 * activity or service, give it canned replies, and then poll with waitFor until a list size, a
 * recording state or a file appears. waitFor moves the main looper's clock forward and also sleeps
 * in real time, so work on background threads can finish and post back. rows finds the first
 * non-empty list under a window. The microphone source set by microphoneHearsATone is static in
 * ShadowAudioRecord, so tearDown clears it after every test.
 */
package com.obdeno.story.mvp.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.obdeno.common.providers.downloads.DownloadProvidersService;
import com.obdeno.story.StoryDownloadService;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.sun.net.httpserver.HttpServer;
import org.robolectric.shadows.ShadowNetworkInfo;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.story.DeviceHost;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.story.db.StoryPlayDBHelper;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/** The com.obdeno.story screens of downloads and recording: love records and the record screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndRecordJobsTest {

    @After
    public void tearDown() {
        // Without clearing it, a later test that builds an AudioRecord would still read the tone.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void loveRecordsListTheRecordedStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Rank/getRecordList", "{\"List\":[{\"StoryId\":1,\"Title\":\"Bear\",\"PlayCountTxt\":\"5\"},"
                    + "{\"StoryId\":2,\"Title\":\"Fox\",\"PlayCountTxt\":\"3\"}],\"Total\":2}");
            LoveRecordActivity activity = Robolectric.buildActivity(LoveRecordActivity.class).setup().get();
            assertTrue(waitFor(() -> rows(activity.getWindow().getDecorView()) == 2));
            // The assertion only checks that the text 30 appears somewhere in the first recorded
            // request.
            assertTrue(api.request("Common/Rank/getRecordList").contains("30"));
        }
    }

    @Test
    public void aFailedNextPageOfLoveRecordsKeepsTheListShown() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Total is 40 but only one story comes back, so the screen still has a next page to
            // ask for.
            api.reply("Common/Rank/getRecordList", "{\"List\":[{\"StoryId\":1,\"Title\":\"Bear\",\"PlayCountTxt\":\"5\"}],\"Total\":40}");
            LoveRecordActivity activity = Robolectric.buildActivity(LoveRecordActivity.class).setup().get();
            assertTrue(waitFor(() -> rows(activity.getWindow().getDecorView()) == 1));
            // From here on every getRecordList call fails, so the load-more request triggered
            // below gets a 500.
            api.fail("Common/Rank/getRecordList", 500, "busy");
            PullToRefreshLayout pull = activity.findViewById(R.id.refresh_view);
            View list = activity.findViewById(R.id.basePullRV);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // The arguments are downTime, eventTime, action, x, y and metaState: DOWN is at y
                // 1000, MOVE and UP are at y 0, so the finger travels 1000 px upward.
                pull.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 1000 : 0, 0)); // a pull-up
            }
            // A count of 2 means the first page plus the failed next page.
            assertTrue(waitFor(() -> api.requests.stream().filter(r -> r.contains("getRecordList")).count() == 2));
            // A translation of 0 means the list has slid back after the failure instead of staying
            // offset by the footer.
            assertTrue("the page before stays, the footer goes", waitFor(() -> list.isShown() && list.getTranslationY() == 0));
        }
    }

    /** The microphone hears a loud square wave, a buffer every 20 ms. */
    public static void microphoneHearsATone() {
        // Each read fills size samples that alternate between +1000 and -1000, then blocks 20 ms
        // and reports the whole buffer as read. For example, a read of 4 yields 1000, -1000, 1000,
        // -1000.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 2 == 0 ? 1000 : -1000);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the recording thread's own stop logic can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @Test
    public void recordScreenRecordsTheMicrophoneAndOpensTheAudition() throws Exception {
        // The permission is granted before the screen is built so the record button goes straight
        // to the count down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        microphoneHearsATone();
        try (FakeApi api = new FakeApi()) {
            Intent intent = new Intent().putExtra("storyId", 7).putExtra("title", "Bear").putExtra("content", "Once upon a time");
            ActivityController<StoryRecordActivity_> screen = Robolectric.buildActivity(StoryRecordActivity_.class, intent).setup();
            StoryRecordActivity_ activity = screen.get();
            assertEquals("Bear", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
            // The first click starts the count down, and waitFor advances the looper until
            // recording has begun.
            activity.findViewById(R.id.tvRecord).performClick();
            assertTrue("recording after the count down", waitFor(() -> activity.mp3Recorder.isRecording()));
            // At 20 ms per buffer, 300 ms gives roughly 15 buffers of tone for the file.
            Thread.sleep(300);
            // The take is made to look 30 seconds long, so the second click opens the audition
            // instead of rejecting a short take.
            activity.recordSeconds = 30;
            activity.findViewById(R.id.tvRecord).performClick();
            assertEquals(StoryAuditionActivity_.class.getName(),
                    shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
            screen.pause().stop(); // the audition in front: the take ends
            assertTrue(waitFor(() -> !activity.mp3Recorder.isRecording()));
            byte[] take = Files.readAllBytes(new File(activity.recordPath).toPath());
            // The saved take must begin with the four ASCII bytes RIFF and hold more than just a
            // header.
            assertEquals("RIFF", new String(take, 0, 4, "US-ASCII"));
            assertTrue(take.length > 1000);
        }
    }

    @Test
    public void returningToAnInterruptedTakeWithoutMusicLeavesNoThreadWaitingForMusic() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        microphoneHearsATone();
        Intent intent = new Intent().putExtra("storyId", 7).putExtra("title", "Bear").putExtra("content", "Once upon a time");
        ActivityController<StoryRecordActivity_> screen = Robolectric.buildActivity(StoryRecordActivity_.class, intent).setup();
        StoryRecordActivity_ activity = screen.get();
        activity.findViewById(R.id.tvRecord).performClick();
        assertTrue("recording after the count down", waitFor(() -> activity.mp3Recorder.isRecording()));
        // Each pass pauses and resumes the screen mid-take, first with a 10 second take and then
        // with a 30 second one.
        for (int seconds : new int[]{10, 30}) { // a short take, then one long enough for the audition
            activity.recordSeconds = seconds;
            screen.pause().stop().start().resume();
            // The check passes only when no live thread has a stack frame from a nested class of
            // StoryRecordActivity, that is, a class name with the $ separator.
            assertTrue("the wait for the music ends", waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread ->
                    Arrays.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(StoryRecordActivity.class.getName() + "$")))));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a bitmap of its pool (inBitmap)
    @Config(shadows = DeviceHost.NoBlurLibrary.class)
    public void theUnblurredCoverStaysDrawableAfterThePipelineLetsItsBitmapGo() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // FakeApi.image serves the decoded bytes at /img/bear.png and returns the URL, which
            // is passed as bgUrl.
            String cover = api.image("/img/bear.png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
            Intent intent = new Intent().putExtra("storyId", 7).putExtra("title", "Bear").putExtra("content", "Once upon a time").putExtra("bgUrl", cover);
            StoryRecordActivity_ activity = Robolectric.buildActivity(StoryRecordActivity_.class, intent).setup().get();
            ImageView background = (ImageView) activity.findViewById(R.id.ivPlayBg);
            // The wait lasts until the pipeline has delivered a bitmap to the background view.
            assertTrue(FakeApi.await(() -> background.getDrawable() instanceof BitmapDrawable));
            RuntimeEnvironment.getApplication().onLowMemory(); // Fresco empties its caches and pools
            // After the low-memory call, the bitmap still held by the view must not be recycled.
            assertFalse(((BitmapDrawable) background.getDrawable()).getBitmap().isRecycled());
        }
    }

    @Test
    public void leavingTheRecordScreenForAnotherAppMarksTheAppInTheBackground() {
        Intent intent = new Intent().putExtra("storyId", 7).putExtra("title", "Bear").putExtra("content", "Once upon a time");
        ActivityController<StoryRecordActivity_> screen = Robolectric.buildActivity(StoryRecordActivity_.class, intent).setup();
        // With an empty process list, no process of this app is reported as running in front.
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.emptyList()); // another app in front
        screen.pause().stop();
        try {
            // StoryApp.debuggable is static, so it is reset to true in finally and later tests
            // start from the same value.
            assertFalse(com.obdeno.story.StoryApp.debuggable);
        } finally {
            com.obdeno.story.StoryApp.debuggable = true;
        }
    }

    @Test
    public void aStoryNameTypedOverTheOfferedOneIsKept() {
        android.app.Activity audition = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A plain activity hosts the dialog; only its input field is used.
        android.widget.EditText name = com.obdeno.story.view.DialogUtil.createStoryNameDialog(audition, "给你的故事取一个名字吧").getInput();
        // The whole offered text is replaced, and all 24 characters must survive.
        name.getText().replace(0, name.length(), "TheBearWhoLovedHoneyCake");
        assertEquals("TheBearWhoLovedHoneyCake", name.getText().toString());
    }

    @Test
    public void collectedAndPlayedStoriesAreListed() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Favorite/getFavoriteVersion",
                    "{\"List\":[{\"ItemType\":1,\"ItemId\":5,\"VersionId\":2,\"Title\":\"Bear\"}],\"Total\":1}");
            MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
            // One favourite gives two rows, because the list begins with a play-all row.
            assertTrue("favourites: play-all row and the story", waitFor(() -> rows(collect.getWindow().getDecorView()) == 2));
        }
        // The play history comes from the local database, so the FakeApi is already closed by this
        // point.
        new StoryPlayDBHelper(RuntimeEnvironment.getApplication()).recordPlay("11", "Fox", "Anna", "Once");
        MyPlayHistoryActivity history = Robolectric.buildActivity(MyPlayHistoryActivity.class).setup().get();
        assertTrue("history: play-all row and the story", waitFor(() -> rows(history.getWindow().getDecorView()) == 2));
    }

    @Test
    public void thePlayAllRowCountsTheCollectedStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Favorite/getFavoriteVersion", "{\"List\":[{\"ItemType\":1,\"ItemId\":5,\"VersionId\":2,\"Title\":\"Bear\"},"
                    + "{\"ItemType\":1,\"ItemId\":6,\"VersionId\":3,\"Title\":\"Fox\"}],\"Total\":2}");
            MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
            // The play-all row's label carries the count of collected stories, here 2.
            assertTrue(waitFor(() -> BrowseJobsTest.hasText(collect.getWindow().getDecorView(), "随机播放全部(2)")));
        }
    }

    @Test
    public void downloadServiceFetchesAStoryThatTheDownloadScreenLists() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The services are given a connected Wi-Fi network before any download starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        byte[] audio = new byte[30000];
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/audio/fox.mp3", exchange -> {
            exchange.sendResponseHeaders(200, audio.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio);
            }
        });
        files.start();
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/audio/fox.mp3";
            Intent request = new Intent().putExtra("justOpen", "no").putExtra("storyUrl", url).putExtra("jsonString", "")
                    .putExtra("storyName", "Fox").putExtra("storyId", "4").putExtra("storyVersion", "1").putExtra("hostName", "Anna");
            // Starting the story service records the next service it starts instead of running it.
            Robolectric.buildService(StoryDownloadService.class, request).create().startCommand(0, 1);
            Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownloadProvidersService.class.getName(), fetch.getComponent().getClassName());
            // That recorded intent is run by hand so the file is actually fetched from the local
            // server.
            Robolectric.buildService(DownloadProvidersService.class, fetch).create().startCommand(0, 1);
            MyDownloadDBHelper db = new MyDownloadDBHelper(RuntimeEnvironment.getApplication());
            assertTrue("downloaded", waitFor(() -> db.countSuccess() == 1));
            // The 30000 bytes must land in full at files/story/fox.mp3.
            assertEquals(audio.length, new File(RuntimeEnvironment.getApplication().getFilesDir(), "story/fox.mp3").length());

            StoryDownloadActivity screen = Robolectric.buildActivity(StoryDownloadActivity.class).setup().get();
            // The download screen shows a header row and then the story.
            assertTrue("header and the story", waitFor(() -> rows(screen.getWindow().getDecorView()) == 2));
            db.deleteByUrl(url); // the download database outlives a test
        } finally {
            files.stop(0);
        }
    }

    /**
     * A depth-first search that returns the data size of the first RecyclerView backed by a
     * BaseQuickAdapter with a non-empty list. An empty list returns 0, so the search moves on, and
     * the result is the same as finding no list at all.
     */
    private static int rows(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData().size();
        }
        // The instanceof test in the loop condition stops the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int found = rows(((ViewGroup) view).getChildAt(i));
            if (found > 0) return found;
        }
        return 0;
    }

    /**
     * Up to 100 rounds, each moving the main looper 100 ms forward and sleeping 50 ms, so about 5
     * seconds of real time and 10 seconds of looper time. The condition is checked once more at
     * the end, so it can still pass if it turns true during the last round.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
