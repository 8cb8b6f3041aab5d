/*
 * Runs the recording flow end to end under Robolectric. The shadow AudioRecord is fed a generated
 * WAV tone, StoryRecordActivity records it, and the editor saves the take as a draft in the local
 * database. MyStoryActivity then lists the draft and uploads it through FakeApi, after which the
 * draft is gone. Further tests cover the lyric detail's ranking and its link to the recorder, a
 * lyric without share info, the speak list's rows and the delete sheet on a draft. setUp gives
 * each test Wi-Fi, permissions and an auth token, and waitFor polls while loads finish.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.db.MyLocalStoryDBHelper;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Recording: StoryRecordActivity records the "microphone" (a WAV file played into it) with background music,
 * the take goes to StoryRecordEditActivity, is saved there as a draft, listed in MyStoryActivity and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network, so any connectivity check in the screens
        // sees one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Grants the permissions up front, so no permission request stands between the taps and
        // recording or saving.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets a login token before any screen is built.
        UserInfoModel.setAuth("auth-1");
    }

    @After
    public void tearDown() {
        // The source provider is static in ShadowAudioRecord, so it is cleared to stop it from
        // feeding later tests.
        ShadowAudioRecord.clearSource();
    }

    /** A 16 kHz mono 16-bit WAV file with a tone: what the microphone hears. */
    private static byte[] toneWav() throws Exception {
        // One second of 16-bit samples at 16 kHz: 16000 samples of 2 bytes each, in the
        // little-endian order WAV uses.
        ByteBuffer pcm = ByteBuffer.allocate(16000 * 2).order(ByteOrder.LITTLE_ENDIAN);
        // A 440 Hz sine at amplitude 8000, well inside the 16-bit range of ±32767.
        for (int i = 0; i < 16000; i++) pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)));
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(wav);
        out.writeBytes("RIFF");
        // WAV header numbers are little-endian while DataOutputStream writes big-endian, so each
        // one is byte-reversed first. The RIFF size is 36 + 32000 = 32036, covering the rest of
        // the header and the data.
        out.writeInt(Integer.reverseBytes(36 + pcm.capacity()));
        out.writeBytes("WAVEfmt ");
        // The fmt chunk is 16 bytes long and declares format 1 (PCM), one channel and 16000 Hz.
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(16000));
        // The byte rate is 16000 × 2 = 32000, the block align is 2 bytes per frame, and each
        // sample is 16 bits.
        out.writeInt(Integer.reverseBytes(32000));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        // The data chunk of 32000 bytes follows, which makes the header 44 bytes long; the test
        // skips exactly that offset.
        out.writeInt(Integer.reverseBytes(pcm.capacity()));
        out.write(pcm.array());
        return wav.toByteArray();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void recordingIsSavedListedAndUploaded() throws Exception {
        // The tone goes through a real file and back, so the recorder is fed the very bytes the
        // WAV holds.
        File mic = File.createTempFile("mic", ".wav");
        Files.write(mic.toPath(), toneWav());
        ByteBuffer heard = ByteBuffer.wrap(Files.readAllBytes(mic.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Skips the 44-byte header, so only samples reach the recorder.
        heard.position(44);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = 0;
                while (n < size && heard.remaining() >= 2) data[offset + n++] = heard.getShort();
                // At the end it rewinds to the first sample, so the one-second tone loops for as
                // long as recording runs.
                if (!heard.hasRemaining()) heard.position(44);
                try {
                    // Paces the reads like a live microphone, at 16 samples per ms: 1600 samples
                    // sleep 100 ms, so the record timer advances with the audio.
                    Thread.sleep(n / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Returns how many samples were copied, which can be fewer than size just before a
                // rewind.
                return n;
            }
        });

        try (FakeApi api = new FakeApi()) {
            api.reply("Speak/Speak/getLyricInfo", "{\"Content\":\"Once upon a time\"}");
            api.reply("Common/Favorite/getMyFile", "{\"List\":[],\"Total\":0}");
            api.reply("Center/ShopGoods/getOrderBean", "{\"UserNick\":\"Anna\",\"IsDefault\":0}");
            // The upload endpoint's reply; the test later reads what was sent to it.
            api.reply("Speak/Speak/speakFileInit", "{\"Bean\":\"0\",\"QBean\":\"0\"}");

            // The story handed to the recorder: lyric id 7 must reappear in the upload, and the
            // title in the editor.
            Story story = new Story();
            story.setLyricId(7);
            story.setTitle("Bear");
            story.setCateName("Fables");
            story.setAuthor("Anna");
            Bundle extras = new Bundle();
            extras.putSerializable("story", story);
            Activity record = Robolectric.buildActivity(StoryRecordActivity.class, new Intent().putExtras(extras)).setup().get();
            // The lyric text appearing shows that the screen has loaded.
            assertTrue(waitFor(() -> texts(record.findViewById(R.id.tv_lyric_content)).contains("Once upon")));
            // ClickUtil keeps the last tap's clock time in a static field, which outlives an earlier test's clock.
            java.lang.reflect.Field lastClick = com.obdeno.common.util.ClickUtil.class.getDeclaredField("lastClick");
            lastClick.setAccessible(true);
            // Resetting it to 0 keeps the tap below from being dropped as too soon after an
            // earlier one.
            lastClick.setLong(null, 0);
            QuestionsTest.tap(record.findViewById(R.id.tvRecordLayout)); // the record button, under the text to read
            // Recording is running once the timer reads 2 to 9 seconds against the 30:00 limit,
            // for example "00:03/30:00".
            assertTrue("recording", waitFor(() -> ((TextView) record.findViewById(R.id.tv_time_record)).getText().toString().matches("00:0[2-9]/30:00")));
            setField(record, "recordSeconds", 30); // the 30 seconds that Next asks for
            record.findViewById(R.id.llRecordNext).performClick();

            // The editor is started for a result, and its intent carries the take's path as
            // musicPath.
            Intent edit = shadowOf(record).getNextStartedActivityForResult().intent;
            assertEquals(StoryRecordEditActivity.class.getName(), edit.getComponent().getClassName());
            File take = new File(edit.getStringExtra("musicPath"));
            byte[] taken = Files.readAllBytes(take.toPath());
            assertEquals("RIFF", new String(taken, 0, 4, "US-ASCII"));
            // The file must be a WAV (RIFF header) larger than 16000 bytes, which is half a second
            // at 32000 bytes per second.
            assertTrue(taken.length > 16000);
            // The first 1000 bytes after the header must equal the tone byte for byte.
            assertArrayEquals(Arrays.copyOfRange(toneWav(), 44, 1044), Arrays.copyOfRange(taken, 44, 1044));

            BaseActivity editor = Robolectric.buildActivity(StoryRecordEditActivity.class, edit).setup().get();
            assertEquals("Bear", ((TextView) editor.findViewById(R.id.tv_story_title)).getText().toString());
            // The right title action saves the draft: the editor finishes, one row lands in the
            // local database and MyStoryActivity is started.
            editor.getRightTitleView().performClick();
            assertTrue(editor.isFinishing());
            // A count of 1 needs the draft table to be empty at the start; the delete-sheet test
            // removes its own row because the database outlives a test.
            assertEquals(1, new MyLocalStoryDBHelper(app).getHistoryList().size());
            Intent mine = shadowOf(editor).getNextStartedActivity();
            assertEquals(MyStoryActivity.class.getName(), mine.getComponent().getClassName());

            Activity stories = Robolectric.buildActivity(MyStoryActivity.class, mine).setup().get();
            // Waits until a send button is actually on screen, since the draft row appears only
            // after the list loads.
            assertTrue("draft listed", waitFor(() -> findShown(stories.getWindow().getDecorView(), R.id.send_tv) != null));
            findShown(stories.getWindow().getDecorView(), R.id.send_tv).performClick();
            assertTrue("uploaded", waitFor(() -> api.request("Speak/Speak/speakFileInit") != null));
            String upload = api.request("Speak/Speak/speakFileInit");
            // The upload must carry the lyric id and the WAV bytes, which show up in the request
            // text as their RIFF header.
            assertTrue(upload, upload.contains("lyricId") && upload.contains("7") && upload.contains("RIFF"));
            // After the upload the draft is deleted, which leaves the table empty again.
            assertTrue("draft removed", waitFor(() -> new MyLocalStoryDBHelper(app).getHistoryList().isEmpty()));
        }
    }

    @Test
    public void detailShowsTheRankingAndOpensTheRecorder() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Speak/Speak/getLyricInfo", "{\"Content\":\"Once upon a time\",\"ShareInfo\":{\"Title\":\"Bear\"}}");
            // Four ranked users, plus the current user's own rank of 2.
            api.reply("Speak/Speak/speakRanking", "{\"List\":[{\"UserNick\":\"Bo\"},{\"UserNick\":\"Cy\"},{\"UserNick\":\"Di\"},{\"UserNick\":\"Ed\"}],"
                    + "\"Rank\":{\"Rank\":\"2\",\"PlayCount\":\"5\",\"UserNick\":\"Anna\",\"AvatarUrl\":\"\",\"VoiceId\":\"9\"}}");
            Activity detail = openLyricDetail();
            TextView rank = detail.findViewById(R.id.tv_rank);
            // The rank label reads a fixed prefix followed by the Rank value from the reply.
            assertTrue(waitFor(() -> "当前排名2".contentEquals(rank.getText())));
            assertTrue("the ranks after the top three are listed", waitFor(() -> PlayingJobsTest.find(detail.findViewById(R.id.rv_record_rank), "Ed") != null));
            // The first load asks for the day ranking of lyric 7; the second check matches the
            // recorded request whose path contains speakRanking.
            assertTrue(api.request("Speak/Speak/speakRanking").contains("type=day") && api.request("speakRanking").contains("lid=7"));

            detail.findViewById(R.id.tv_sum_rank).performClick();
            // Tapping the total tab sends a new ranking request with type=all, found by searching
            // all recorded requests.
            assertTrue(waitFor(() -> api.requests.stream().anyMatch(r -> r.contains("speakRanking") && r.contains("type=all"))));
            detail.findViewById(R.id.letMeSpeak).performClick();
            // letMeSpeak must start the recorder.
            assertEquals(StoryRecordActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void detailShowsALyricThatComesWithoutShareInfo() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Speak/Speak/getLyricInfo", "{\"Content\":\"Once upon a time\"}");
            Activity detail = openLyricDetail();
            // the lyric is answered without share info: the screen shows it and stays
            assertTrue(waitFor(() -> texts(detail.findViewById(R.id.tv_lyric_content)).contains("Once upon")));
        }
    }

    @Test
    public void iWillSpeakListsTheNavsAndStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Speak/Speak/speakCategory", "{\"Total\":\"4\",\"List\":[{\"Id\":\"1\",\"Title\":\"Fables\"}]}");
            api.reply("Speak/Speak/speakAdInfo", "{\"bannerList\":[],\"Total\":\"1\",\"List\":[{\"StoryId\":5,\"Title\":\"Bear\"}]}");
            IWillSpeakNewActivity speak = Robolectric.buildActivity(IWillSpeakNewActivity.class).setup().get();
            // Once both replies are in, the list holds three items, with the story row last at
            // index 2.
            assertTrue(waitFor(() -> speak.getDataList().size() == 3));
            assertEquals("Bear", ((com.jalmerio.qbstory.model.data.ItemStoryData) speak.getDataList().get(2)).getStory().getTitle());
        }
    }

    @Test
    public void theDeleteSheetClosesOnItsFirstRow() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Favorite/getMyFile", "{\"List\":[],\"Total\":0}");
            MyLocalStoryDBHelper drafts = new MyLocalStoryDBHelper(app);
            // A draft for lyric 7 is inserted straight into the database, without recording
            // anything.
            drafts.insertStory("7", "Bear", "/sdcard/bear.wav", "", "", "", "7", "Fables", "Anna");
            try {
                Activity stories = Robolectric.buildActivity(MyStoryActivity.class).setup().get();
                assertTrue("draft listed", waitFor(() -> findShown(stories.getWindow().getDecorView(), R.id.local_layout) != null));
                // A long press on the draft opens the bottom sheet as a PopupWindow, which is then
                // taken as the latest popup.
                findShown(stories.getWindow().getDecorView(), R.id.local_layout).performLongClick();
                android.widget.PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
                // Taps the sheet's first row.
                sheet.getContentView().findViewById(R.id.popupSlideFormBottom_1).performClick();
                assertTrue("the sheet closes on its first row", !sheet.isShowing());
            } finally {
                // Because it runs in finally, the row is removed even when an assertion fails.
                drafts.deleteStory(drafts.getHistoryList().get(0).getId()); // the database outlives the test
            }
        }
    }

    /** Opens the lyric 7 (Bear)'s record detail, as a story row hands it on. */
    private static Activity openLyricDetail() {
        // Lyric id 7 is what the ranking request must carry as lid=7.
        Story story = new Story();
        story.setLyricId(7);
        story.setTitle("Bear");
        Bundle extras = new Bundle();
        extras.putSerializable("story", story);
        Activity detail = Robolectric.buildActivity(StoryRecordDetailActivity.class, new Intent().putExtras(extras)).setup().get();
        return detail;
    }

    private static void setField(Object target, String name, int value) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses, so the field
        // must be declared on the activity class itself; otherwise NoSuchFieldException is thrown.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(target, value);
    }

    /**
     * Polls up to 100 times. Each round advances the main looper by 100 ms of fake time and sleeps
     * 50 ms of real time so background threads can finish, which caps a wait near 5 s real and 10
     * s fake. It returns the condition's final value, so it gives false when the rounds run out.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private static String texts(View view) {
        // A TextView gives its own text, and a group gives its children's texts depth-first with a
        // newline after each. Any other view gives an empty string.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    private static View findShown(View view, int id) {
        // Searches depth-first and returns the first view with the id that is shown. isShown needs
        // the view and all its ancestors to be visible, so rows inside hidden views are skipped;
        // it returns null when no view matches.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
