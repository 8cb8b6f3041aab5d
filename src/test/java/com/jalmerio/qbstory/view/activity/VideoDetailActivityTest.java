/*
 * Tests the video detail screen with a fake server and Robolectric's media shadow. open() sets the
 * network type, registers the video's address with the media shadow, queues the video info answer
 * and waits for the title before handing the screen back. Tests then check playback through the
 * shared video manager, the favourites and play history screens, the mobile data prompt, pausing
 * and resuming with the lifecycle, a failed request for the next video, and the login notice for a
 * video that may not play.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.view.widget.layout.DetailVideoItemLayout;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video opens in its detail screen, which asks for it, plays it and puts it in the play history; one not to be
 *  played says why. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /**
     * Kept in a field so tearDown can end the screen even after a failed assertion.
     */
    private ActivityController<VideoDetailActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // The video manager is a shared instance, so its players are released here to keep one
        // test's video from still playing in the next.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Opens on wifi with a new local file as the video, so no prompt stops the play.
     */
    private VideoDetailActivity open(FakeApi api, int isPlay) throws Exception {
        // on wifi (on mobile data the screen asks first)
        return open(api, isPlay, ConnectivityManager.TYPE_WIFI, File.createTempFile("video5", ".mp4").getPath());
    }

    /**
     * Registering the address with a 600000 ms duration lets the media shadow prepare it; the
     * network's subtype is 0 because only its type is checked here.
     */
    private VideoDetailActivity open(FakeApi api, int isPlay, int network, String url) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        api.reply("Video/Video/getVideoInfo", "{\"Video\":{\"VideoId\":\"5\",\"Title\":\"小猪跳舞\",\"PlayUrl\":\"" + url
                + "\",\"IsPlay\":" + isPlay + ",\"PlayCount\":\"3\",\"PraiseCount\":\"1\"},"
                + "\"Album\":{\"AlbumId\":2,\"Title\":\"动画\",\"Type\":0},\"MiniAppShare\":\"\"}");
        VideoDetailActivity.launch(RuntimeEnvironment.getApplication(), "5");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity activity = controller.get();
        // Waiting for the title shows the info answer reached the screen before any test goes on.
        assertTrue(FakeApi.await(() -> "小猪跳舞".contentEquals(((TextView) activity.findViewById(R.id.tv_video_title)).getText())));
        // The screen asked for video 5, the id it was launched with.
        assertTrue(api.request("Video/Video/getVideoInfo").contains("video_id=5"));
        return activity;
    }

    @Test
    public void opensAndPlaysTheVideo() throws Exception {
        try (FakeApi api = new FakeApi()) {
            open(api, 1);
            assertTrue(FakeApi.await(() -> GSYVideoManager.instance().isPlaying()));
            // the play history's video tab lists it
            Activity history = Robolectric.buildActivity(MyPlayHistoryActivity.class).setup().get();
            // Page 1 of the history pager is its video tab; without switching, the video row would
            // not be laid out.
            ViewPager pages = history.findViewById(R.id.pager);
            pages.setCurrentItem(1);
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(history.getWindow().getDecorView(), "小猪跳舞") != null));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSignedInViewerFavouritesAFreeVideoByTouchAndRemovesItFromMyFavourites() throws Exception {
        try (FakeApi api = new FakeApi()) {
            UserInfoModel.setAuth("a1");
            api.reply("Common/Favorite/add", "\"\"").reply("Common/Favorite/remove", "{}").reply("Common/Favorite/getFavoriteVideo",
                    "{\"Total\":1,\"List\":[{\"ItemId\":5,\"ItemType\":5,\"Title\":\"小猪跳舞\",\"TimeLen\":\"00:03\"}]}");
            VideoDetailActivity activity = open(api, 1);
            // 收藏 shows for a video of any album type (0 here: a free video, whose album bar is hidden)
            QuestionsTest.tap(activity.findViewById(R.id.ll_favorite));
            // The touch goes to the whole favourite block; the icon after it changing to
            // icon_saved shows the add answer came back.
            ImageView icon = activity.findViewById(R.id.iv_favorite);
            assertTrue(FakeApi.await(() -> { shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_saved; }));
            assertTrue(api.request("Common/Favorite/add").contains("itemid=5"));
            // 我的收藏's 视频 tab lists it; a long press there removes it
            MyFavoriteActivity favourites = MyFavoriteActivityTest.open(Constant.MediaType.VIDEO);
            // MyFavoriteActivityTest.open is given the video type, so the favourites list asked
            // for is the video one, answered by getFavoriteVideo.
            View root = favourites.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(root, "小猪跳舞") != null));
            // The long press opens a popup; its clear button is what sends the remove request.
            MyFavoriteActivityTest.longPress(root, favourites.findViewById(R.id.mLayoutVideoVh));
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupSlideFormBottom_clear).performClick();
            assertTrue(FakeApi.await(() -> api.request("Common/Favorite/remove") != null));
            assertTrue(api.request("Common/Favorite/remove").contains("itemid=5"));
        } finally {
            UserInfoModel.setAuth("");
        }
    }

    @Test
    public void onMobileDataTheVideoPlaysOnceTheViewerGoesOn() throws Exception {
        try (FakeApi api = new FakeApi()) {
            Constant.setWifiPlayConstant(true);
            // not downloaded, so the screen asks before it plays on mobile data
            VideoDetailActivity activity = open(api, 1, ConnectivityManager.TYPE_MOBILE, "http://127.0.0.1:9/video5.mp4");
            // Wifi-only playback is on and the address is remote, so open() returns with the
            // confirm dialog showing instead of a playing video.
            Dialog prompt = ShadowDialog.getLatestDialog();
            TextView goOn = prompt.findViewById(R.id.btnCancelConfirm);
            assertEquals("继续播放", goOn.getText().toString());
            goOn.performClick();
            DetailVideoItemLayout player = activity.findViewById(R.id.topic_video_layout);
            // The play state is read from the screen's own video layout, which must reach the
            // playing state once the viewer goes on.
            assertTrue(FakeApi.await(() -> player.getPlayState() == GSYVideoPlayer.CURRENT_STATE_PLAYING));
        }
    }

    @Test
    public void aNextVideoWhoseInfoFailsStopsTheScreenThere() throws Exception {
        try (FakeApi api = new FakeApi()) {
            String url = File.createTempFile("video5", ".mp4").getPath();
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // a one-second video, after which the screen goes on to the next of its list
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
            // Wifi is set directly here instead of through open(), because this screen is launched
            // with a list and not with an id alone.
            api.reply("Video/Video/getVideoInfo", "{\"Video\":{\"VideoId\":\"5\",\"Title\":\"小猪跳舞\",\"PlayUrl\":\"" + url
                    + "\",\"IsPlay\":1,\"PlayCount\":\"3\",\"PraiseCount\":\"1\"},\"Album\":{\"AlbumId\":2,\"Title\":\"动画\",\"Type\":0},\"MiniAppShare\":\"\"}");
            ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> list = new ArrayList<>();
            for (int id = 5; id <= 7; id++) {
                Story story = new Story();
                story.setItemId(id);
                story.setIsPlay(1);
                ItemStoryData row = new ItemStoryData();
                row.setStory(story);
                list.add(row);
            }
            // The list holds items 5, 6 and 7, all playable, with 5 being the one launched, so the
            // screen has a next video to go to.
            VideoDetailActivity.Launcher.launchWithList(RuntimeEnvironment.getApplication(), "5", list);
            controller = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            VideoDetailActivity activity = controller.get();
            assertTrue(FakeApi.await(() -> GSYVideoManager.instance().isPlaying()));
            // the network drops: the next video's info does not come
            api.fail("Video/Video/getVideoInfo", 500, "网络不给力");
            // The failure is set up first, then two seconds of main-looper time pass, enough for
            // the one-second video to end and the screen to ask for the next video.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(FakeApi.await(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast())));
            // Two info requests: one for video 5 at the start and one for the next video, which
            // failed, so the screen did not retry.
            assertEquals(2, api.requests.stream().filter(r -> r.contains("getVideoInfo")).count());
            // The title still shows video 5, so the screen stayed on it after the failed request.
            assertEquals("小猪跳舞", ((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
        }
    }

    @Test
    public void aVideoPausedByLeavingTheScreenPlaysOnItsReturn() throws Exception {
        try (FakeApi api = new FakeApi()) {
            open(api, 1);
            assertTrue(FakeApi.await(() -> GSYVideoManager.instance().isPlaying()));
            controller.pause();
            // Pausing the screen's lifecycle is enough to stop the shared video manager.
            assertFalse(GSYVideoManager.instance().isPlaying());
            controller.resume();
            // Half a second of main-looper time passes after resume before playback is checked, so
            // work the screen posted on resume can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(FakeApi.await(() -> GSYVideoManager.instance().isPlaying()));
        }
    }

    @Test
    public void videoNotToBePlayedAsksForLogin() throws Exception {
        try (FakeApi api = new FakeApi()) {
            open(api, 0);
            // IsPlay 0 gives this toast at once, and the video is never started.
            assertEquals("请先登录，登录后才能播放", ShadowToast.getTextOfLatestToast());
            assertFalse(GSYVideoManager.instance().isPlaying());
        }
    }
}
