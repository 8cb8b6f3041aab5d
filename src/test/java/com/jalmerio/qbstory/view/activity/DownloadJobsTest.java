/*
 * Robolectric tests for the download path of one story. A local server sends the first half of the
 * file and holds the rest behind a latch, so progress can be seen mid-download. The first test
 * walks the screens and builds each started service from the intent that started it. The second
 * drives the download manager directly, pausing and resuming while the first fetch is still
 * blocked. tearDown releases the latch before stopping the server, so no handler thread is left
 * waiting.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.model.db.MyDownloadDBHelper;
import com.jalmerio.qbstory.model.download.StoryDownloadService;
import com.jalmerio.story.R;
import com.obdeno.common.providers.DownloadManager;
import com.obdeno.common.providers.downloads.DownloadProvidersService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Downloads: an album's story is picked in DownloadListAcitivity, fetched through StoryDownloadService and the
 * download provider from a file server into the app's storage and database, shows its progress in
 * DownloadingActivity, is listed in MyDownloadActivity and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * A 200 KiB body; the test checks the saved file's length against it.
     */
    private final byte[] audio = new byte[200 * 1024];
    /**
     * Released by the test once progress has been seen, or by tearDown if the test ends first.
     */
    private final CountDownLatch rest = new CountDownLatch(1);
    private HttpServer files;
    private String url;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Fills the bytes 0 to 255 repeatedly, since (byte) i wraps.
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) i;
        // serves the first half of the file, the rest once the test has seen the progress
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/audio/bear.mp3", exchange -> {
            exchange.sendResponseHeaders(200, audio.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Sends the first 102,400 bytes, then flushes so the client receives them while
                // the handler waits.
                out.write(audio, 0, audio.length / 2);
                out.flush();
                // Waits at most 20 s before sending the rest.
                rest.await(20, TimeUnit.SECONDS);
                out.write(audio, audio.length / 2, audio.length / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        files.start();
        url = "http://127.0.0.1:" + files.getAddress().getPort() + "/audio/bear.mp3";
    }

    @After
    public void tearDown() {
        // Releases the handler first, so `stop` does not have to wait for a blocked exchange.
        rest.countDown();
        files.stop(0);
    }

    @Test
    public void storyIsDownloadedShowsProgressIsListedAndDeleted() throws Exception {
        Intent pick = new Intent().putExtra("KEY_TITLE", "Album").putExtra("TYPE", "0").putExtra("KEY_JSON",
                "[{\"story\":{\"StoryId\":1,\"VersionId\":2,\"Title\":\"Bear\",\"UserNick\":\"Anna\",\"OfficialUrl\":\"" + url + "\"}}]");
        Activity list = Robolectric.buildActivity(DownloadListAcitivity.class, pick).setup().get();
        list.findViewById(R.id.tvLeftTitle).performClick();
        list.findViewById(R.id.tvDownloadButton).performClick();
        // The list screen finishes itself once the download is started.
        assertTrue(list.isFinishing());

        // The list starts StoryDownloadService, which in turn starts DownloadProvidersService;
        // each is built here with the intent it was started with.
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(StoryDownloadService.class.getName(), request.getComponent().getClassName());
        Robolectric.buildService(StoryDownloadService.class, request).create().startCommand(0, 1);
        Intent fetch = shadowOf(app).getNextStartedService();
        assertEquals(DownloadProvidersService.class.getName(), fetch.getComponent().getClassName());
        Robolectric.buildService(DownloadProvidersService.class, fetch).create().startCommand(0, 1);

        Bundle voice = new Bundle();
        voice.putString(Constant.KeyStatus.KEY.value, Constant.MediaType.VOICE.type);
        Activity downloading = Robolectric.buildActivity(DownloadingActivity.class, new Intent().putExtras(voice)).setup().get();
        assertTrue("progress shown", waitFor(() -> {
            TextView state = findText(downloading.getWindow().getDecorView(), R.id.tv_download_state);
            // Passes on a label ending in a space and 1 to 99 percent, such as "… 50%"; 0% and
            // 100% do not match. With the server stalled at half, a mid-download value is
            // expected.
            return state != null && state.getText().toString().matches(".* [1-9][0-9]?%");
        }));

        rest.countDown();
        MyDownloadDBHelper db = new MyDownloadDBHelper(app);
        // Exactly one finished voice download must be recorded.
        assertTrue("download finished", waitFor(() -> db.getSuccessList(Constant.MediaType.VOICE.type).size() == 1));
        File file = new File(app.getFilesDir(), "story/bear.mp3");
        assertEquals(audio.length, file.length());

        Activity mine = Robolectric.buildActivity(MyDownloadActivity.class, new Intent().putExtras(voice)).setup().get();
        TextView title = findText(mine.getWindow().getDecorView(), R.id.tv_download_title);
        assertNotNull(title);
        assertEquals("Bear", title.getText().toString());
        // A long press on the title's row deletes the database row and the file, as the next two
        // checks show.
        longPress((View) title.getParent());
        assertTrue(db.getSuccessList(Constant.MediaType.VOICE.type).isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void downloadResumedWhileItsFirstFetchStillRunsIsFetchedAgain() throws Exception {
        // Enqueues the same URL straight into the download manager, with story/bear.mp3 in app
        // storage as the destination.
        DownloadManager manager = new DownloadManager(app.getContentResolver(), app.getPackageName());
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setDestination(app, "story/bear.mp3"));
        // Starts the service that runs pending downloads.
        Robolectric.buildService(DownloadProvidersService.class).create().startCommand(0, 1);
        // Bytes above zero mean the first half has arrived and the server thread is blocked on the
        // latch.
        assertTrue("first half fetched", waitFor(() -> column(manager, id, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR) > 0));
        // Pauses and resumes while the first fetch is still blocked, then starts the service again
        // with start id 2.
        manager.pause(id);
        manager.resume(id);
        Robolectric.buildService(DownloadProvidersService.class).create().startCommand(0, 2);
        // Releases the server so the stalled response can finish.
        rest.countDown();
        assertTrue("fetched again", waitFor(() -> column(manager, id, DownloadManager.COLUMN_STATUS) == DownloadManager.STATUS_SUCCESSFUL));
        // The file must hold exactly 200 KiB.
        assertEquals(audio.length, new File(app.getFilesDir(), "story/bear.mp3").length());
    }

    private static long column(DownloadManager manager, long id, String name) {
        try (Cursor c = manager.query(new DownloadManager.Query().setFilterById(id))) {
            // Returns -1 when no download has this id.
            return c.moveToFirst() ? c.getLong(c.getColumnIndex(name)) : -1;
        }
    }

    /** Runs the main looper, a second at a time, until the condition holds (at most ~15 s). */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Only advances the looper and sleeps; this test starts its services itself. The limit is
        // 150 rounds: 150 s virtual and about 15 s real.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    private static TextView findText(View view, int id) {
        // Returns the first shown TextView with the id, found depth first.
        if (view.getId() == id && view instanceof TextView && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A long press on a list row, as the list's touch listener sees it. */
    private static void longPress(View row) {
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press for the long-press timeout plus 100 ms of looper time, so the long press
        // fires before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        // Runs any work posted by the long-press handler.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
