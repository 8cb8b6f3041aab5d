/*
 * Robolectric tests that follow three lists, each shown inside a larger screen, to the screen or
 * request a tapped row leads to. Each test registers the server replies it needs on a FakeApi and
 * opens the screen the way the app would. It then taps a row with PlayingJobsTest's helpers and
 * checks both the request that went out and the Intent that was started. The FakeApi belongs to a
 * try-with-resources block, so it is closed when each test ends.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jalmerio.story.FakeApi;
import com.obdeno.common.share.DataStore;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lists inside other screens that lead to a player: an anchor's videos, the look tab's video blocks and the search history. */
@RunWith(RobolectricTestRunner.class)
public class PlayingFragmentsTest {

    @Test
    public void anAnchorsVideoTabListsTheirVideosAndPlaysOne() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The anchor info reports one video but leaves its list empty, so the tapped row can
            // only come from the separate video-list reply registered next.
            api.reply("Anchor/Anchor/getAnchorInfo", "{\"Info\":{\"UserId\":7,\"UserNick\":\"Ann\",\"Brief\":\"\",\"AvatarUrl\":\"\",\"Bg\":\"\","
                    + "\"IsFollow\":0,\"ListenerNum\":10,\"FollowNum\":2,\"ProductNum\":\"3\",\"Type\":1},\"Story\":{\"Total\":0,\"List\":[]},"
                    + "\"Album\":{\"Total\":0,\"List\":[]},\"Video\":{\"Total\":1,\"List\":[]}}");
            api.reply("Video/Video/getVideoListByAnchorId", "{\"Total\":1,\"List\":[{\"VideoId\":\"77\",\"Title\":\"小熊跳舞\",\"PlayCount\":\"5\"}]}");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The launcher only records an intent on the bare host activity; that recorded intent
            // is then given to Robolectric to build the real anchor screen.
            AnchorDetailActivity.Launcher.start(host, 7);
            Activity anchor = Robolectric.buildActivity(AnchorDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            // The pager gets its adapter only after the asynchronous load, so selecting page index
            // 2 any earlier would have no page to move to.
            assertTrue(FakeApi.await(() -> ((ViewPager) anchor.findViewById(R.id.pager)).getAdapter() != null));
            ((ViewPager) anchor.findViewById(R.id.pager)).setCurrentItem(2, false);

            Intent video = PlayingJobsTest.tapRow(anchor, "小熊跳舞");
            // The video-list request must carry the anchor id 7 that was passed to the launcher.
            assertTrue(api.request("Video/Video/getVideoListByAnchorId").contains("7"));
            assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
            // The tapped row's VideoId "77" must reach the detail screen in the "uid" extra.
            assertEquals("77", video.getStringExtra("uid"));
        }
    }

    @Test
    public void theLookTabShowsItsVideoBlocksAndOpensAVideo() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One content block holding one video item under the label 动画; the label is looked up
            // afterwards to show that the block's heading was drawn.
            api.reply("Xcx/QBStory/getLookPage", "{\"List\":[{\"Type\":\"content\",\"Data\":{\"Type\":1,\"CountPerLine\":3,\"Count\":1,\"Total\":1,"
                    + "\"List\":[{\"ItemId\":77,\"ItemType\":5,\"ContentType\":1,\"Title\":\"小熊跳舞\"}],\"Label\":{\"Id\":\"\",\"Name\":\"动画\"}}}],\"Total\":1}");
            // The main screen opens on its first tab; clicking the indicator's second child
            // switches to the tab that loads getLookPage.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.mMainIndicator)).getChildAt(1).performClick();

            Intent video = PlayingJobsTest.tapRow(main, "小熊跳舞");
            assertTrue(PlayingJobsTest.find(main.getWindow().getDecorView(), "动画") != null);
            assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
            assertEquals("77", video.getStringExtra("uid"));
        }
    }

    @Test
    public void aPastSearchIsListedAndSearchedAgainWhenPicked() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Seeds the stored search history with one entry before the search screen is created,
            // so the history list is built from it.
            DataStore.getInstance().putString("story_jalmerio_history_spu", "[{\"searchContent\":\"小熊\",\"viewType\":12624}]");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // An empty keyword opens the screen without searching, which leaves the history list
            // on screen.
            StorySearchActivity.start(host, "");
            Activity search = Robolectric.buildActivity(StorySearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            PlayingJobsTest.tap(search, "小熊");
            // The search starts asynchronously after the tap, so the test waits for the request
            // before reading it.
            assertTrue(FakeApi.await(() -> api.request("Common/Search/search") != null));
            // The request's str parameter must hold the picked entry's text in its URL-encoded
            // form.
            assertTrue(api.request("Common/Search/search").contains("str=%E5%B0%8F%E7%86%8A"));
        }
    }
}
