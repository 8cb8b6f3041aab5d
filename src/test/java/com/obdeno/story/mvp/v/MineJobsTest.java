/*
 * Robolectric tests, run on a 480x2400 dp screen, for the user's notice settings, messages,
 * collections, likes, an album's intro and favourite button, avatar cropping, the picture gallery
 * and the net test screen. Before each test, openHost grants storage permission, builds a plain
 * host activity and logs in as Mia. Screens are usually opened through their static start methods
 * on host. The intent host recorded is then passed to start, the FakeApi replies drive the screen,
 * and FakeApi.await polls until the expected data or text shows. row, list and show find or attach
 * the views the checks read, and settings builds the notice-settings reply.
 */
package com.obdeno.story.mvp.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braretix.ucrop.UCropActivity;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.common.gallery.crop.ImageCrop;
import com.obdeno.story.mvp.v.fragment.MyMsgDynamicFragment;
import com.obdeno.story.mvp.v.fragment.MyMsgNoticeFragment;
import com.obdeno.story.mvp.v.fragment.SpecialIntroFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The user's own lists in the older screens (com.obdeno.story.mvp.v): notices, messages, collections, likes; an album's intro; cropping. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class MineJobsTest {
    /**
     * A started-only activity whose outgoing intents are read back with
     * shadowOf(host).getNextStartedActivity().
     */
    Activity host;

    @Before
    public void openHost() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountJobsTest.logIn("Mia");
    }

    /**
     * Builds the activity from the intent and runs it through create, start and resume before
     * returning it.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at position, laid out on a tall screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * All screens tested here use the same list id, basePullRV.
     */
    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.basePullRV);
    }

    /**
     * commitNow attaches the fragment synchronously, so getView() works as soon as this returns.
     * Each call builds its own host activity.
     */
    static <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Only EnableNotice and CommentNotice vary, and the other three flags are fixed at 1. For
     * example, settings(1, 0) turns off just the comment flag.
     */
    static String settings(int enable, int comment) {
        return "{\"EnableNotice\":" + enable + ",\"CommentNotice\":" + comment + ",\"PraiseNotice\":1,\"FollowNotice\":1,\"AnchorUpdate\":1}";
    }

    @Test
    public void noticeSwitchIsSavedAndShownAgainOnReopening() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // With EnableNotice 1 the screen lists five switch rows, and row 1 is the comment
            // switch.
            api.reply("Center/User/UpdateSetting", settings(1, 1));
            NewMsgSetActivity.start(host);
            // The captured intent is kept and reused later to open the screen a second time.
            Intent open = shadowOf(host).getNextStartedActivity();
            NewMsgSetActivity set = start(NewMsgSetActivity.class, open);
            assertTrue(api.requests.toString(), FakeApi.await(() -> set.adapter.getData().size() == 5));
            CompoundButton comment = row(list(set), 1).findViewById(R.id.swNotice);
            assertTrue(comment.isChecked());

            // Requests are cleared so the first UpdateSetting found below is the save made by the
            // click.
            api.requests.clear();
            // The reply is changed before the click so the reload after saving already returns the
            // comment switch as off.
            api.reply("Center/User/UpdateSetting", settings(1, 0));
            comment.performClick();
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("UpdateSetting") != null));
            String request = api.request("UpdateSetting");
            // The save must name the comment flag and send val=0.
            assertTrue(request, request.contains("CommentNotice") && request.contains("val=0"));
            assertTrue(FakeApi.await(() -> !((CompoundButton) row(list(set), 1).findViewById(R.id.swNotice)).isChecked()));

            // Opened again later: the saved switch stays off.
            NewMsgSetActivity again = start(NewMsgSetActivity.class, open);
            assertTrue(FakeApi.await(() -> again.adapter.getData().size() == 5));
            // On the fresh screen, row 1 (comment) is off while row 2 keeps the value 1 from the
            // reply.
            assertFalse(((CompoundButton) row(list(again), 1).findViewById(R.id.swNotice)).isChecked());
            assertTrue(((CompoundButton) row(list(again), 2).findViewById(R.id.swNotice)).isChecked());
        }
    }

    @Test
    public void theMasterNoticeSwitchTappedAgainBeforeTheReloadAnswersIsSaved() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/User/UpdateSetting", settings(0, 1));
            NewMsgSetActivity set = start(NewMsgSetActivity.class, new Intent(host, NewMsgSetActivity.class));
            // With EnableNotice 0, only the master switch row is listed.
            assertTrue(FakeApi.await(() -> set.adapter.getData().size() == 1));
            CompoundButton master = row(list(set), 0).findViewById(R.id.swNotice);
            api.requests.clear();
            master.performClick();
            // until the save is answered and the reload asked for; the reload's answer is left waiting
            for (int i = 0; i < 1500 && api.requests.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The second tap comes while the reload is still unanswered.
            master.performClick();
            assertTrue(FakeApi.await(() -> api.requests.size() >= 3));
            // The third request must be the second tap's save, setting EnableNotice back to 0.
            assertTrue(api.requests.get(2), api.requests.get(2).contains("EnableNotice") && api.requests.get(2).contains("val=0"));
        }
    }

    @Test
    public void messagesShowTheUsersDynamicsAndSystemNotices() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // A single reply carries both the Dynamic and the Sys lists, and each fragment must
            // show only its own list.
            api.reply("Center/Notice/getNoticeList", "{\"Dynamic\":{\"Total\":1,\"List\":[{\"Title\":\"Ann liked your tale\",\"Cont\":\"Bear Wakes\","
                    + "\"Date\":\"12-16\",\"Type\":1,\"Url\":\"\"}]},\"Sys\":{\"Total\":1,\"List\":[{\"Title\":\"New tales this week\","
                    + "\"Cont\":\"ten new\",\"Date\":\"12-15\",\"Type\":1,\"Url\":\"\"}]}}");
            MyMsgDynamicFragment dynamics = show(new MyMsgDynamicFragment());
            assertTrue(api.requests.toString(), FakeApi.await(() -> BrowseJobsTest.hasText(dynamics.getView(), "Ann liked your tale")));
            assertFalse(BrowseJobsTest.hasText(dynamics.getView(), "New tales this week"));
            MyMsgNoticeFragment notices = show(new MyMsgNoticeFragment());
            assertTrue(FakeApi.await(() -> BrowseJobsTest.hasText(notices.getView(), "New tales this week")));
            // The request sent first asks from offset 0.
            assertTrue(api.request("getNoticeList").contains("offset=0"));
        }
    }

    @Test
    public void collectedStoriesAndAlbumsOpenTheirScreens() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // ItemType 1 is a story and ItemType 2 is an album, and each opens a different screen.
            api.reply("getMyFavoriteStory", "{\"Total\":2,\"List\":[{\"ItemId\":51,\"ItemType\":1,\"Title\":\"Bear Wakes\"},"
                    + "{\"ItemId\":5,\"ItemType\":2,\"Title\":\"Bear Tales\"}]}");
            StoryCollectActivity collects = start(StoryCollectActivity.class, new Intent(host, StoryCollectActivity.class));
            assertTrue(api.requests.toString(), FakeApi.await(() -> collects.adapter.getData().size() == 2));
            assertTrue(BrowseJobsTest.hasText(list(collects), "Bear Wakes"));
            row(list(collects), 0).performClick();
            Intent story = shadowOf(collects).getNextStartedActivity();
            assertEquals(StoryPlayActivity_.class.getName(), story.getComponent().getClassName());
            // Both ids are passed to the next screen as strings, not ints.
            assertEquals("51", story.getStringExtra("storyId"));
            row(list(collects), 1).performClick();
            Intent album = shadowOf(collects).getNextStartedActivity();
            assertEquals(SpecialExtActivity.class.getName(), album.getComponent().getClassName());
            assertEquals("5", album.getStringExtra("specialId"));
        }
    }

    @Test
    public void collectedVideosCountInTheirTab() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Favorite/getFavoriteVideo", "{\"Total\":2,\"List\":[{\"ItemId\":61,\"Title\":\"Bear Dance\",\"Cover\":\"\","
                    + "\"ItemLength\":\"01:00\",\"UserNick\":\"Ann\"},{\"ItemId\":62,\"Title\":\"Bear Song\",\"Cover\":\"\",\"ItemLength\":\"02:00\",\"UserNick\":\"Ann\"}]}");
            // The collections screen opens on its video tab.
            MyCollectActivity.launch(host, Constant.MediaType.VIDEO);
            MyCollectActivity collects = start(MyCollectActivity.class, shadowOf(host).getNextStartedActivity());
            // The tab title carries the count, here 2.
            assertTrue(api.requests.toString(), FakeApi.await(() -> BrowseJobsTest.hasText(collects.getWindow().getDecorView(), "视频(2)")));
            assertTrue(BrowseJobsTest.hasText(collects.getWindow().getDecorView(), "Bear Song"));
            Fragment videos = null;
            // The last MyVideoCollectFragment among the attached fragments is taken.
            for (Fragment f : collects.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.obdeno.story.mvp.v.fragment.MyVideoCollectFragment) videos = f;
            }
            BrowseJobsTest.tapRow(videos.getView().findViewById(R.id.basePullRV), 1);
            Intent video = shadowOf(collects).getNextStartedActivity();
            assertEquals(com.obdeno.story.VideoDetailActivity.class.getName(), video.getComponent().getClassName());
            // Row 1 is the second video, so its id 62 must appear somewhere in the extras.
            assertTrue(video.getExtras().toString(), video.getExtras().toString().contains("62"));
        }
    }

    @Test
    public void videoLikesListTheirUsers() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Video/VideoPraise/getPraiseList", "{\"Total\":1,\"List\":[{\"UserId\":7,\"UserNick\":\"Ann\",\"AvatarUrl\":\"\"}]}");
            LikeListActivity.launch(host, "9", 2);
            LikeListActivity likes = start(LikeListActivity.class, shadowOf(host).getNextStartedActivity());
            assertTrue(api.requests.toString(), FakeApi.await(() -> BrowseJobsTest.hasText(likes.getWindow().getDecorView(), "Ann")));
            // The id passed to launch is sent as video_id.
            assertTrue(api.request("getPraiseList"), api.request("getPraiseList").contains("video_id=9"));
        }
    }

    @Test
    public void albumIntroShowsTheBriefAndOpensItsPage() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Album/getAlbumInfo", "{\"AlbumInfo\":{\"AlbumId\":5,\"Title\":\"Bear Tales\",\"Type\":0,\"IsBuy\":0,\"Cover\":\"\","
                    + "\"Brief\":\"Tales of a bear\",\"LinkTitle\":\"More bears\",\"LinkUrl\":\"http://127.0.0.1:9/bears.html\",\"Price\":\"0\"},"
                    + "\"StoryList\":[],\"StoryListInfo\":{\"Offset\":0,\"Total\":0}}");
            SpecialExtActivity.start(host, 5);
            SpecialExtActivity album = start(SpecialExtActivity.class, shadowOf(host).getNextStartedActivity());
            // The intro fragment is found among the album screen's attached fragments.
            SpecialIntroFragment intro = null;
            for (Fragment f : album.getSupportFragmentManager().getFragments()) {
                if (f instanceof SpecialIntroFragment) intro = (SpecialIntroFragment) f;
            }
            // intro is reassigned in the loop, so the lambda below can only capture it through
            // this single-assignment copy.
            SpecialIntroFragment shown = intro;
            assertTrue(api.requests.toString(), FakeApi.await(() -> shown.getView() != null
                    && BrowseJobsTest.hasText(shown.getView(), "Tales of a bear")));
            // Tapping the link text opens the album's LinkUrl in the web screen.
            shown.getView().findViewById(R.id.specialIntroH5Tv).performClick();
            Intent page = shadowOf(album).getNextStartedActivity();
            assertEquals(AppWebActivity_.class.getName(), page.getComponent().getClassName());
            AppWebActivity web = start(AppWebActivity_.class, page);
            // The web screen must have loaded exactly that LinkUrl.
            assertEquals("http://127.0.0.1:9/bears.html", shadowOf(web.wvWeb).getLastLoadedUrl());
        }
    }

    @Test
    public void theAlbumsFavouriteButtonAddsTheAlbum() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The second reply answers the favourite call that the menu action makes.
            api.reply("Common/Album/getAlbumInfo", "{\"AlbumInfo\":{\"AlbumId\":5,\"Title\":\"Bear Tales\",\"Type\":0,\"IsBuy\":0,\"IsFavorite\":0,"
                    + "\"Cover\":\"\",\"Price\":\"0\"},\"StoryList\":[],\"StoryListInfo\":{\"Offset\":0,\"Total\":0}}")
                    .reply("Common/Favorite/add", "\"1\"");
            SpecialExtActivity.start(host, 5);
            SpecialExtActivity album = start(SpecialExtActivity.class, shadowOf(host).getNextStartedActivity());
            android.widget.TextView title = album.findViewById(R.id.special_title);
            // The title is shown only after the album info has loaded, so the menu is used after
            // that.
            assertTrue(api.requests.toString(), FakeApi.await(() -> "Bear Tales".equals(title.getText().toString())));
            ((androidx.appcompat.widget.Toolbar) album.findViewById(R.id.specialToolbar)).getMenu()
                    .performIdentifierAction(R.id.special_menu_collection, 0);
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("Common/Favorite/add") != null));
            // The add request names the album id 5.
            assertTrue(api.request("Common/Favorite/add").contains("itemid=5"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPickedFromTheGalleryIsCroppedAndUploaded() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/User/uploadAvatar", "{\"AvatarUrl\":\"http://127.0.0.1:9/a.jpg\"}");
            File source = new File(host.getCacheDir(), "wide.png");
            // A 400x200 picture is saved to the cache so the crop has a non-square source.
            Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
            wide.eraseColor(0xFF3366CC);
            try (FileOutputStream out = new FileOutputStream(source)) {
                wide.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            EditProfileActivity_ profile = start(EditProfileActivity_.class, new Intent());
            // This calls the same method as the avatar menu's pick-picture entry and expects a
            // pick intent.
            profile.requestAlbumPermission(); // the avatar menu's "选择图片"
            Intent gallery = shadowOf(profile).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            // The pick result hands back the saved file, and the profile then starts the crop
            // screen.
            shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

            Intent crop = shadowOf(profile).getNextStartedActivity();
            assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
            UCropActivity screen = start(UCropActivity.class, crop);
            screen.findViewById(R.id.ucropPhotoboxFinish).performClick();
            // The finish button ends the crop screen once its output has been written.
            assertTrue(FakeApi.await(screen::isFinishing));
            // If the result code is not OK, the failure message shows the result extras.
            assertEquals(String.valueOf(shadowOf(screen).getResultIntent().getExtras()), Activity.RESULT_OK, shadowOf(screen).getResultCode());
            Uri cropped = shadowOf(screen).getResultIntent().getParcelableExtra(ImageCrop.EXTRA_OUTPUT_URI);
            Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
            // A 400x200 source cropped to a square keeps its full 200 px height.
            assertEquals(saved.getWidth(), saved.getHeight()); // the 300:300 avatar ratio
            assertEquals(200, saved.getHeight());

            // The crop result is passed back to the profile, which then uploads the avatar.
            shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("uploadAvatar") != null));
        }
    }

    /** The device's pictures as the media store lists them: a.png in Camera, b.png in Download. */
    public static class Pictures extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            File dir = getContext().getCacheDir();
            cursor.addRow(new Object[] {1, new File(dir, "a.png").getPath(), "c", "Camera", 2, 400, 200});
            cursor.addRow(new Object[] {2, new File(dir, "b.png").getPath(), "d", "Download", 1, 400, 200});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void galleryPicksAFolderAndCropsThePictureTapped() {
        // The provider is registered under the media authority so the gallery's media queries
        // reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, "media");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        PhotoAlbumActivity.start(host, 0, 0, 1, 1, 5);
        PhotoAlbumActivity album = start(PhotoAlbumActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView grid = album.findViewById(R.id.image_grid);
        // One camera tile plus one tile for each of the two pictures.
        assertEquals(3, grid.getAdapter().getItemCount()); // the camera tile and both pictures

        album.findViewById(R.id.tv_titlebar_left).performClick();
        Intent folders = shadowOf(album).getNextStartedActivity();
        PhotoAtlasActivity atlas = start(PhotoAtlasActivity.class, folders);
        RecyclerView list = atlas.findViewById(R.id.rec_atlas);
        assertTrue(BrowseJobsTest.hasText(list, "Download"));
        // The tap on row 2 narrows the grid to the Download folder, as the count after the result
        // shows.
        row(list, 2).performClick();
        assertTrue(atlas.isFinishing());
        // The atlas result is passed back to the album by hand, since nothing delivers it
        // automatically here.
        shadowOf(album).receiveResult(folders, shadowOf(atlas).getResultCode(), shadowOf(atlas).getResultIntent());
        assertEquals(2, grid.getAdapter().getItemCount()); // the camera tile and b.png

        // Row 1 of the grid follows the camera tile, so it is b.png.
        row(grid, 1).performClick();
        Intent crop = shadowOf(album).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("b.png", ((Uri) crop.getParcelableExtra(ImageCrop.EXTRA_INPUT_URI)).getLastPathSegment());
    }

    @Test
    public void netTestReportsAnApiThatCannotBeReached() throws Exception {
        // No FakeApi is opened, so the test waits for the result text to contain the bracketed
        // marker the screen writes for a check that failed.
        NetTestActivity net = start(NetTestActivity_.class, new Intent());
        assertTrue(FakeApi.await(() -> net.resultView.getText().toString().contains("[失败]")));
    }
}
