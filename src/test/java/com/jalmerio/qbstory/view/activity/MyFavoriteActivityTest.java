/*
 * Covers the favourites screen against canned FakeApi replies for its three tabs, albums, stories
 * and videos. open sets a token and builds the screen from the Intent its launch helper starts, on
 * a chosen tab. Removal is tested through longPress, which replays a real touch sequence, then the
 * popup's clear button. Before that click, the tab's list reply is swapped for NONE so that the
 * reload after removal comes back empty. The last test recreates the screen and checks that the
 * story tab still shows its item.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourites: the album tab lists the favourite albums; a long press removes one. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {
    /**
     * An empty page that serves both the tabs with no favourites and the reload after a removal.
     */
    private static final String NONE = "{\"Total\":0,\"List\":[]}";

    @Test
    public void listsFavouriteAlbumsAndRemovesOne() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The album reply has ItemId 11 and ItemType 2; the story and video tabs get empty
            // pages.
            api.reply("Common/Favorite/getFavoriteAllAlbum", "{\"Total\":1,\"List\":[{\"ItemId\":11,\"ItemType\":2,\"Title\":\"Moon Album\",\"ContentType\":\"0\",\"Cover\":\"\",\"Recommend\":\"Bedtime\",\"NewItemTitle\":\"Part 1\"}]}")
                    .reply("Common/Favorite/getFavoriteVersion", NONE).reply("Common/Favorite/getFavoriteVideo", NONE)
                    .reply("Common/Favorite/remove", "{}");
            MyFavoriteActivity favourites = open(Constant.MediaType.ALBUM);
            View root = favourites.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> MsgActivityTest.texts(root).contains("Moon Album")));
            // The tab label carries the reply's Total in parentheses, so Total 1 gives a count of
            // 1.
            assertTrue(MsgActivityTest.texts(root).contains("专辑(1)"));

            // A long press on the album row offers removal.
            longPress(root, favourites.findViewById(R.id.layout_album_item));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(popup);
            // Registered before the click, so the list reload that follows the removal finds no
            // albums.
            api.reply("Common/Favorite/getFavoriteAllAlbum", NONE);
            popup.getContentView().findViewById(R.id.popupSlideFormBottom_clear).performClick();
            assertTrue(FakeApi.await(() -> api.request("Common/Favorite/remove") != null));
            String sent = api.request("Common/Favorite/remove");
            // The album is identified by its ItemId 11, and a type field must be sent with it.
            assertTrue(sent, sent.contains("11") && sent.contains("type"));
            // The album tab (the first list) no longer holds the album, and its count is gone.
            BaseQuickAdapter<?, ?> albums = (BaseQuickAdapter<?, ?>) ((RecyclerView) favourites.findViewById(R.id.basePullRV)).getAdapter();
            // Both halves must hold: the adapter is empty and the plain label, without a count, is
            // shown.
            assertTrue(FakeApi.await(() -> albums.getData().isEmpty() && MsgActivityTest.texts(root).contains("专辑")));
            assertFalse(MsgActivityTest.texts(root).contains("专辑(1)"));
        }
    }

    /**
     * A fixed phone-sized screen keeps the story row inside the root's height, which longPress
     * asserts.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLongPressOnAStoryRowRemovesIt() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Favorite/getFavoriteVersion", "{\"Total\":1,\"List\":[{\"ItemId\":51,\"ItemType\":1,\"VersionId\":61,\"Title\":\"Bear Wakes\",\"TimeLen\":\"03:00\"}]}")
                    .reply("Common/Favorite/getFavoriteAllAlbum", NONE).reply("Common/Favorite/getFavoriteVideo", NONE)
                    .reply("Common/Favorite/remove", "{}");
            MyFavoriteActivity favourites = open(Constant.MediaType.VOICE);
            View root = favourites.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> MsgActivityTest.texts(root).contains("Bear Wakes")));
            // The text view is climbed up to the RecyclerView's direct child, so the press lands
            // on the whole row, where the item listener sits.
            View row = PlayingJobsTest.find(root, "Bear Wakes");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            longPress(root, row);
            // Swapped before the click, as in the album test, so the reload returns no stories.
            api.reply("Common/Favorite/getFavoriteVersion", NONE);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupSlideFormBottom_clear).performClick();
            assertTrue(FakeApi.await(() -> api.request("Common/Favorite/remove") != null));
            String sent = api.request("Common/Favorite/remove");
            // For a story, the id sent is the VersionId 61, not the ItemId 51, and the type is 4
            // even though the reply's ItemType is 1.
            assertTrue(sent, sent.contains("itemid=61") && sent.contains("type=4"));
            // The adapter is taken from the row's own RecyclerView, the story tab's list, not the
            // first basePullRV.
            BaseQuickAdapter<?, ?> stories = (BaseQuickAdapter<?, ?>) ((RecyclerView) row.getParent()).getAdapter();
            assertTrue(FakeApi.await(() -> stories.getData().isEmpty()));
        }
    }

    @Test
    public void aRecreatedScreenKeepsEachTabsOwnList() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Favorite/getFavoriteVersion", "{\"Total\":1,\"List\":[{\"ItemId\":51,\"ItemType\":1,\"VersionId\":61,\"Title\":\"Bear Wakes\",\"TimeLen\":\"03:00\"}]}")
                    .reply("Common/Favorite/getFavoriteAllAlbum", NONE).reply("Common/Favorite/getFavoriteVideo", NONE);
            UserInfoModel.setAuth("a1");
            MyFavoriteActivity.launch(RuntimeEnvironment.getApplication(), Constant.MediaType.VOICE);
            ActivityController<MyFavoriteActivity> screen = Robolectric.buildActivity(MyFavoriteActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            assertTrue(FakeApi.await(() -> MsgActivityTest.texts(screen.get().getWindow().getDecorView()).contains("Bear Wakes")));

            screen.recreate(); // as after turning the device: the system restores the tabs' fragments
            // After recreation the story tab must show its item again, not an empty list or
            // another tab's list.
            assertTrue(FakeApi.await(() -> MsgActivityTest.texts(screen.get().getWindow().getDecorView()).contains("Bear Wakes")));
        }
    }

    /** A long press as a finger gives it: down at the view's middle, held past the long-press time, up. */
    static void longPress(View root, View view) {
        // getLocationInWindow gives window coordinates, which are what the decor root expects for
        // dispatched events.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The centre of the view, for example a row at y 300 with height 80 gives y 340.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // A point below the root would miss the view, so the test fails here rather than on a
        // silent missed press.
        assertTrue(y < root.getHeight());
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper past the long-press timeout, with 100 ms to spare, runs the
        // pending long-press callback before the finger is lifted.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The up event reuses t as its down time, so it closes the same gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Signed in, 我的收藏 opened on one tab the way the app launches it. */
    static MyFavoriteActivity open(Constant.MediaType type) {
        // The token is set before launch, so the first list requests go out as a signed-in user.
        UserInfoModel.setAuth("a1");
        // Building from the Intent the launch helper started puts the chosen tab in the extras
        // exactly as the app does.
        MyFavoriteActivity.launch(RuntimeEnvironment.getApplication(), type);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MyFavoriteActivity.class, start).setup().get();
    }
}
