/*
 * Robolectric tests of the older browse screens, run against FakeApi. Each test sets canned
 * replies per API path and starts a screen through its own static start method, read back from
 * host as the next started intent. It then polls with FakeApi.await until rows or text appear and
 * checks the recorded requests for ids and offsets. Paging is driven by pull-up helpers that
 * delegate to the other package's BrowseJobsTest. Taps are checked by the intent the screen
 * started, and hasText searches a view tree for exact text. Before each test, openHost makes a
 * fresh host and clears ApiHelper's static client.
 */
package com.obdeno.story.mvp.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.v.fragment.SpecialListenFragment;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older browse screens (com.obdeno.story.mvp.v): paged lists, an album, an anchor, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp") // a tall screen: every row of a page is on it
public class BrowseJobsTest {
    /** The screen that the user starts from (the app starts these screens from an activity). */
    Activity host;

    /**
     * Runs before every test, so each test gets its own host and an unbuilt API client.
     */
    @Before
    public void openHost() throws Exception {
        // Every start call in a test must be followed by its own started() call, because intents
        // queue on this host.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // As in a new process: the follow client (ApiHelper) is built anew on this test's application.
        java.lang.reflect.Field api = com.jalmerio.qbstory.model.api.ApiHelper.class.getDeclaredField("_api");
        api.setAccessible(true);
        api.set(null, null);
    }

    /**
     * The id fills both AlbumId and ItemId, so a screen reading either sees the same number;
     * album(13, "Bear Three") opens with specialId "13". The title is spliced in as is, so it must
     * not contain quotes or backslashes.
     */
    static String album(int id, String title) {
        return "{\"AlbumId\":" + id + ",\"ItemId\":" + id + ",\"Title\":\"" + title + "\",\"Cover\":\"\",\"AlbumType\":0,\"Type\":0,"
                + "\"ItemTotal\":3,\"PlayCount\":\"5\",\"Price\":\"0\",\"Recommend\":\"\",\"UserNick\":\"Ann\"}";
    }

    /**
     * The id fills both StoryId and VersionId. AlbumId is fixed at 5, matching the album the album
     * tests open.
     */
    static String story(int id, String title) {
        return "{\"StoryId\":" + id + ",\"VersionId\":" + id + ",\"Title\":\"" + title + "\",\"Cover\":\"\",\"IsPlay\":1,"
                + "\"Url\":\"\",\"StoryLen\":\"01:00\",\"PlayCount\":3,\"UserNick\":\"Ann\",\"AlbumId\":5}";
    }

    /**
     * setup() runs the activity through create, start and resume with the given intent, so the
     * screen reads its extras as it would when launched.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent that the app's own start method sent. */
    Intent started() {
        // getNextStartedActivity removes the intent it returns, so a second call yields the
        // following intent or null.
        return shadowOf(host).getNextStartedActivity();
    }

    /** A finger pulling the list up past the footer, as a user loads the next page. */
    static void pullUp(PullToRefreshLayout layout) {
        com.jalmerio.qbstory.view.activity.BrowseJobsTest.pullUp(layout);
    }

    static void tapRow(RecyclerView list, int position) {
        // The two-argument form taps childId 0.
        com.jalmerio.qbstory.view.activity.BrowseJobsTest.tapRow(list, position, 0);
    }

    /** A finger tap on the row at position, on its view childId (0: the row's middle). */
    static void tapRow(RecyclerView list, int position, int childId) {
        com.jalmerio.qbstory.view.activity.BrowseJobsTest.tapRow(list, position, childId);
    }

    /**
     * Counts the adapter's data, not the views on screen, so header items and rows scrolled away
     * both count. Callers wait for getAdapter() != null first, since the cast and the call need an
     * adapter.
     */
    static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void anchorsAlbumsShowPageByPageAndAPickedAlbumOpens() throws Exception {
        // Total 12 with two albums on the first page leaves more to load.
        try (FakeApi api = new FakeApi()) {
            api.reply("Anchor/Anchor/getAlbumListByAnchorId", "{\"Total\":12,\"List\":[" + album(11, "Bear One") + "," + album(12, "Bear Two") + "]}");
            ComListActivity.startWithAid(host, Constant.TabsConfigParams.AlbumListByAnchorId.value, "7");
            ComListActivity list = start(ComListActivity.class, started());
            // await polls the condition; on failure the message lists every request recorded.
            assertTrue(api.requests.toString(), FakeApi.await(() -> list.adapter.getData().size() == 2));
            String first = api.request("getAlbumListByAnchorId");
            // The first page is asked for by the anchor id 7 and at offset 0.
            assertTrue(first, first.contains("aid=7") && first.contains("offset=0"));

            // Clearing the requests means the lookup below can only find the second page's
            // request.
            api.requests.clear();
            // A new reply replaces the old one for this path, so the pull-up appends one album,
            // giving 3 rows.
            api.reply("Anchor/Anchor/getAlbumListByAnchorId", "{\"Total\":12,\"List\":[" + album(13, "Bear Three") + "]}");
            pullUp(list.pullLayout);
            assertTrue(api.requests.toString(), FakeApi.await(() -> list.adapter.getData().size() == 3));
            // The second request is expected at offset 10 even though only two rows arrived, so
            // the screen steps by its page size and not by the rows it received.
            assertTrue(api.request("getAlbumListByAnchorId").contains("offset=10"));

            // Row 2 is Bear Three from the second page, so the album screen must get specialId
            // "13".
            tapRow(list.findViewById(R.id.basePullRV), 2);
            Intent album = shadowOf(list).getNextStartedActivity();
            assertEquals(SpecialExtActivity.class.getName(), album.getComponent().getClassName());
            assertEquals("13", album.getStringExtra("specialId"));
        }
    }

    @Test
    public void anAlbumOpensWithItsStoriesAndAPickedStoryOpensThePlayer() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The album info holds two stories, and Offset 0 with Total 2 marks the list as
            // complete.
            api.reply("Common/Album/getAlbumInfo", "{\"AlbumInfo\":{\"AlbumId\":5,\"Title\":\"Bear Tales\",\"Type\":0,\"IsBuy\":0,"
                    + "\"Cover\":\"\",\"Introduction\":\"\",\"Price\":\"0\"},\"StoryList\":[" + story(51, "Bear Wakes") + ","
                    + story(52, "Bear Sleeps") + "],\"StoryListInfo\":{\"Offset\":0,\"Total\":2}}");
            SpecialExtActivity.start(host, 5);
            SpecialExtActivity screen = start(SpecialExtActivity.class, started());
            assertTrue(api.requests.toString(), FakeApi.await(() -> screen.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof SpecialListenFragment))); // laid out once the answer came
            assertTrue(api.request("getAlbumInfo").contains("aid=5"));
            // The loop keeps the last matching fragment.
            SpecialListenFragment listen = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof SpecialListenFragment) listen = (SpecialListenFragment) f;
            }
            assertNotNull(listen);
            RecyclerView stories = listen.getView().findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(stories) == 3)); // the header and the two stories
            assertEquals("Bear Tales", ((TextView) screen.findViewById(R.id.special_title)).getText().toString());

            // Row 0 is the header, row 1 Bear Wakes and row 2 Bear Sleeps. Tapping row 2's title
            // therefore must send storyId "52".
            tapRow(stories, 2, R.id.itemListenContentTitleTv);
            Intent player = shadowOf(screen).getNextStartedActivity();
            assertEquals(StoryPlayActivity_.class.getName(), player.getComponent().getClassName());
            assertEquals("52", player.getStringExtra("storyId"));
        }
    }

    /** Opens album 5 (one story of two, as getAlbumInfo's answer says with offset), scrolls its head away and pulls the list up. */
    SpecialListenFragment pullUpAlbum(FakeApi api, int offset) throws Exception {
        // One story out of a Total of 2 leaves a next page to fetch. The offset argument sets what
        // this first page reports.
        api.reply("Common/Album/getAlbumInfo", "{\"AlbumInfo\":{\"AlbumId\":5,\"Title\":\"Bear Tales\",\"Type\":0,\"IsBuy\":0,"
                + "\"Cover\":\"\",\"Introduction\":\"\",\"Price\":\"0\"},\"StoryList\":[" + story(51, "Bear Wakes") + "],"
                + "\"StoryListInfo\":{\"Offset\":" + offset + ",\"Total\":2}}");
        com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig.WIDTH = host.getResources().getDisplayMetrics().widthPixels; // as the launcher sets it
        SpecialExtActivity.start(host, 5);
        SpecialExtActivity screen = start(SpecialExtActivity.class, started());
        // Waits until the list holds the header and the single story, so the pull-up below starts
        // from a loaded list.
        assertTrue(api.requests.toString(), FakeApi.await(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SpecialListenFragment && f.getView() != null
                        && rows(f.getView().findViewById(R.id.basePullRV)) == 2)));
        SpecialListenFragment listen = (SpecialListenFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SpecialListenFragment).findFirst().get();
        ((com.google.android.material.appbar.AppBarLayout) screen.findViewById(R.id.appBarLayout)).setExpanded(false, false); // scrolled up
        // idleFor advances the main looper's clock by one second, running every task posted within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // laid out collapsed
        pullUp(listen.refreshLayout);
        // Returns as soon as the next-page request is recorded; callers then wait on the footer's
        // text.
        assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("getStoryByAlbumId") != null));
        return listen;
    }

    @Test
    public void pullingUpAnAlbumWhoseFirstPageSaysOffsetZeroEndsTheLoading() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The next-page reply must be set before pullUpAlbum, because that helper pulls up
            // straight away.
            api.reply("Common/Album/getStoryByAlbumId", "{\"Total\":2,\"List\":[" + story(51, "Bear Wakes") + "]}");
            SpecialListenFragment listen = pullUpAlbum(api, 0);
            assertTrue(FakeApi.await(() -> hasText(listen.refreshLayout, "完成"))); // no longer "正在加载…"
        }
    }

    @Test
    public void anAlbumsNextPageThatFailsEndsTheLoading() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The failure is registered before the album opens, so the first pull-up meets it.
            api.fail("Common/Album/getStoryByAlbumId", 500, "busy");
            SpecialListenFragment listen = pullUpAlbum(api, 1);
            assertTrue(FakeApi.await(() -> hasText(listen.refreshLayout, "加载失败"))); // no longer "正在加载…"
        }
    }

    @Test
    public void aTimeLimitedAlbumReloads() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Type 10 with an EndCountdown of 600 gives the album a running end countdown and no
            // stories.
            String info = "{\"AlbumInfo\":{\"AlbumId\":5,\"Title\":\"Bear Tales\",\"Type\":10,\"IsBuy\":0,\"Cover\":\"\",\"Price\":\"0\","
                    + "\"StartCountdown\":0,\"EndCountdown\":600},\"StoryList\":[],\"StoryListInfo\":{\"Offset\":0,\"Total\":0}}";
            api.reply("Common/Album/getAlbumInfo", info);
            SpecialExtActivity.start(host, 5);
            SpecialExtActivity screen = start(SpecialExtActivity.class, started());
            TextView price = screen.findViewById(R.id.specialBugPriceTv);
            // The price label is expected to show the countdown text once the info has arrived.
            assertTrue(api.requests.toString(), FakeApi.await(() -> price.getText().toString().startsWith("距离结束")));

            // Only the title differs in this second reply, so a changed title proves the album
            // info was fetched again.
            api.reply("Common/Album/getAlbumInfo", info.replace("Bear Tales", "Bear Tales Again"));
            de.greenrobot.event.EventBus.getDefault().post(new com.obdeno.story.event.SpecialEvent()); // as after a login
            TextView title = screen.findViewById(R.id.special_title);
            assertTrue(api.requests.toString(), FakeApi.await(() -> "Bear Tales Again".equals(title.getText().toString())));
        }
    }

    @Test
    public void anAnchorOpensWithTheirWorksAndFollowing() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // reply returns the FakeApi, so the three answers chain.
            api.reply("Anchor/Anchor/getAnchorInfo", "{\"Info\":{\"UserId\":7,\"UserNick\":\"Ann\",\"Brief\":\"tells tales\",\"AvatarUrl\":\"\","
                    + "\"Bg\":\"\",\"IsFollow\":0,\"ListenerNum\":10,\"FollowNum\":2,\"ProductNum\":\"3\",\"Type\":1},"
                    + "\"Story\":{\"Total\":2,\"List\":[" + story(51, "Bear Wakes") + "," + story(52, "Bear Sleeps") + "]},"
                    + "\"Album\":{\"Total\":1,\"List\":[" + album(5, "Bear Tales") + "]},\"Video\":{\"Total\":0,\"List\":[]}}")
                    .reply("Anchor/Follow/addFollow", "\"\"")
                    .reply("Anchor/Anchor/getAlbumListByAnchorId", "{\"Total\":1,\"List\":[" + album(5, "Bear Tales") + "]}");
            AnchorDetailActivity.Companion.start(host, 7, "1");
            AnchorDetailActivity anchor = start(AnchorDetailActivity.class, started());
            // The follower count shows ListenerNum, 10.
            assertTrue(api.requests.toString(), FakeApi.await(() -> "10".equals(text(anchor, R.id.activity_user_home_fans_num))));
            assertTrue(api.request("getAnchorInfo").contains("aid=7"));
            // The tab titles are expected to carry the totals: Story Total 2 and Album Total 1.
            assertTrue(hasText(anchor.getWindow().getDecorView(), "故事(2)"));
            assertTrue(hasText(anchor.getWindow().getDecorView(), "专辑(1)"));
            RecyclerView albums = null; // the album tab
            for (Fragment f : anchor.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.obdeno.story.mvp.v.fragment.AnchorAlbumFragment) albums = f.getView().findViewById(R.id.basePullRV);
            }
            // albums is reassigned in the loop, so it is not effectively final and a lambda cannot
            // capture it; this final copy can be captured.
            RecyclerView albumList = albums;
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(albumList, "Bear Tales")));
            assertTrue(api.request("getAlbumListByAnchorId").contains("aid=7"));
            // Row 0 is Bear Tales, album 5.
            tapRow(albumList, 0);
            Intent album = shadowOf(anchor).getNextStartedActivity();
            assertEquals(SpecialExtActivity.class.getName(), album.getComponent().getClassName());
            assertEquals("5", album.getStringExtra("specialId"));

            // After the addFollow reply, the follower count is expected to step from 10 to 11.
            anchor.findViewById(R.id.userHomeAttentionTv).performClick();
            assertTrue(api.requests.toString(), FakeApi.await(() -> "11".equals(text(anchor, R.id.activity_user_home_fans_num))));
            assertTrue(api.request("addFollow").contains("aid=7"));
        }
    }

    /**
     * Throws if the id is missing or not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first and returns at the first view whose whole text equals the given string,
     * so a substring never matches.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void searchResultsShowPageByPage() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Total 12 with one album on the first page.
            SearchResultMoreListActivity more = openMoreAlbumResults(api, 12);
            RecyclerView list = more.findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> list.getAdapter() != null && rows(list) >= 1));
            assertTrue(api.request("searchAlbum").contains("str=bear"));
            // The last row is Bear One, id 11, so the album screen gets specialId "11".
            tapRow(list, rows(list) - 1);
            assertTrue(hasText(list, "Bear One"));
            Intent album = shadowOf(more).getNextStartedActivity();
            assertEquals(SpecialExtActivity.class.getName(), album.getComponent().getClassName());
            assertEquals("11", album.getStringExtra("specialId"));
        }
    }

    @Test
    public void aSearchForAWordFindsItsStoriesAndAlbumsAndAnEmptySearchIsRefused() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One album and one story match; Total 1 means no further pages.
            api.reply("Center/Story/search", "{\"Total\":1,\"Tags\":[],\"Album\":[{\"AlbumId\":5,\"Title\":\"Bear Tales\",\"Cover\":\"\","
                    + "\"Recommend\":\"\"}],\"Story\":[" + story(51, "Bear Wakes") + "]}");
            // Opens the search with an empty word. The intent is kept so a second screen can be
            // built from it below.
            StorySearchActivity.start(host, "");
            Intent intent = started();
            StorySearchActivity search = start(StorySearchActivity_.class, intent);
            shadowOf(Looper.getMainLooper()).idle(); // the screen is up (its history shown) before the user types
            // Passing true submits the query, as pressing search would.
            search.searchView.setQuery("bear", true);
            assertTrue(api.requests + " " + search.getSupportFragmentManager().getFragments(),
                    FakeApi.await(() -> api.request("Center/Story/search") != null));
            assertTrue(api.request("Center/Story/search").contains("bear"));
            com.obdeno.story.mvp.v.fragment.StoryResultFragment results = null;
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.obdeno.story.mvp.v.fragment.StoryResultFragment) results = (com.obdeno.story.mvp.v.fragment.StoryResultFragment) f;
            }
            RecyclerView list = results.getView().findViewById(R.id.basePullRV);
            // Either the album's title or at least two rows counts as the results having arrived.
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(list, "Bear Tales") || rows(list) >= 2));

            api.requests.clear();
            // A second screen from the same intent, left empty. Cancel must finish it without any
            // search request, and request returns null when none was recorded.
            StorySearchActivity empty = start(StorySearchActivity_.class, intent);
            empty.findViewById(R.id.storySearchCancelTv).performClick();
            assertTrue(empty.isFinishing());
            assertEquals(null, api.request("Center/Story/search"));
        }
    }

    /** The search screen with the user's word searched for, once its results fragment is there. */
    StorySearchActivity searchFor(FakeApi api, String word) throws Exception {
        StorySearchActivity.start(host, "");
        StorySearchActivity search = start(StorySearchActivity_.class, started());
        shadowOf(Looper.getMainLooper()).idle();
        search.searchView.setQuery(word, true);
        // Also waits for the fragment's view, because callers read its list straight after.
        assertTrue(api.requests.toString(), FakeApi.await(() -> results(search) != null && results(search).getView() != null));
        return search;
    }

    /**
     * Returns the first results fragment, or null before one is added.
     */
    static com.obdeno.story.mvp.v.fragment.StoryResultFragment results(StorySearchActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.obdeno.story.mvp.v.fragment.StoryResultFragment) return (com.obdeno.story.mvp.v.fragment.StoryResultFragment) f;
        }
        return null;
    }

    static String searchPage(String album, String story) {
        // Total 30 leaves later pages to fetch. An empty album argument gives an empty Album
        // array.
        return "{\"Total\":30,\"Tags\":[],\"Album\":[" + album + "],\"Story\":[" + story + "]}";
    }

    @Test
    public void aSecondSearchShowsTheNewWordsResults() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/Story/search", searchPage("", story(51, "Bear Wakes")));
            StorySearchActivity search = searchFor(api, "bear");
            RecyclerView list = results(search).getView().findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(list, "Bear Wakes")));

            api.requests.clear();
            api.reply("Center/Story/search", searchPage("", story(61, "Fox Runs")));
            // The list captured from the first search is checked for the new story, so the results
            // fragment's view is expected to be reused.
            search.searchView.setQuery("fox", true);
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(list, "Fox Runs")));
            assertTrue(api.request("Center/Story/search").contains("fox"));
        }
    }

    @Test
    public void laterSearchResultPagesAddOnlyTheirStories() throws Exception {
        String album = "{\"AlbumId\":5,\"Title\":\"Bear Tales\",\"Cover\":\"\",\"Recommend\":\"\"}";
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/Story/search", searchPage(album, story(51, "Bear Wakes")));
            StorySearchActivity search = searchFor(api, "bear");
            RecyclerView list = results(search).getView().findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(list, "Bear Wakes")));
            int firstRows = rows(list);

            api.requests.clear();
            api.reply("Center/Story/search", searchPage(album, story(52, "Bear Sleeps")));
            pullUp(results(search).refreshLayout);
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(list, "Bear Sleeps")));
            // Search pages are expected to step by 20.
            assertTrue(api.request("Center/Story/search").contains("offset=20"));
            assertEquals(firstRows + 1, rows(list)); // the new story, and not the album again
        }
    }

    /** A pull-up whose page fails: the footer ends on the failure. */
    /** Opens the full list of albums found for "bear"; its first page holds Bear One of total albums. */
    private SearchResultMoreListActivity openMoreAlbumResults(FakeApi api, int total) {
        api.reply("Common/Search/searchAlbum", "{\"Total\":" + total + ",\"List\":[" + album(11, "Bear One") + "]}");
        // The searchAlbum tab value and the word "bear" select the album search.
        SearchResultMoreListActivity.start(host, Constant.TabsConfigParams.searchAlbum.value, "bear");
        return start(SearchResultMoreListActivity.class, started());
    }

    /**
     * Registers the failure first, then pulls, then waits until the footer shows its failure text.
     */
    private static void failNextPage(FakeApi api, String path, PullToRefreshLayout pull) throws Exception {
        api.fail(path, 500, "busy");
        pullUp(pull);
        assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(pull, "加载失败")));
    }

    /** After a failed page, the next pull-up asks for that page again (offset 20) and shows it. */
    private static void askForTheFailedPageAgain(FakeApi api, String path, String page, PullToRefreshLayout pull,
                                                 RecyclerView list, String title) throws Exception {
        // The page's reply is set before the pulls. The first pull only shows the failure again;
        // the second one sends the request.
        api.requests.clear();
        api.reply(path, page);
        pullUp(pull); // shows the failure once more
        pullUp(pull);
        assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(list, title)));
        // Both callers' first page started at 0, so offset 20 shows that the failed page is asked
        // for again rather than skipped.
        assertTrue(api.request(path).contains("offset=20"));
    }

    @Test
    public void aFailedPageOfSearchResultsKeepsTheRowsAndIsAskedForAgain() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/Story/search", searchPage("", story(51, "Bear Wakes")));
            StorySearchActivity search = searchFor(api, "bear");
            RecyclerView list = results(search).getView().findViewById(R.id.basePullRV);
            PullToRefreshLayout pull = results(search).refreshLayout;
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(list, "Bear Wakes")));

            failNextPage(api, "Center/Story/search", pull);
            // The failed page must leave the list visible with its first row.
            assertTrue(list.isShown() && hasText(list, "Bear Wakes"));

            askForTheFailedPageAgain(api, "Center/Story/search", searchPage("", story(52, "Bear Sleeps")), pull, list, "Bear Sleeps");
        }
    }

    @Test
    public void aFailedPageOfMoreResultsEndsThePullAndIsAskedForAgain() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Total 50 with one row leaves later pages to fetch.
            SearchResultMoreListActivity more = openMoreAlbumResults(api, 50);
            RecyclerView list = more.findViewById(R.id.basePullRV);
            PullToRefreshLayout pull = more.findViewById(R.id.basePullSL);
            assertTrue(api.requests.toString(), FakeApi.await(() -> list.getAdapter() != null && hasText(list, "Bear One")));

            failNextPage(api, "Common/Search/searchAlbum", pull);

            askForTheFailedPageAgain(api, "Common/Search/searchAlbum", "{\"Total\":50,\"List\":[" + album(12, "Bear Two") + "]}", pull, list, "Bear Two");
        }
    }

    @Test
    public void aListThatFailsShowsItsRetryScreenOnceAndRetryLoadsIt() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The first load fails, so the screen shows its message view.
            api.fail("Anchor/Anchor/getAlbumListByAnchorId", 500, "busy");
            ComListActivity.startWithAid(host, Constant.TabsConfigParams.AlbumListByAnchorId.value, "7");
            ComListActivity list = start(ComListActivity.class, started());
            assertTrue(api.requests.toString(), FakeApi.await(() -> list.findViewById(R.id.tvBaseMsg) != null && list.findViewById(R.id.tvBaseMsg).isShown()));
            // The retry target is the message view's parent.
            View retry = (View) list.findViewById(R.id.tvBaseMsg).getParent();
            // Half a second of real time and an idle give any automatic retry time to run. A count
            // of exactly one request shows the screen did not ask again on its own.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(api.requests.toString(), 1, api.requests.stream().filter(r -> r.contains("getAlbumListByAnchorId")).count());

            // The reply is set before the tap, so the retried load finds two albums.
            api.reply("Anchor/Anchor/getAlbumListByAnchorId", "{\"Total\":2,\"List\":[" + album(11, "Bear One") + "," + album(12, "Bear Two") + "]}");
            retry.performClick();
            assertTrue(api.requests.toString(), FakeApi.await(() -> list.adapter.getData().size() == 2));
        }
    }

    @Test
    public void aTagShowsItsAlbumsPageByPage() throws Exception {
        // A template filled by String.format with an item id and title. Total 30 leaves later
        // pages to fetch.
        String page = "{\"Info\":{\"TagName\":\"Bears\",\"TagId\":3},\"Tags\":[],\"Data\":{\"Total\":30,\"List\":["
                + "{\"ItemType\":2,\"ItemId\":%d,\"Title\":\"%s\",\"Cover\":\"\",\"PlayCount\":\"5\",\"AlbumType\":0,\"Recommend\":\"\"}]}}";
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Tags/getTagData", String.format(page, 11, "Bear One"));
            TagActivity.startWithTitle(host, "Bears", 3);
            TagActivity tag = start(TagActivity.class, started());
            RecyclerView list = tag.findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> list.getAdapter() != null && rows(list) > 0));
            String first = api.request("getTagData");
            // The tag id 3 is sent, starting at offset 0.
            assertTrue(first, first.contains("tid=3") && first.contains("offset=0"));
            int firstRows = rows(list);

            api.requests.clear();
            api.reply("Common/Tags/getTagData", String.format(page, 12, "Bear Two"));
            pullUp(tag.findViewById(R.id.refresh_view));
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == firstRows + 1));
            // This screen's second request is expected at offset 21, where the search and likes
            // lists use 20.
            assertTrue(api.request("getTagData").contains("offset=21"));
        }
    }

    @Test
    public void aRadiosLikesShowPageByPageAndALikerOpensTheirPage() throws Exception {
        // The id fills both UserId and the nickname's number, so liker 23 is "Kid 23".
        String liker = "{\"UserId\":%d,\"UserNick\":\"Kid %d\",\"AvatarUrl\":\"\"}";
        try (FakeApi api = new FakeApi()) {
            api.reply("Radio/CommentPraise/getPraiseList", "{\"Total\":30,\"List\":[" + String.format(liker, 21, 21) + "," + String.format(liker, 22, 22) + "]}");
            // Opens the likes list for radio "9".
            com.obdeno.story.mvp.v.base.SampleListActivity.start(host, "9", 1);
            com.obdeno.story.mvp.v.base.SampleListActivity likes = start(com.obdeno.story.mvp.v.base.SampleListActivity.class, started());
            RecyclerView list = likes.findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 2));
            String first = api.request("getPraiseList");
            assertTrue(first, first.contains("rid=9") && first.contains("offset=0"));

            api.requests.clear();
            api.reply("Radio/CommentPraise/getPraiseList", "{\"Total\":30,\"List\":[" + String.format(liker, 23, 23) + "]}");
            pullUp(likes.findViewById(R.id.basePullSL));
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 3));
            // Likes pages step by 20.
            assertTrue(api.request("getPraiseList").contains("offset=20"));

            // Tapping the name on row 2, Kid 23, must open that user's page with anchor_id "23".
            tapRow(list, 2, R.id.tv_name);
            Intent page = shadowOf(likes).getNextStartedActivity();
            assertEquals(AnchorDetailActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("23", page.getStringExtra("anchor_id"));
        }
    }
}
