/*
 * Runs StoryDownloadService and StoryDownloadActivity together under Robolectric and checks,
 * through the rows of MyDownloadDBHelper, how the stored queue changes when the story being
 * downloaded is deleted from the screen. A second test checks that the screen's list picks up a
 * row written just after a refresh event. The database and the default EventBus are shared across
 * tests, so tearDown ends the screen and the service and deletes the rows by the URLs the tests
 * use.
 */
package com.obdeno.story.mvp.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.story.StoryDownloadService;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.obdeno.story.event.DownloadEvent;
import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The download screen of com.obdeno.story: deleting the story that downloads lets the queue go on with the next. */
@RunWith(RobolectricTestRunner.class)
public class StoryDownloadActivityTest {
    /**
     * Base of every story URL; each name in NAMES gives URL + name + ".mp3", the same keys
     * tearDown deletes by.
     */
    private static final String URL = "http://127.0.0.1:9/";
    private static final String[] NAMES = {"Owl", "Hare"};

    /** Counts the download events; stops the screen's part in them should they never end. */
    public static class Events {
        final StoryDownloadActivity screen;
        int count;

        Events(StoryDownloadActivity screen) {
            this.screen = screen;
        }

        /**
         * Called on the bus for each DownloadEvent; the test reads count only after unregistering,
         * and expects exactly one event for the whole delete.
         */
        public void onEvent(DownloadEvent event) {
            if (++count == 20) EventBus.getDefault().unregister(screen);
        }
    }

    private ServiceController<StoryDownloadService> service;
    private ActivityController<StoryDownloadActivity> screen;

    /** The download database and the event bus outlive a test: the rows and the listeners go. */
    @After
    public void tearDown() {
        // The activity is stepped through pause, stop and destroy, then the service is destroyed,
        // so neither lives on into the next test.
        if (screen != null) screen.pause().stop().destroy();
        if (service != null) service.destroy();
        // A fresh helper deletes the rows of both names, whether or not this test wrote them.
        for (String name : NAMES) new MyDownloadDBHelper(RuntimeEnvironment.getApplication()).deleteByUrl(URL + name + ".mp3");
    }

    @Test
    public void deletingTheDownloadingStoryStartsTheWaitingOneOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi network, so any connectivity check by the
        // service or the screen sees a connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try (FakeApi api = new FakeApi()) {
            // The service is created once and each story is queued by its own startCommand; the
            // two differ only in URL and name.
            service = Robolectric.buildService(StoryDownloadService.class).create();
            for (String name : NAMES) {
                service.withIntent(new Intent().putExtra("justOpen", "no").putExtra("storyUrl", URL + name + ".mp3")
                        .putExtra("jsonString", "").putExtra("storyName", name).putExtra("storyId", "4")
                        .putExtra("storyVersion", "1").putExtra("hostName", "Anna")).startCommand(0, 1);
            }
            MyDownloadDBHelper db = new MyDownloadDBHelper(app);
            // Owl was queued first, so Hare must be stored in the wait state.
            assertEquals("wait", state(db, "Hare"));

            screen = Robolectric.buildActivity(StoryDownloadActivity.class).setup();
            // Runs the main-looper work posted during setup so the list has its rows before Owl is
            // searched for.
            shadowOf(Looper.getMainLooper()).idle();
            // Events is registered only around the delete, so count covers just the events that
            // the delete causes.
            Events events = new Events(screen.get());
            EventBus.getDefault().register(events);
            ((View) find(screen.get().getWindow().getDecorView(), "Owl").getParent().getParent()).findViewById(R.id.iv_download_more).performClick();
            // The latest popup window is the one the row's more button just opened; its 删除 text
            // view is clicked.
            find(shadowOf(app).getLatestPopupWindow().getContentView(), "删除").performClick();
            EventBus.getDefault().unregister(events);

            // After the delete: exactly one event, Owl's row gone, and Hare moved from wait to
            // download.
            assertEquals("one event", 1, events.count);
            assertEquals(null, state(db, "Owl"));
            assertEquals("download", state(db, "Hare"));
        }
    }

    @Test
    public void theListCatchesUpWhenStateChangesStop() throws Exception {
        screen = Robolectric.buildActivity(StoryDownloadActivity.class).setup();
        Thread.sleep(300); // the set-up's refresh thread has sent its reload
        shadowOf(Looper.getMainLooper()).idle();
        // A refresh DownloadEvent is posted first and the row written after it, so only a reload
        // that runs later than this event can show Owl.
        DownloadEvent changed = new DownloadEvent();
        changed.setRefresh("1");
        EventBus.getDefault().post(changed);
        new MyDownloadDBHelper(RuntimeEnvironment.getApplication()).insertStory(URL + "Owl.mp3", "", "success", "1",
                "", "Owl", "4", "1", "Anna", "Owl", ""); // written after the last state change
        // Advances the main looper 2.5 seconds of fake time so any reload delayed from the event
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(find(screen.get().getWindow().getDecorView(), "Owl") != null);
    }

    /**
     * Scans all stored stories and returns the state of the first one with this name, or null when
     * none has it, which is how a deleted row shows.
     */
    private static String state(MyDownloadDBHelper db, String name) {
        List<DownloadStoryData> rows = db.getAllStories();
        for (DownloadStoryData row : rows) if (name.equals(row.getStoryName())) return row.getStoryState();
        return null;
    }

    /**
     * Depth-first search for the first TextView with exactly this text, shown or not; returns null
     * when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
