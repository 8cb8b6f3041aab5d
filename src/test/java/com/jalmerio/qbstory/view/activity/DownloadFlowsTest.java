/*
 * Robolectric tests that drive album downloads end to end. A local HttpServer serves fixed bytes,
 * the download list screen is clicked, and every service intent the app starts is handed by hand
 * to a created service. One controller is kept per service class in `services`, and `commands`
 * numbers the start ids, so a second intent reaches the same instance. `waitFor` alternates
 * virtual main-looper time, service delivery and a short real sleep, so looper callbacks and the
 * background HTTP transfers both move forward. `row`, `find` and `tap` locate a shown title and
 * send a touch through its RecyclerView.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioManager;
import com.jalmerio.qbstory.model.db.MyDownloadDBHelper;
import com.jalmerio.qbstory.view.StoryAudioService;
import com.jalmerio.story.FakeApi;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.jalmerio.story.R;
import com.obdeno.audio.player.BaseAudioService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Downloads picked in an album's download list (DownloadListAcitivity): a whole album is fetched one story after
 * the other and then plays from its files with no network; a video album's download is listed in the video tab; a
 * download paused and started again ends downloaded; one larger than the free storage fails and the next goes on; one
 * picked offline waits paused and downloads once started.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFlowsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One controller per service class, created on first delivery and reused afterwards; tearDown
     * destroys them all.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * 50 KiB of zeros served as the body of every /media/ path; the tests compare downloaded file
     * lengths with `audio.length`.
     */
    private final byte[] audio = new byte[50 * 1024];
    private HttpServer files;
    private String base;
    private FakeApi api;
    /**
     * Start-id counter: each delivered command gets the next value, 1, 2, 3 and so on.
     */
    private int commands;

    @Before
    public void setUp() throws Exception {
        api = new FakeApi();
        // The playlist and current audio info are static, so they are cleared to keep an earlier
        // test's story from being taken as the one now playing.
        AudioModel.clearPlayList();
        StoryAudioManager.getInstance().clearCurrentAudioInfo();
        // Online by default; the offline tests switch the network off and on themselves.
        network(true);
        // Port 0 lets the system pick a free port; backlog 0 uses the system default.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Any file name under /media/ gets the same body, so the name only decides which local
        // file the download writes.
        files.createContext("/media/", exchange -> {
            // The content length is sent up front, so the client knows the full size before any
            // bytes arrive.
            exchange.sendResponseHeaders(200, audio.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio);
            }
        });
        files.start();
        // The stories' URLs start with this base; the checks count only rows whose URL starts with
        // it.
        base = "http://127.0.0.1:" + files.getAddress().getPort() + "/media/";
    }

    @After
    public void tearDown() {
        // Destroys each service created during the test so none keeps running into the next test.
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        files.stop(0);
        api.close();
        GSYVideoManager.releaseAllVideos(); // the opened video plays on in the shared player, into later test classes
    }

    @Test
    public void albumIsDownloadedStoryByStoryAndPlaysOffline() throws Exception {
        // Two stories in one album. Through `story`, ids 1 and 2 give VersionIds 10 and 20 and
        // OfficialIds 11 and 21.
        download("0", story(1, "Lark", "lark.mp3") + "," + story(2, "Wren", "wren.mp3"));
        MyDownloadDBHelper db = new MyDownloadDBHelper(app);
        assertTrue("both stories downloaded", waitFor(() -> db.getSuccessList(Constant.MediaType.VOICE.type).stream()
                .filter(row -> row.getStoryUrl().startsWith(base)).count() == 2));
        // The download is saved under filesDir/story/ with the URL's last path segment as its
        // name.
        File wren = new File(app.getFilesDir(), "story/wren.mp3");
        assertEquals(audio.length, wren.length());

        // The network is off and the server is stopped, so playback can only come from the local
        // file.
        network(false);
        files.stop(0);
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it: a duration of 600000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wren.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity mine = Robolectric.buildActivity(MyDownloadActivity.class, new Intent().putExtras(tab(Constant.MediaType.VOICE))).setup().get();
        // Tapping the row must start AudioPlayerActivity; the started intent is then used to build
        // StoryPlayActivity.
        tap(row(mine, "Wren"));
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
        Robolectric.buildActivity(StoryPlayActivity.class, player).setup();
        // Services are delivered inside the condition because opening the player starts the audio
        // service. The check passes once story 2 is current and the player's data source is the
        // local path.
        assertTrue("plays the downloaded file", waitFor(() -> {
            deliverServices();
            return AudioModel.getCurrentAudioInfo() != null && AudioModel.getCurrentAudioInfo().getStoryId() == 2
                    && DataSource.toDataSource(wren.getPath()).equals(dataSource());
        }));
    }

    @Test
    public void videoDownloadIsListedInTheVideoTabAndOpensTheVideo() throws Exception {
        // Type "1" pairs with the VIDEO tab; story 5 gives VersionId 50 and OfficialId 51.
        download("1", story(5, "Dance", "dance.mp4"));
        MyDownloadDBHelper db = new MyDownloadDBHelper(app);
        assertTrue("downloaded", waitFor(() -> db.getSuccessList(Constant.MediaType.VIDEO.type).stream()
                .anyMatch(row -> row.getStoryUrl().equals(base + "dance.mp4"))));

        Activity mine = Robolectric.buildActivity(MyDownloadActivity.class, new Intent().putExtras(tab(Constant.MediaType.VIDEO))).setup().get();
        tap(row(mine, "Dance"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        // The `uid` extra carries the story id as a string.
        assertEquals("5", open.getStringExtra("uid"));
        File dance = new File(app.getFilesDir(), "story/dance.mp4");
        assertEquals(dance.getPath(), open.getStringExtra("path"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dance.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Releases the shared player first, so `isPlaying` below can only come from this video.
        GSYVideoManager.releaseAllVideos();
        Robolectric.buildActivity(VideoDetailActivity.class, open).setup();
        assertTrue("plays the downloaded file", waitFor(() -> GSYVideoManager.instance().isPlaying()));
    }

    @Test
    public void aDownloadedVideoIsMarkedDownloadedInItsAlbumsList() throws Exception {
        // Unlike `story`, which sets 10·id and 10·id+1, here VersionId and OfficialId are both 51.
        String dance = "{\"story\":{\"StoryId\":5,\"VersionId\":51,\"OfficialId\":51,\"Title\":\"Dance\",\"UserNick\":\"Anna\",\"OfficialUrl\":\""
                + base + "dance.mp4\"}}"; // as the server lists a video: its version is its official id
        download("1", dance);
        MyDownloadDBHelper db = new MyDownloadDBHelper(app);
        assertTrue("downloaded", waitFor(() -> db.getSuccessList(Constant.MediaType.VIDEO.type).stream()
                .anyMatch(row -> row.getStoryUrl().equals(base + "dance.mp4"))));

        // the video album's download list again: the video shows 已下载, and 全选 finds nothing left to pick
        Intent pick = new Intent().putExtra("KEY_TITLE", "Album").putExtra("TYPE", "1").putExtra("KEY_JSON", "[" + dance + "]");
        Activity list = Robolectric.buildActivity(DownloadListAcitivity.class, pick).setup().get();
        // A shown `tv_download_done` on the row marks the story as already downloaded.
        assertTrue(row(list, "Dance").findViewById(R.id.tv_download_done).isShown());
        list.findViewById(R.id.tvLeftTitle).performClick();
        assertEquals("全选", ((TextView) list.findViewById(R.id.tvLeftTitle)).getText().toString());
    }

    @Test
    public void aDownloadPausedAndStartedAgainIsListedAsDownloaded() throws Exception {
        // Holds back the second half of the slow body until the downloads have been paused.
        CountDownLatch rest = new CountDownLatch(1);
        files.createContext("/media/slow", exchange -> {
            // The declared length is 4 × 50 KiB = 200 KiB, but only the first 100 KiB is sent
            // before the latch.
            exchange.sendResponseHeaders(200, 4 * audio.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio);
                out.write(audio);
                out.flush();
                // Waits at most 20 s; if the latch is still up by then, the rest is written
                // anyway.
                rest.await(20, TimeUnit.SECONDS);
                out.write(audio);
                out.write(audio);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        download("0", story(1, "Lark", "slow.mp3"));
        // One second of looper time lets the first download get under way before the second story
        // is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        download("0", story(2, "Wren", "wren.mp3"));
        Activity downloading = Robolectric.buildActivity(DownloadingActivity.class, new Intent().putExtras(tab(Constant.MediaType.VOICE))).setup().get();
        // The pause-all control is found like any list row, so it is tapped through the
        // RecyclerView.
        tap(row(downloading, "全部暂停"));
        // The stalled response is released only after the pause, so the first story still has to
        // be restarted by 全部开始 to end downloaded.
        rest.countDown();
        tap(row(downloading, "全部开始"));
        MyDownloadDBHelper db = new MyDownloadDBHelper(app);
        assertTrue("both stories downloaded", waitFor(() -> db.getSuccessList(Constant.MediaType.VOICE.type).stream()
                .filter(row -> row.getStoryUrl().startsWith(base)).count() == 2));
        // The result is not used: `row` itself asserts that Lark is listed among the finished
        // downloads.
        row(Robolectric.buildActivity(MyDownloadActivity.class, new Intent().putExtras(tab(Constant.MediaType.VOICE))).setup().get(), "Lark");
    }

    @Test
    public void aStoryLargerThanTheFreeStorageFailsAndTheNextOneDownloads() throws Exception {
        files.createContext("/media/big", exchange -> {
            // 1 << 20 = 1,048,576 bytes, a 1 MiB story.
            exchange.sendResponseHeaders(200, 1 << 20);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1 << 20]);
            }
        });
        // With the shadow's 4096-byte blocks, the 64 available blocks are 256 KiB. That is less
        // than the 1 MiB story and more than the 50 KiB one, so only the first story runs out of
        // space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 64, 64);
        download("0", story(1, "Lark", "big.mp3") + "," + story(2, "Wren", "wren.mp3"));
        MyDownloadDBHelper db = new MyDownloadDBHelper(app);
        assertTrue("the next story downloaded", waitFor(() -> db.getSuccessList(Constant.MediaType.VOICE.type).stream()
                .anyMatch(row -> row.getStoryUrl().equals(base + "wren.mp3"))));
        assertFalse(db.getSuccessList(Constant.MediaType.VOICE.type).stream().anyMatch(row -> row.getStoryUrl().equals(base + "big.mp3")));
        // The storage-full toast must be the latest one shown.
        assertEquals("存储空间已满,请清理后重试下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoryPickedOfflineWaitsPausedAndDownloadsOnceStarted() throws Exception {
        // Offline only while picking. The network is on again before the list opens, so the row
        // waits paused until it is tapped.
        network(false);
        download("0", story(1, "Lark", "lark.mp3"));
        network(true);
        Activity downloading = Robolectric.buildActivity(DownloadingActivity.class, new Intent().putExtras(tab(Constant.MediaType.VOICE))).setup().get();
        // Asserts that the paused state label is shown.
        row(downloading, "已暂停");
        tap(row(downloading, "Lark"));
        MyDownloadDBHelper db = new MyDownloadDBHelper(app);
        assertTrue("downloaded", waitFor(() -> db.getSuccessList(Constant.MediaType.VOICE.type).stream()
                .anyMatch(row -> row.getStoryUrl().equals(base + "lark.mp3"))));
    }

    /**
     * Builds one album item from the id. For example, id 2 gives VersionId 20 and OfficialId 21,
     * and OfficialUrl is `base` plus the file name.
     */
    private String story(int id, String title, String file) {
        return "{\"story\":{\"StoryId\":" + id + ",\"VersionId\":" + (id * 10) + ",\"OfficialId\":" + (id * 10 + 1) + ",\"Title\":\"" + title
                + "\",\"UserNick\":\"Anna\",\"OfficialUrl\":\"" + base + file + "\"}}";
    }

    /** Picks all the items of the list in the download screen and downloads them, as the services do it. */
    private void download(String type, String json) {
        // The items are wrapped in a JSON array. The tests pass "0" with the VOICE tab and "1"
        // with the VIDEO tab.
        Intent pick = new Intent().putExtra("KEY_TITLE", "Album").putExtra("TYPE", type).putExtra("KEY_JSON", "[" + json + "]");
        Activity list = Robolectric.buildActivity(DownloadListAcitivity.class, pick).setup().get();
        // The left title selects all items; the download button then starts their download.
        list.findViewById(R.id.tvLeftTitle).performClick();
        list.findViewById(R.id.tvDownloadButton).performClick();
        // Delivers the service intents started by the click, so the download begins.
        deliverServices();
    }

    /** Hands each service intent the app started to its service, one instance a class, as the system does. */
    @SuppressWarnings("unchecked")
    private void deliverServices() {
        Intent intent;
        // Reads the queue until it is empty, so services started by a delivered service are
        // handled in the same call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // An intent with no component is taken as meant for StoryAudioService.
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent() != null
                        ? intent.getComponent().getClassName() : StoryAudioService.class.getName());
                ServiceController<? extends Service> service = services.get(type);
                // The service is created only the first time its class is seen; later intents go
                // to the same instance.
                if (service == null) services.put(type, service = Robolectric.buildService(type, intent).create());
                // Each command gets the next start id with flags 0.
                service.withIntent(intent).startCommand(0, ++commands);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static Bundle tab(Constant.MediaType type) {
        Bundle bundle = new Bundle();
        // Chooses the tab by the media type string under the status key.
        bundle.putString(Constant.KeyStatus.KEY.value, type.type);
        return bundle;
    }

    /**
     * Returns the data source of the player held in BaseAudioService's static `mediaPlayer` field,
     * read by reflection, or null before any player exists.
     */
    private static DataSource dataSource() {
        try {
            Field field = BaseAudioService.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            MediaPlayer player = (MediaPlayer) field.get(null);
            // Null makes the calling condition fail, so `waitFor` keeps trying.
            return player == null ? null : shadowOf(player).getDataSource();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, a second at a time, and delivers started services until the condition holds. */
    private boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds. Each round adds 1 s of looper time and 100 ms of real time: up to
        // 150 s virtual and about 15 s real.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            deliverServices();
            // A real sleep lets the HTTP and download threads progress, which idling the looper
            // alone does not.
            Thread.sleep(100);
        }
        // Checked once more, so a condition met in the last round still passes.
        return condition.getAsBoolean();
    }

    /** The shown list row whose title is the given one. */
    private static View row(Activity activity, String title) {
        View text = find(activity.getWindow().getDecorView(), title);
        assertTrue(title + " listed", text != null);
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static View find(View view, String title) {
        // Only shown TextViews match, so hidden views with the same text are skipped; the search
        // is depth first and returns the first match in child order.
        if (view instanceof TextView && view.isShown() && title.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** A tap on a list row, as the list's touch listener sees it. */
    private static void tap(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        // The row's centre, in the RecyclerView's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Only 50 ms pass between down and up, so the touch is read as a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of looper time lets the click handler and whatever it posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
