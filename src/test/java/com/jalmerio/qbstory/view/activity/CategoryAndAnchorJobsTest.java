/*
 * Checks the category, tag, anchor, ranking, members, album and video screens against canned
 * FakeApi answers, reusing BrowseJobsTest's row, text and tap helpers. Before each test it clears
 * ApiHelper's static _api field and EventBus's default instance by reflection. A screen is started
 * from host or from a screen under test, the started Intent is read off that activity's shadow
 * past any Intent without a component, and the target is built from it. Screens whose lists sit
 * inside fragments have them found by fragment type.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.BrowseJobsTest.hasText;
import static com.jalmerio.qbstory.view.activity.BrowseJobsTest.item;
import static com.jalmerio.qbstory.view.activity.BrowseJobsTest.row;
import static com.jalmerio.qbstory.view.activity.BrowseJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The category, anchor and hot-label screens; following an anchor from their page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp") // a tall screen: every row of a page is on it
public class CategoryAndAnchorJobsTest {
    /**
     * The bare activity that tests start screens from.
     */
    Activity host;

    @Before
    public void openHost() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs for every test, after the host is built.
        asInANewProcess();
    }

    /** As in a new process: the API client (ApiHelper) is built anew on this test's application, */
    public static void asInANewProcess() throws Exception {
        // The field is static, so set takes null as its target. If it were renamed,
        // getDeclaredField would throw NoSuchFieldException and every test would fail in setup.
        java.lang.reflect.Field api = com.jalmerio.qbstory.model.api.ApiHelper.class.getDeclaredField("_api");
        api.setAccessible(true);
        api.set(null, null);
        // and no screen of an earlier test is still subscribed to the app's events
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    <T extends Activity> T open(Activity from, Class<T> type) {
        // Unlike BrowseJobsTest.open, the source activity is given, so a screen can be opened from
        // another screen under test.
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen started from activity, past the permission request. */
    static Intent started(Activity activity) {
        // Returns null when no Intent with a component is left, and callers then throw on
        // getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAnchorsStoriesAndAlbumsShowInTheirTabsAndFollowingSendsTheFollow() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // reply returns the FakeApi, so answers chain. The info answer's Story and Album lists
            // are empty, so any rows the tabs show can only come from their own requests, answered
            // below.
            api.reply("Anchor/Anchor/getAnchorInfo", "{\"Info\":{\"UserId\":7,\"UserNick\":\"Ann\",\"Brief\":\"\",\"AvatarUrl\":\"\","
                    + "\"Bg\":\"\",\"IsFollow\":0,\"ListenerNum\":10,\"FollowNum\":2,\"ProductNum\":\"3\",\"Type\":1},"
                    + "\"Story\":{\"Total\":1,\"List\":[]},\"Album\":{\"Total\":1,\"List\":[]},\"Video\":{\"Total\":0,\"List\":[]}}")
                    .reply("Anchor/Anchor/getAnchorStory", "{\"Total\":1,\"List\":[" + item(51, 1, "Bear Wakes") + "]}")
                    .reply("Anchor/Anchor/getAlbumListByAnchorId", "{\"Total\":1,\"List\":[" + item(5, 2, "Bear Tales") + "]}")
                    .reply("Anchor/Follow/addFollow", "\"\"");
            AnchorDetailActivity.Launcher.start(host, 7);
            AnchorDetailActivity anchor = open(host, AnchorDetailActivity.class);
            assertTrue(api.requests.toString(), FakeApi.await(() -> "10".equals(text(anchor, R.id.activity_user_home_fans_num))));
            // Each stays null if its fragment is not there, and the wait below then throws.
            RecyclerView stories = null, albums = null;
            for (androidx.fragment.app.Fragment f : anchor.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.jalmerio.qbstory.view.fragment.AnchorStoryFragment) stories = f.getView().findViewById(R.id.basePullRV);
                if (f instanceof com.jalmerio.qbstory.view.fragment.SpecialListFragment) albums = f.getView().findViewById(R.id.basePullRV);
            }
            // Copies into variables that are never reassigned, as a Java lambda needs.
            RecyclerView storyList = stories, albumList = albums;
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(storyList, "Bear Wakes") && hasText(albumList, "Bear Tales")));
            assertTrue(api.request("getAlbumListByAnchorId").contains("aid=7"));
            // With the one album, the last row is position 0.
            BrowseJobsTest.tapRow(albumList, rows(albumList) - 1);
            Intent album = started(anchor);
            assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
            assertEquals("5", album.getStringExtra("albumId"));

            androidx.viewpager.widget.ViewPager pager = anchor.findViewById(R.id.pager);
            // The pager's adapter is kept, so the wait below can tell when the page is rebuilt.
            Object tabs = pager.getAdapter();
            anchor.findViewById(R.id.userHomeAttentionTv).performClick();
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("addFollow") != null));
            // The follow request must name anchor 7.
            assertTrue(api.request("addFollow").contains("aid=7"));
            // the follow's event reloads the page; waited for, so its answer doesn't reach a later test
            assertTrue(api.requests.toString(), FakeApi.await(() -> pager.getAdapter() != tabs));
        }
    }

    @Test
    public void theCategoryIndexShowsItsSectionsAndAHotTagOpensItsPage() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Hot holds entry Id 8 with TagId 31; Rec holds Owls.
            api.reply("Common/Tags/getCateTagIndexPage", "{\"Hot\":{\"Title\":\"Hot tags\",\"More\":\"\",\"List\":[{\"Id\":8,\"TagId\":31,"
                    + "\"TagName\":\"Bears\",\"Icon\":\"\"}]},\"Rec\":{\"Title\":\"Picked\",\"List\":[{\"Id\":9,\"TagId\":32,\"TagName\":\"Owls\",\"Icon\":\"\"}]}}");
            AllTogetherCategoryAcitivity.Companion.start(host);
            AllTogetherCategoryAcitivity screen = open(host, AllTogetherCategoryAcitivity.class);
            RecyclerView list = screen.findViewById(R.id.basePullRV);
            // One row per section: Hot and Rec.
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 2));
            assertTrue(hasText(row(list, 0), "Hot tags"));
            assertTrue(hasText(row(list, 1), "Owls"));

            // The hot tags sit in a list nested inside the section's row.
            RecyclerView tags = row(list, 0).findViewById(R.id.rv_tag_more);
            row(tags, 0).performClick();
            LabelHostListMidActivity hot = open(screen, LabelHostListMidActivity.class);
            // The hot-label page gets the entry's Id "8", not its TagId 31.
            assertEquals("8", hot.getIntent().getStringExtra("id"));
        }
    }

    @Test
    public void allCategoriesShowEachCategorysTagsAndATagOpensItsPage() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One category holding two tags, 5 and 6.
            api.reply("Common/Tags/getCateTagPage", "{\"Data\":[{\"CateInfo\":{\"Name\":\"By age\",\"Icon\":\"\"},"
                    + "\"List\":[{\"TagId\":5,\"TagName\":\"Toddlers\",\"Icon\":\"\"},{\"TagId\":6,\"TagName\":\"Schoolkids\",\"Icon\":\"\"}]}]}");
            AllClassifyAcitivity.Companion.start(host, AllClassifyAcitivity.Companion.getFormType());
            AllClassifyAcitivity screen = open(host, AllClassifyAcitivity.class);
            RecyclerView list = screen.findViewById(R.id.basePullRV);
            // One row per category.
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 1));
            assertTrue(hasText(row(list, 0), "By age"));

            // The tags sit in a list nested inside the category's row.
            RecyclerView tags = row(list, 0).findViewById(R.id.recyclerView);
            assertTrue(hasText(row(tags, 1), "Schoolkids"));
            row(tags, 1).performClick();
            LabelListMidActivity label = open(screen, LabelListMidActivity.class);
            // The tag page gets TagId "6" as labelId.
            assertEquals("6", label.getIntent().getStringExtra("labelId"));
        }
    }

    @Test
    public void theAnchorsPageShowsHotAnchorsAndAllAnchors() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // getAnchorPage is answered empty; the rows come from getAnchorIndex.
            api.reply("Xcx/QBStory/getAnchorPage", "{\"List\":[],\"Total\":0}")
                    .reply("Anchor/Anchor/getAnchorIndex", "{\"Follow\":[],\"Hot\":[{\"UserId\":7,\"UserNick\":\"Ann\",\"AvatarUrl\":\"\"}],"
                            + "\"All\":{\"Total\":1,\"List\":[{\"UserId\":8,\"UserNick\":\"Bob\",\"AvatarUrl\":\"\"}]}}");
            AnchorAllActivity.Companion.start(host);
            AnchorAllActivity screen = open(host, AnchorAllActivity.class);
            RecyclerView list = screen.findViewById(R.id.basePullRV);
            // the hot anchors, the "all anchors" header, Bob
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 3));
            // The first page starts at offset=0.
            assertTrue(api.request("getAnchorIndex").contains("offset=0"));
            assertTrue(hasText(row(list, 0), "热门主播"));
            // Bob is at position 2, after the hot anchors row and the header.
            assertTrue(hasText(row(list, 2), "Bob"));
        }
    }

    @Test
    public void aHotLabelShowsItsTitleTagsAndStoriesAndAStoryOpensThePlayer() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Two tags and one story; the album list is empty.
            api.reply("Common/Tags/getHotStoryAlbumList", "{\"Info\":{\"Title\":\"Bedtime\",\"Tags\":[{\"TagId\":31,\"TagName\":\"Bears\"},"
                    + "{\"TagId\":32,\"TagName\":\"Owls\"}]},\"AlbumList\":{\"Total\":0,\"List\":[]},"
                    + "\"StoryList\":{\"Total\":1,\"List\":[" + item(51, 1, "Bear Sleeps") + "]}}");
            LabelHostListMidActivity.Companion.start(host, "8");
            LabelHostListMidActivity screen = open(host, LabelHostListMidActivity.class);
            RecyclerView list = screen.findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 3)); // line, "故事", the story
            // The request names the hot label's id, 8.
            assertTrue(api.request("getHotStoryAlbumList").contains("id=8"));
            assertTrue(hasText(screen.getWindow().getDecorView(), "Bedtime"));
            // One radio button per tag, two in all.
            assertEquals(2, ((RadioGroup) screen.findViewById(R.id.rg_vh_label_tags)).getChildCount());
            // the first tag is picked at once: its stories are asked for
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.requests.toString().contains("tid=31")));

            // Position 2 is the story, after the line and the "故事" title.
            BrowseJobsTest.tapRow(list, 2);
            Intent player = started(screen);
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("51", player.getStringExtra("storyId"));
        }
    }

    @Test
    public void aRankingListShowsItsDateAndRanksAndARankedStoryOpensThePlayer() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Home/Index/getRankList", "{\"Date\":\"12-16\",\"Total\":1,\"List\":[" + item(51, 1, "Bear Sleeps") + "]}");
            // The page opened at 0 must ask for type=1.
            RankingListActivity.start(host, 0);
            RankingListActivity screen = open(host, RankingListActivity.class);
            RecyclerView list = screen.findViewById(R.id.basePullRV); // the first tab's list
            // Two rows: the date header and the one story.
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 2)); // the date header, the story
            assertTrue(api.request("getRankList").contains("type=1"));
            assertTrue(hasText(row(list, 1), "Bear Sleeps"));

            BrowseJobsTest.tapRow(list, 1);
            Intent player = started(screen);
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("51", player.getStringExtra("storyId"));
        }
    }

    @Test
    public void aStorysRankShowsItsTellersAndATellersVersionPlays() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The fields filled in order are VersionId, AnchorId, AnchorNick and Number.
            String teller = "{\"VersionId\":%d,\"AnchorId\":%d,\"AnchorNick\":\"%s\",\"AnchorAvatarUrl\":\"\",\"Number\":%d}";
            api.reply("Story/StoryVersion/monthRank", "{\"Total\":2,\"List\":[" + String.format(teller, 61, 7, "Ann", 1) + ","
                    + String.format(teller, 62, 8, "Bob", 2) + "]}");
            // 51 is the story id sent as story_id.
            RankingActivity.LAUNCHER.start(host, 51, "Bear Sleeps", "", "");
            RankingActivity screen = open(host, RankingActivity.class);
            RecyclerView list = screen.findViewById(R.id.basePullRV); // the month's rank
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 2));
            assertTrue(api.request("monthRank").contains("story_id=51"));
            // Bob, the second teller, is row 1.
            assertTrue(hasText(row(list, 1), "Bob"));

            BrowseJobsTest.tapRow(list, 1);
            Intent player = started(screen);
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("51", player.getStringExtra("storyId"));
            // The vid is Bob's VersionId, 62.
            assertEquals("62", player.getStringExtra("vid")); // Bob's telling

            BrowseJobsTest.tapRow(list, 1, R.id.tvName); // the teller's name opens their page
            Intent page = started(screen);
            assertEquals(AnchorDetailActivity.class.getName(), page.getComponent().getClassName());
            // The page gets Bob's AnchorId, 8.
            assertEquals("8", page.getStringExtra(com.jalmerio.qbstory.base.model.Constant.KeyStatus.ANCHOR_ID.value));
        }
    }

    @Test
    public void theMembersCornerShowsItsBlockOfAlbums() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One content block holding two albums, shown side by side as CountPerLine is 2.
            api.reply("Xcx/QBStory/getVIPPage", "{\"Total\":2,\"List\":[{\"Type\":\"content\",\"Data\":{\"Type\":0,\"Count\":2,"
                    + "\"CountPerLine\":2,\"Total\":2,\"Label\":{\"Id\":\"9\",\"Name\":\"Members only\"},\"List\":["
                    + item(11, 2, "Bear One") + "," + item(12, 2, "Bear Two") + "]}}]}");
            VipActivity.Companion.start(host);
            VipActivity vip = open(host, VipActivity.class);
            RecyclerView list = vip.findViewById(R.id.basePullRV);
            // The whole block is one row.
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 1));
            assertTrue(api.request("getVIPPage").contains("offset=0"));
            assertTrue(hasText(row(list, 0), "Members only"));
            // The block's row holds its second album too.
            assertTrue(hasText(row(list, 0), "Bear Two"));
        }
    }

    @Test
    public void anAlbumListsItsStoriesAPickedStoryPlaysAndItsOrderTurns() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // getAlbumInfo lists the stories, and getStoryByAlbumId answers when the list asks
            // again.
            api.reply("Album/Album/getAlbumInfo", "{\"AlbumInfo\":{\"AlbumId\":5,\"Title\":\"Bear Tales\",\"Type\":0,\"IsBuy\":0,"
                    + "\"Cover\":\"\",\"Price\":\"0\"},\"StoryList\":[" + item(51, 1, "Bear Wakes") + "," + item(52, 1, "Bear Sleeps") + "],"
                    + "\"StoryListInfo\":{\"Offset\":0,\"Total\":2}}")
                    .reply("Album/Album/getStoryByAlbumId", "{\"Total\":2,\"List\":[" + item(51, 1, "Bear Wakes") + "," + item(52, 1, "Bear Sleeps") + "]}");
            AlbumDetailActivity.Companion.start(host, 5);
            AlbumDetailActivity album = open(host, AlbumDetailActivity.class);
            RecyclerView list = fragmentList(album, com.jalmerio.qbstory.view.fragment.StoryListFragment.class);
            // A header row plus two stories.
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 3)); // the header and the two stories
            assertTrue(hasText(row(list, 2), "Bear Sleeps"));

            // The tap lands on the row's root view, so story 52 plays.
            BrowseJobsTest.tapRow(list, 2, R.id.root);
            Intent player = started(album);
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("52", player.getStringExtra("storyId"));

            api.requests.clear();
            // Reversed order, so a new first row shows the re-sort was answered.
            api.reply("Album/Album/getStoryByAlbumId", "{\"Total\":2,\"List\":[" + item(52, 1, "Bear Sleeps") + "," + item(51, 1, "Bear Wakes") + "]}");
            // The sort control sits in the header, position 0.
            BrowseJobsTest.tapRow(list, 0, R.id.llSort); // newest first: the first page asked for anew
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("getStoryByAlbumId") != null && rows(list) == 3
                    && hasText(row(list, 1), "Bear Sleeps")));
            // The re-sort asks with sort=1.
            assertTrue(api.request("getStoryByAlbumId").contains("sort=1"));
        }
    }

    @Test
    public void anAlbumWithNoStoriesOpensAgainWhenItsScreenIsMadeAnew() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // An album with no stories: an empty list and Total 0.
            api.reply("Album/Album/getAlbumInfo", "{\"AlbumInfo\":{\"AlbumId\":6,\"Title\":\"Bear Soon\",\"Type\":0,\"IsBuy\":0,"
                    + "\"Cover\":\"\",\"Price\":\"0\"},\"StoryList\":[],\"StoryListInfo\":{\"Offset\":0,\"Total\":0}}");
            AlbumDetailActivity.Companion.start(host, 6);
            // The controller is kept, since recreate needs it.
            org.robolectric.android.controller.ActivityController<AlbumDetailActivity> album =
                    Robolectric.buildActivity(AlbumDetailActivity.class, started(host)).setup();
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("getAlbumInfo") != null
                    && "Bear Soon".contentEquals(((TextView) album.get().findViewById(R.id.albumDetailTitleTv)).getText())));
            // recreate swaps in a new activity, so the list below is read from album.get() afresh.
            album.recreate(); // e.g. the phone is turned: the story list comes back from its saved state
            RecyclerView list = fragmentList(album.get(), com.jalmerio.qbstory.view.fragment.StoryListFragment.class);
            // The new screen shows no rows rather than failing on the empty saved list.
            assertEquals(0, rows(list));
        }
    }

    @Test
    public void aVideosAlbumListsItsVideosAndAPickedOneIsAskedForInItsPlace() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Video 5 sits in album 2, whose list holds videos 5 and 6.
            api.reply("Video/Video/getVideoInfo", "{\"Video\":{\"VideoId\":\"5\",\"Title\":\"Bear Dances\",\"PlayUrl\":\"\",\"IsPlay\":0},"
                    + "\"Album\":{\"AlbumId\":2,\"Title\":\"Bear Films\",\"Type\":1},\"MiniAppShare\":\"\"}")
                    .reply("Album/Album/getStoryByAlbumId", "{\"Total\":2,\"List\":[" + item(5, 1, "Bear Dances") + "," + item(6, 1, "Bear Sings") + "]}");
            VideoDetailActivity.launch(host, "5");
            VideoDetailActivity video = open(host, VideoDetailActivity.class);
            RecyclerView list = fragmentList(video, com.jalmerio.qbstory.view.fragment.StoryFragment.class);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 2));
            // The list is asked for with album id 2, from the video's Album.
            assertTrue(api.request("getStoryByAlbumId").contains("aid=2"));
            assertTrue(hasText(row(list, 1), "Bear Sings"));

            api.requests.clear();
            // Row 1 is video 6.
            BrowseJobsTest.tapRow(list, 1);
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("getVideoInfo") != null));
            // The picked video is asked for by its own id, 6, in place of the current one.
            assertTrue(api.request("getVideoInfo").contains("video_id=6"));
        }
    }

    /** The list of the screen's fragment of that type. */
    static RecyclerView fragmentList(androidx.fragment.app.FragmentActivity screen, Class<?> type) throws Exception {
        // The wait's result is ignored, so a fragment that never appears ends in the
        // AssertionError below, which lists the fragments present.
        FakeApi.await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance)); // made once the screen's answer came
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment of the type wins.
            if (type.isInstance(f)) return f.getView().findViewById(R.id.basePullRV);
        }
        throw new AssertionError(type + " not in " + screen.getSupportFragmentManager().getFragments());
    }
}
