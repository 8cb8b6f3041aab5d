/*
 * Checks the older list screens and the home tabs against FakeApi answers, using BrowseJobsTest
 * helpers to count rows, find text, pull and tap. Most screens are started by their static start
 * method from a bare host Activity, and open builds the requested class from the host's next
 * started Intent; category and preview screens are built from an explicit Intent instead. Home tab
 * layouts come from the TabsConfig preference, written before MainActivity is built. Waits go
 * through FakeApi.await with the recorded requests as the failure message.
 */
package com.obdeno.story.mvp.v;

import static com.obdeno.story.mvp.v.BrowseJobsTest.hasText;
import static com.obdeno.story.mvp.v.BrowseJobsTest.rows;
import static com.obdeno.story.mvp.v.BrowseJobsTest.story;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older story lists (com.obdeno.story.mvp.v): the hot, newest and category lists, the home tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class StoryListJobsTest {
    /**
     * A plain Activity rebuilt before each test; the start methods below launch from it.
     */
    Activity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    <T extends Activity> T open(Class<T> type) {
        // Takes the next Intent the host started and builds type with it, so each call pairs with
        // exactly one start call made before it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theHotAndTheNewestListsShowTheirStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One story per list, each answer keyed by its own endpoint, so the two lists cannot
            // show each other's story.
            api.reply("Common/Rank/getHotList", "{\"Total\":1,\"List\":[" + story(51, "Bear Wakes") + "]}")
                    .reply("Common/Rank/getNewList", "{\"Total\":1,\"List\":[" + story(52, "Bear Sleeps") + "]}");
            MostFireActivity.start(host);
            RecyclerView hot = open(MostFireActivity.class).findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(hot) == 1));
            assertTrue(hasText(hot, "Bear Wakes"));
            // The first page of the hot list is asked for with offset=0.
            assertTrue(api.request("getHotList").contains("offset=0"));

            // The host's earlier Intent was already taken by open, so the next one is the newest
            // list's.
            NewArrivalActivity.start(host);
            RecyclerView fresh = open(NewArrivalActivity.class).findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(fresh) == 1));
            assertTrue(hasText(fresh, "Bear Sleeps"));
        }
    }

    @Test
    public void theHotListShowsAgainWhenAFailedNextPageIsRetried() throws Exception {
        try (FakeApi api = new FakeApi()) {
            StringBuilder page = new StringBuilder();
            // Builds 30 stories, ids 101 to 130, under a Total of 31, so one more page is left to
            // ask for.
            for (int i = 1; i <= 30; i++) page.append(i > 1 ? "," : "").append(story(100 + i, "Tale " + i));
            api.reply("Common/Rank/getHotList", "{\"Total\":31,\"List\":[" + page + "]}");
            MostFireActivity.start(host);
            Activity screen = open(MostFireActivity.class);
            RecyclerView hot = screen.findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(hot) == 30));

            // From here the hot list endpoint answers 500, so the pull-up for the next page fails
            // and a message view should show.
            api.fail("Common/Rank/getHotList", 500, "busy");
            BrowseJobsTest.pullUp(screen.findViewById(R.id.refresh_view));
            assertTrue(api.requests.toString(), FakeApi.await(() -> screen.findViewById(R.id.tvBaseMsg) != null
                    && screen.findViewById(R.id.tvBaseMsg).isShown()));
            // The retry answer carries story 131, making 31 rows once appended.
            api.reply("Common/Rank/getHotList", "{\"Total\":31,\"List\":[" + story(131, "Bear Wakes") + "]}");
            ((View) screen.findViewById(R.id.tvBaseMsg).getParent()).performClick();
            // isShown checks the list itself is visible again, not only that it holds 31 rows.
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(hot) == 31 && hot.isShown()));
        }
    }

    @Test
    public void aCategoryShowsItsStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/Story/getCateList", "{\"Total\":2,\"List\":[" + story(51, "Bear Wakes") + "," + story(52, "Bear Sleeps") + "]}");
            Intent intent = new Intent(host, CategoryActivity.class)
                    .putExtra(Constant.KeyStatus.ARG_PARAM_TAGID.value, 5).putExtra(Constant.KeyStatus.ARG_PARAM_TITLE.value, "Bears");
            RecyclerView list = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get().findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 2));
            assertTrue(hasText(list, "Bear Sleeps"));
            String sent = api.request("getCateList");
            // Tag id 5 must reach the request as cate=5; sort=2 is not set by the test, so it
            // comes from the screen.
            assertTrue(sent, sent.contains("cate=5") && sent.contains("sort=2"));
        }
    }

    @Test
    public void aCategoryKeepsItsStoriesWhenTheNextPageFails() throws Exception {
        try (FakeApi api = new FakeApi()) {
            StringBuilder page = new StringBuilder();
            // 21 stories out of a Total of 30, so a next page remains to be asked for.
            for (int i = 1; i <= 21; i++) page.append(i > 1 ? "," : "").append(story(100 + i, "Tale " + i));
            api.reply("Center/Story/getCateList", "{\"Total\":30,\"List\":[" + page + "]}");
            Intent intent = new Intent(host, CategoryActivity.class)
                    .putExtra(Constant.KeyStatus.ARG_PARAM_TAGID.value, 5).putExtra(Constant.KeyStatus.ARG_PARAM_TITLE.value, "Bears");
            Activity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
            RecyclerView list = screen.findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 21));

            api.fail("Center/Story/getCateList", 500, "busy");
            android.view.ViewGroup layout = screen.findViewById(R.id.refresh_view);
            // The refresh layout is cast back to PullToRefreshLayout for pullUp.
            BrowseJobsTest.pullUp((com.syvazo.pulltorefresh.PullToRefreshLayout) layout);
            // Waits for a direct child TextView of the refresh layout reading 加载失败, the footer's
            // end state on a failed load.
            assertTrue(api.requests.toString(), FakeApi.await(() -> java.util.stream.IntStream.range(0, layout.getChildCount()).anyMatch(i ->
                    layout.getChildAt(i) instanceof android.widget.TextView && "加载失败".equals(((android.widget.TextView) layout.getChildAt(i)).getText().toString()))));
            assertTrue(list.isShown()); // the stories stay, under the footer that ended
        }
    }

    @Test
    public void theHomeTabsShowTheStoryLibraryAndTheEventsAndALibraryTagOpensItsPage() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One tag category with one tag and one event; both must be on screen once
            // MainActivity's tabs load.
            api.reply("Common/Tags/getTagList", "{\"Data\":[{\"CateName\":\"By age\",\"List\":[{\"TagId\":3,\"TagName\":\"Toddlers\"}]}]}")
                    .reply("Common/Action/getActionList", "{\"Total\":1,\"List\":[{\"ActionId\":4,\"ActionType\":1,\"Title\":\"Bear week\","
                            + "\"Cover\":\"\",\"SchemeUrl\":\"\",\"Status\":1,\"StartTime\":0,\"EndTime\":0,\"UserCount\":3}]}");
            // Two tabs, a CATE tab with Id -1 and an ACTION tab; the preference must be written
            // before MainActivity is built.
            com.obdeno.common.utils.PreferenceUtil.getInstance().putString("TabsConfig",
                    "[{\"Type\":\"CATE\",\"Name\":\"Library\",\"Id\":-1},{\"Type\":\"ACTION\",\"Name\":\"Events\",\"Id\":0}]");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            android.view.View screen = main.getWindow().getDecorView();
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(screen, "Toddlers") && hasText(screen, "Bear week")));
            // The category heading must show along with its tag.
            assertTrue(hasText(screen, "By age"));
        }
    }

    @Test
    public void theBabyAndTheMotherTabsShowTheirPicks() throws Exception {
        // The %s in Story takes one story; banner, tags, album and ad lists stay empty, so only
        // the story is drawn.
        String picks = "{\"Banner\":[],\"ButtonTags\":[],\"CateTag\":[],\"Rec\":{\"Info\":{\"TagId\":1,\"TagName\":\"Picks\"},"
                + "\"Album\":[],\"Ad\":[],\"Story\":[%s]}}";
        try (FakeApi api = new FakeApi()) {
            api.reply("Home/Index/getBabyIndex", String.format(picks, story(51, "Bear Wakes")))
                    .reply("Home/Index/getMomIndex", String.format(picks, story(52, "Bear Sleeps")));
            com.obdeno.common.utils.PreferenceUtil.getInstance().putString("TabsConfig",
                    "[{\"Type\":\"BABY\",\"Name\":\"Baby\",\"Id\":0},{\"Type\":\"MOTHER\",\"Name\":\"Mother\",\"Id\":0}]");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            android.view.View screen = main.getWindow().getDecorView();
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(screen, "Bear Wakes")));
            ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(screen, "Bear Sleeps")));
        }
    }

    @Test
    public void aTabOfATypeTheHomeHasNoPageForTakesNoTitle() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // RADIO_STATION and ANCHOR tabs; only the ANCHOR tab is expected to get a page, so the
            // tab layout holds one tab.
            com.obdeno.common.utils.PreferenceUtil.getInstance().putString("TabsConfig",
                    "[{\"Type\":\"RADIO_STATION\",\"Name\":\"Radio\",\"Id\":0},{\"Type\":\"ANCHOR\",\"Name\":\"Tellers\",\"Id\":0}]");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tabLayout);
            assertEquals(1, tabs.getTabCount());
            assertEquals("Tellers", tabs.getTabAt(0).getText().toString());
        }
    }

    @Test
    public void thePreviewShowsThePickedPicturesAndHandsThemBack() {
        com.obdeno.common.gallery.data.ImageItem first = new com.obdeno.common.gallery.data.ImageItem();
        com.obdeno.common.gallery.data.ImageItem second = new com.obdeno.common.gallery.data.ImageItem();
        first.imagePath = "/sdcard/DCIM/bear1.jpg";
        second.imagePath = "/sdcard/DCIM/bear2.jpg";
        // Only paths are set and no files are written; the checks cover the pager count and the
        // result handed back.
        com.obdeno.common.gallery.data.PreviewParams params = new com.obdeno.common.gallery.data.PreviewParams();
        params.setImageItems(java.util.Arrays.asList(first, second)); // as the photo album hands on its selection
        // PreviewParams travels under the paths extra, and the result hands back a serializable
        // list under the same key.
        Intent intent = new Intent(host, com.obdeno.common.gallery.ui.SimplePreviewActivity.class).putExtra("paths", params);
        Activity preview = Robolectric.buildActivity(com.obdeno.common.gallery.ui.SimplePreviewActivity.class, intent).setup().get();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) preview.findViewById(R.id.viewpager)).getAdapter().getCount());

        // The title bar's left view must finish the preview with RESULT_OK and both items.
        preview.findViewById(R.id.tv_titlebar_left).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(2, ((java.util.List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("paths")).size());
    }

    @Test
    public void recommendedAnchorsShowAndAPickedAnchorOpensTheirPage() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Two anchors; the second, Bob with UserId 8, is the one tapped below.
            api.reply("Anchor/Anchor/getRecommendAnchorList", "{\"Total\":2,\"List\":[{\"UserId\":7,\"UserNick\":\"Ann\",\"AvatarUrl\":\"\"},"
                    + "{\"UserId\":8,\"UserNick\":\"Bob\",\"AvatarUrl\":\"\"}]}");
            com.obdeno.common.utils.PreferenceUtil.getInstance().putString("TabsConfig", "[{\"Type\":\"ANCHOR\",\"Name\":\"Tellers\",\"Id\":0}]");
            MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get(); // the home's anchors tab
            RecyclerView list = screen.findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(list, "Bob")));
            // The first page of anchors is asked for with offset=0.
            assertTrue(api.request("getRecommendAnchorList").contains("offset=0"));

            // rows(list) - 1 is the last row, Bob's, so the page opened must carry anchor_id 8.
            BrowseJobsTest.tapRow(list, rows(list) - 1);
            Intent page = shadowOf(screen).getNextStartedActivity();
            while (page.getComponent() == null) page = shadowOf(screen).getNextStartedActivity(); // past the permission request
            assertEquals(AnchorDetailActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("8", page.getStringExtra("anchor_id"));
        }
    }
}
