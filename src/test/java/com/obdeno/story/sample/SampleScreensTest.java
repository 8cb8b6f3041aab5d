/*
 * Builds each sample activity under Robolectric and checks its visible result: rows in the
 * BaseQuickAdapter behind the first RecyclerView, the progress ring's mode, a file fetched from a
 * local HTTP server, Fresco view settings, and a recorded file with a RIFF header from a shadow
 * microphone. Background work is waited on by waitFor, which runs main-looper time forward between
 * checks, while the list fed by the fake API uses FakeApi.await. tearDown clears the
 * ShadowAudioRecord source after every test.
 */
package com.obdeno.story.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.sampe.SampleListAcitivity;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.story.mvp.v.DownloadAndRecordJobsTest;
import com.obdeno.story.view.MasterLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The sample screens: each does what its code sets out (lists with pull to refresh, progress, a download, images, recording). */
@RunWith(RobolectricTestRunner.class)
public class SampleScreensTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void refreshDemoPullsAPageAndLoadsTheNext() throws Exception {
        RefreshDemoActivity activity = Robolectric.buildActivity(RefreshDemoActivity.class).setup().get();
        // The rows are read right after without waiting, so the first page of 10, starting at Item
        // 1, must be in place when startRefresh returns.
        activity.pullLayout.startRefresh();
        assertEquals("Item 1", rows(activity).get(0));
        assertEquals(10, rows(activity).size());
        // The next page arrives later, so the total of 20 is waited for.
        activity.onLoadMoreRequested();
        assertTrue(waitFor(() -> rows(activity).size() == 20));
    }

    @Test
    public void multiItemAndFragmentDemosRefreshAndLoadMore() throws Exception {
        RefreshMutiItemTypeActivity multi = Robolectric.buildActivity(RefreshMutiItemTypeActivity.class).setup().get();
        assertTrue(waitFor(() -> rows(multi).size() == 10));
        List<?> items = rows(multi);
        // The first two items must be of the text type and then the image type.
        assertEquals(DemoData.TYPE_TEXT, ((MultiItemEntity) items.get(0)).getItemType());
        assertEquals(DemoData.TYPE_IMAGE, ((MultiItemEntity) items.get(1)).getItemType());
        multi.onLoadMoreRequested();
        assertTrue(waitFor(() -> rows(multi).size() == 20));

        Activity fragments = Robolectric.buildActivity(RefreshFragmentDemoActivity.class).setup().get();
        // The tenth row must read Item 10, so the fragment demo numbers its rows from Item 1 in
        // order.
        assertTrue(waitFor(() -> rows(fragments).size() == 10 && "Item 10".equals(rows(fragments).get(9))));
    }

    @Test
    public void progressDemoRunsItsDownloadToTheEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(ProgressTestActivity.class).setup().get();
        MasterLayout ring = activity.findViewById(R.id.MasterLayout01);
        ring.performClick();
        // The click sets the mode to 1 at once, and the test then waits for it to become 3.
        assertEquals(1, ring.flg_frmwrk_mode);
        assertTrue(waitFor(() -> ring.flg_frmwrk_mode == 3));
    }

    @Test
    public void fileDownloadDemoSavesTheFile() throws Exception {
        // 50000 zero bytes; only the saved file's length is compared afterwards.
        byte[] song = new byte[50000];
        // Port 0 lets the system choose a free port, read back below to build the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/song.mp3", exchange -> {
            // The content length is the exact byte count, so the client receives a fixed-size
            // body.
            exchange.sendResponseHeaders(200, song.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(song);
            }
        });
        files.start();
        try {
            // External storage is marked mounted so the demo can write test.mp3 there.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Activity activity = Robolectric.buildActivity(FileDownloadTestActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.path)).setText("http://127.0.0.1:" + files.getAddress().getPort() + "/song.mp3");
            activity.findViewById(R.id.downloadbutton).performClick();
            TextView button = activity.findViewById(R.id.downloadbutton);
            // The button returning to 开始下载 is taken as the end of the download, after which the
            // saved file's size is compared.
            assertTrue(waitFor(() -> "开始下载".contentEquals(button.getText())));
            assertEquals(song.length, new File(Environment.getExternalStorageDirectory(), "test.mp3").length());
        } finally {
            // The server is stopped even when an assertion fails.
            files.stop(0);
        }
    }

    @Test
    public void frescoDemoShowsItsImages() {
        Activity activity = Robolectric.buildActivity(FrescoPlusViewDemoActivity.class).setup().get();
        for (int id : new int[] {R.id.frescoViewDemo1, R.id.frescoViewDemo2, R.id.frescoViewDemo3, R.id.frescoViewDemoRound}) {
            assertNotNull(((FrescoPlusView) activity.findViewById(id)).getController());
        }
        FrescoPlusView round = activity.findViewById(R.id.frescoViewDemoRound);
        // The rounded view's first corner radius must be 45, within 0.01.
        assertEquals(45f, round.getHierarchy().getRoundingParams().getCornersRadii()[0], 0.01f);
        FrescoPlusView circle = activity.findViewById(R.id.frescoViewDemoCircle);
        assertTrue(circle.getHierarchy().getRoundingParams().getRoundAsCircle());
    }

    @Test
    public void audioSampleRecordsAndOpensTheDemos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Gives the shadow microphone a tone so the recording has samples.
        DownloadAndRecordJobsTest.microphoneHearsATone();
        Activity activity = Robolectric.buildActivity(SampleAudioRecord.class).setup().get();
        activity.findViewById(R.id.btStartRecord).performClick();
        // Records for about 300 ms of real time before stopping.
        Thread.sleep(300);
        activity.findViewById(R.id.btEndRecord).performClick();
        byte[] take = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "a_record.mp3").toPath());
        // The file must begin with the RIFF tag and be longer than 44 bytes, the size of a
        // standard WAV header, so some audio followed the header.
        assertEquals("RIFF", new String(take, 0, 4, "US-ASCII"));
        assertTrue(take.length > 44);

        // The demo's Fresco button must start FrescoPlusViewDemoActivity.
        activity.findViewById(R.id.frescoViewDemo).performClick();
        assertEquals(FrescoPlusViewDemoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sampleListShowsTheHotStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Speak/Speak/speakHot", "{\"List\":[{\"StoryId\":3,\"Title\":\"Bear\",\"PlayCount\":\"12\"}],\"Total\":1}");
            Activity activity = Robolectric.buildActivity(SampleListAcitivity.class,
                    new Intent().putExtra("tit", "Hot").putExtra("cateId", "2")).setup().get();
            assertTrue(FakeApi.await(() -> rows(activity).size() == 1));
            assertTrue(api.request("Speak/Speak/speakHot").contains("offset="));
        }
    }

    private static List<?> rows(Activity activity) {
        // Returns the data of the first RecyclerView in the window, or an empty list while there
        // is none or it has no adapter, so a wait can poll before the list exists; the adapter is
        // cast to BaseQuickAdapter.
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        return list == null || list.getAdapter() == null ? List.of() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Depth-first, the root included; returns the first view of the type, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Checks up to 100 times, each round advancing the main looper 100 ms of fake time and
     * sleeping 50 ms of real time so background threads can move on; returns the condition's last
     * value, so a false result fails the caller's assertion.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
