/*
 * Drives the app's browse screens under Robolectric against a FakeApi that answers each endpoint
 * with canned JSON, then checks what the screens show, which requests they send and which screens
 * they start. A screen is started from a bare host activity, the Intent that start left on the
 * host's shadow is read back, and the target activity is built from that same Intent so its extras
 * arrive. Lists are judged by their adapter's data count and by searching row views for text,
 * while pull gestures and taps are fed in as raw MotionEvents. The static helpers are shared with
 * CategoryAndAnchorJobsTest, and every test closes its FakeApi through try-with-resources.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.view.fragment.SearchResultFragment;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.syvazo.pulltorefresh.HeaderFooterAdapter;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The browse screens: a tag's albums and stories page by page, search and its full lists, an anchor's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp") // a tall screen: every row of a page is on it
public class BrowseJobsTest {
    /** The screen that the user starts from (the app starts these screens from an activity). */
    Activity host;

    /**
     * Runs before each test, so each test starts screens from a fresh host whose queue of started
     * activities is empty.
     */
    @Before
    public void openHost() {
        // setup() takes the plain Activity through create, start and resume, so it can start other
        // activities as a live screen would.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A StoryOrAlbumBean / SpecialInfo row: itemType 2 is an album, 1 a story. */
    static String item(int id, int itemType, String title) {
        // The one id fills ItemId, AlbumId and StoryId alike, so whichever field a screen reads,
        // the test can expect that id back: item(13, 2, "Bear Three") later opens albumId "13".
        // The title is pasted in unescaped, so it must hold no quote or backslash.
        return "{\"ItemId\":" + id + ",\"AlbumId\":" + id + ",\"StoryId\":" + id + ",\"ItemType\":" + itemType + ",\"AlbumType\":0,"
                + "\"Title\":\"" + title + "\",\"Cover\":\"\",\"IndexCover\":\"\",\"Recommend\":\"\",\"PlayCount\":\"5\",\"IsPlay\":1,"
                + "\"ItemTotal\":3,\"Price\":\"0\",\"VipDiscounts\":\"0\",\"OriginalPrice\":\"0\",\"UserNick\":\"Ann\",\"StoryLen\":\"01:00\"}";
    }

    <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity pops the oldest Intent started from host, so each call consumes
        // one start and must come after the start call. With nothing started the Intent is null,
        // and the next line throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target is built from the very Intent the app made, so it reads the same extras it
        // would get on a device.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Drags a finger upward 900 pixels, from y 900 down to y 0, which the tests use to ask for the
     * next page. The events go straight to onTouchEvent, skipping interception by the layout's
     * parent, and all three share one timestamp.
     */
    public static void pullUp(PullToRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 900, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 0, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /**
     * Measuring and laying out at 480 by 2400, the size named in the class qualifiers, makes the
     * list bind a holder for each visible position. findViewHolderForAdapterPosition gives null
     * for a position that was not laid out, so asking for a row below the screen throws a
     * NullPointerException here.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the middle of the whole row.
     */
    public static void tapRow(RecyclerView list, int position) {
        tapRow(list, position, 0);
    }

    /** A finger tap on the row's view childId, 0: its middle (for lists that listen to touches rather than clicks). */
    public static void tapRow(RecyclerView list, int position, int childId) {
        // With a childId, the tap aims at that child of the row instead, e.g. a name or a "more"
        // label that has its own listener.
        View target = childId == 0 ? row(list, position) : row(list, position).findViewById(childId);
        // Both arrays take window coordinates: at for the target, origin for the list.
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The centre in window coordinates: a target at window (0, 300) sized 480 by 100 gives
        // (240, 350).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f; // on the screen
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN at t and UP 20 ms later, short enough to read as a tap rather than a long
            // press.
            MotionEvent event = MotionEvent.obtain(t, action == MotionEvent.ACTION_UP ? t + 20 : t, action, x, y, 0);
            // Shifting by the list's window origin turns window coordinates into the list's own,
            // which dispatchTouchEvent on the list expects. With the list at (0, 100) the point
            // above becomes (240, 250).
            event.offsetLocation(-origin[0], -origin[1]); // in the list
            // Dispatching to the list, not the row, lets the list route the event to whichever
            // child lies under the point, as a real finger would.
            list.dispatchTouchEvent(event);
        }
        // A view runs its click as a task posted after UP, so the main looper is drained here.
        // Only then is any activity it starts on the shadow for the caller to read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the adapter's data items, not the laid-out views, so header rows are not counted. A
     * list with no adapter yet counts 0, which lets waits begin before the first answer lands. Any
     * adapter that is not a BaseQuickAdapter, such as a HeaderFooterAdapter wrapper, throws
     * ClassCastException.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /**
     * Depth-first search by substring, so "Bear" matches "Bear One". Visibility is not checked, so
     * hidden views match too.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Opens the search screen and searches for "bear"; the search request has gone out. */
    private StorySearchActivity searchForBear(FakeApi api) throws Exception {
        // Starts the search screen with an empty query.
        StorySearchActivity.start(host, "");
        StorySearchActivity search = open(StorySearchActivity.class);
        SearchView searchView = search.findViewById(R.id.searchView);
        // Passing false only fills the box; the search itself is fired by the editor action on the
        // next line.
        searchView.setQuery("bear", false);
        ((TextView) searchView.findViewById(R.id.search_src_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The condition holds once the FakeApi has logged a search request. A false result fails
        // the test and prints the request log as the message.
        assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("Common/Search/search") != null));
        return search;
    }

    /** The search results' list, once it shows rows. */
    private RecyclerView searchResults(StorySearchActivity search, FakeApi api) throws Exception {
        // When the fragment manager holds several SearchResultFragments, the last one wins. If it
        // holds none, results stays null and the next line throws.
        SearchResultFragment results = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment) results = (SearchResultFragment) f;
        }
        RecyclerView list = results.getView().findViewById(R.id.basePullRV);
        assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) > 0));
        return list;
    }

    /** Opens tag 3's album list, as the tag row does, once its first page of two albums shows. */
    private LabelListActivity openBearsTag(FakeApi api) throws Exception {
        // Total 30 with only two rows leaves more to load, so a later pull-up asks for the next
        // page.
        api.reply("Common/Tags/getAlbumListByTagId", "{\"Total\":30,\"List\":[" + item(11, 2, "Bear One") + "," + item(12, 2, "Bear Two") + "]}");
        // "3" is the tag id sent as tid and "Bears" the title checked on screen.
        LabelListActivity.Companion.start(host, "3", "0", "Bears", 1, 1);
        LabelListActivity label = open(LabelListActivity.class);
        RecyclerView list = label.findViewById(R.id.basePullRV);
        assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 2));
        return label;
    }

    @Test
    public void aTagShowsItsAlbumsPageByPageAndAPickedAlbumOpens() throws Exception {
        try (FakeApi api = new FakeApi()) {
            LabelListActivity label = openBearsTag(api);
            RecyclerView list = label.findViewById(R.id.basePullRV);
            // The request for the first page must name tid=3 and start at offset=0.
            String first = api.request("getAlbumListByTagId");
            assertTrue(first, first.contains("tid=3") && first.contains("offset=0"));
            assertTrue(hasText(label.getWindow().getDecorView(), "Bears"));

            // Clearing the log means that the next getAlbumListByTagId found is the second page's
            // request.
            api.requests.clear();
            api.reply("Common/Tags/getAlbumListByTagId", "{\"Total\":30,\"List\":[" + item(13, 2, "Bear Three") + "]}");
            pullUp(label.findViewById(R.id.basePullSL));
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 3));
            // Only two rows came on the first page, yet the next request must say offset=20. The
            // offset thus steps by a page of 20, not by the rows received.
            assertTrue(api.request("getAlbumListByTagId").contains("offset=20"));

            // Row 2 is "Bear Three", built with id 13, which is why albumId "13" is expected.
            row(list, 2).performClick();
            Intent album = shadowOf(label).getNextStartedActivity();
            assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
            assertEquals("13", album.getStringExtra("albumId"));
        }
    }

    @Test
    public void aFailedPageOfATagsAlbumsEndsThePullAndIsAskedForAgain() throws Exception {
        try (FakeApi api = new FakeApi()) {
            LabelListActivity label = openBearsTag(api);
            RecyclerView list = label.findViewById(R.id.basePullRV);
            PullToRefreshLayout pull = label.findViewById(R.id.basePullSL);

            // From here the next page is answered with HTTP 500.
            api.fail("Common/Tags/getAlbumListByTagId", 500, "busy");
            pullUp(pull);
            // The pull ends with the footer showing "加载失败" rather than waiting on forever.
            assertTrue(api.requests.toString(), FakeApi.await(() -> hasText(pull, "加载失败")));

            api.requests.clear();
            api.reply("Common/Tags/getAlbumListByTagId", "{\"Total\":30,\"List\":[" + item(13, 2, "Bear Three") + "]}");
            pullUp(pull);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 3));
            // The retry asks for offset=20 again, so a failed page did not advance the offset.
            assertTrue(api.request("getAlbumListByTagId").contains("offset=20"));
        }
    }

    @Test
    public void twoHeadersAboveATagsAlbumsShowEachItsOwnView() throws Exception {
        try (FakeApi api = new FakeApi()) {
            LabelListActivity label = openBearsTag(api);
            RecyclerView list = label.findViewById(R.id.basePullRV);
            ArrayList<View> headers = new ArrayList<>();
            headers.add(new TextView(label));
            headers.add(new TextView(label));
            // Wraps the tag's adapter with two bare TextView headers and no footers.
            list.setAdapter(new HeaderFooterAdapter(headers, null, list.getAdapter()));
            assertSame(headers.get(0), row(list, 0));
            list.scrollToPosition(1); // a header is as tall as the list
            assertSame(headers.get(1), row(list, 1));
        }
    }

    @Test
    public void aTagsAlbumsUnderAHeaderShowTheRefreshedPage() throws Exception {
        try (FakeApi api = new FakeApi()) {
            LabelListActivity label = openBearsTag(api);
            RecyclerView list = label.findViewById(R.id.basePullRV);
            // The inner adapter is kept because rows() would throw on the HeaderFooterAdapter
            // wrapper.
            BaseQuickAdapter albums = (BaseQuickAdapter) list.getAdapter();
            ArrayList<View> headers = new ArrayList<>();
            headers.add(new TextView(label));
            list.setAdapter(new HeaderFooterAdapter(headers, null, albums));
            // Without the scroll, position 1 would not be laid out, and row() would throw.
            list.scrollToPosition(1); // the header is as tall as the list
            // With one header, position 1 is the first album.
            assertTrue(hasText(row(list, 1), "Bear One"));

            api.reply("Common/Tags/getAlbumListByTagId", "{\"Total\":30,\"List\":[" + item(14, 2, "Bear Four") + "]}");
            PullToRefreshLayout pull = label.findViewById(R.id.basePullSL);
            long t = SystemClock.uptimeMillis();
            // Down at y 0, move and up at y 900: a pull downward that refreshes the first page.
            pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
            pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
            pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
            // The refresh replaces the data with the one new row, so the size is 1, not 3.
            assertTrue(api.requests.toString(), FakeApi.await(() -> albums.getData().size() == 1));
            // The wrapper must show the refreshed data at position 1, under the header.
            assertTrue(hasText(row(list, 1), "Bear Four"));
        }
    }

    /** Opens label 4's stories ("Night"), as a label row does, once its first page (Bear Sleeps, of total) shows. */
    private LabelListActivity openNightLabel(FakeApi api, int total) throws Exception {
        // total sets the answer's Total, so a caller chooses whether a next page exists: 1 ends
        // the list, 30 leaves more.
        api.reply("Xcx/QBStory/getDataByLabel", "{\"Total\":" + total + ",\"Label\":{\"Name\":\"Night\"},\"List\":[" + item(51, 1, "Bear Sleeps") + "]}");
        // "4" is the label id that the request sends as labelid.
        LabelListActivity.Companion.start(host, "4", "", "", 1, 0);
        LabelListActivity label = open(LabelListActivity.class);
        RecyclerView list = label.findViewById(R.id.basePullRV);
        assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 1));
        return label;
    }

    @Test
    public void aLabelsStoryPickedOpensThePlayer() throws Exception {
        try (FakeApi api = new FakeApi()) {
            LabelListActivity label = openNightLabel(api, 1);
            RecyclerView list = label.findViewById(R.id.basePullRV);
            assertTrue(api.request("getDataByLabel").contains("labelid=4"));

            // The only row is story 51, which the player must receive as storyId.
            row(list, 0).performClick();
            Intent player = shadowOf(label).getNextStartedActivity();
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("51", player.getStringExtra("storyId"));
        }
    }

    @Test
    public void aLabelsNextPageAnsweredWithoutAResultEndsTheLoadMore() throws Exception {
        try (FakeApi api = new FakeApi()) {
            LabelListActivity label = openNightLabel(api, 30);
            RecyclerView list = label.findViewById(R.id.basePullRV);

            // A body of null stands for an answer that carries no result at all.
            api.reply("Xcx/QBStory/getDataByLabel", "null");
            pullUp(label.findViewById(R.id.basePullSL));
            // The footer must show "没有更多了", the end of the list, while the one row already shown
            // stays.
            assertTrue(FakeApi.await(() -> hasText(label.findViewById(R.id.basePullSL), "没有更多了")));
            assertEquals(1, rows(list));
        }
    }

    /** Taps the "more" row at position of the results for "bear"; returns the full list of listType that it opens. */
    private static Intent tapMoreRow(StorySearchActivity search, RecyclerView list, int position, String listType) {
        // These result rows act on touches, so a plain performClick would not open anything.
        tapRow(list, position);
        Intent more = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultMoreListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(listType, more.getStringExtra("listType"));
        // "bear" is fixed here, so this helper fits only results opened through searchForBear.
        assertEquals("bear", more.getStringExtra("str"));
        return more;
    }

    @Test
    public void aSearchForAWordFindsAlbumsAndStoriesAndItsFullListPages() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Both an Album and a Story section come back, so the results list shows both.
            api.reply("Common/Search/search", "{\"Album\":{\"Total\":5,\"List\":[" + item(11, 2, "Bear One") + "]},"
                    + "\"Story\":{\"Total\":1,\"List\":[" + item(51, 1, "Bear Wakes") + "]}}");
            StorySearchActivity search = searchForBear(api);
            assertTrue(api.request("Common/Search/search").contains("str=bear"));
            RecyclerView list = searchResults(search, api);
            // album title, album row, "查看更多专辑", story title, story row
            assertTrue(hasText(row(list, 1), "Bear One"));
            // Position 2 is the "查看更多专辑" row that follows the one album.
            Intent more = tapMoreRow(search, list, 2, Constant.TabsConfigParams.searchAlbum.value);

            // The answer is set before the full list is built, so its first request is answered.
            api.reply("Common/Search/searchAlbum", "{\"Total\":12,\"List\":[" + item(11, 2, "Bear One") + "," + item(12, 2, "Bear Two") + "]}");
            // Built straight from the Intent, because that Intent was started from the search
            // screen, not from host.
            SearchResultMoreListActivity all = Robolectric.buildActivity(SearchResultMoreListActivity.class, more).setup().get();
            RecyclerView albums = all.findViewById(R.id.basePullRV);
            // At least two rows: the two albums of the answer.
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(albums) >= 2));
            assertTrue(api.request("searchAlbum").contains("str=bear"));
        }
    }

    @Test
    public void aSearchFindingManyCategoriesOpensTheirFullList() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Only a Tag section comes back, so the list holds just the category rows.
            api.reply("Common/Search/search", "{\"Tag\":{\"Total\":5,\"List\":[{\"TagId\":3,\"TagName\":\"Bears\"}]}}");
            StorySearchActivity search = searchForBear(api);
            RecyclerView list = searchResults(search, api);
            // category title, the category, "查看更多分类"
            assertTrue(hasText(row(list, 2), "查看更多分类"));
            tapMoreRow(search, list, 2, Constant.TabsConfigParams.searchTag.value);
        }
    }

    @Test
    public void anAnchorOpensWithTheirWorksAndTheirListenersPageByPage() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // ListenerNum 10 is the value the fans count must show; the Story and Album Totals of
            // 2 and 1 feed the tab titles checked below.
            api.reply("Anchor/Anchor/getAnchorInfo", "{\"Info\":{\"UserId\":7,\"UserNick\":\"Ann\",\"Brief\":\"tells tales\",\"AvatarUrl\":\"\","
                    + "\"Bg\":\"\",\"IsFollow\":0,\"ListenerNum\":10,\"FollowNum\":2,\"ProductNum\":\"3\",\"Type\":1},"
                    + "\"Story\":{\"Total\":2,\"List\":[" + item(51, 1, "Bear Wakes") + "," + item(52, 1, "Bear Sleeps") + "]},"
                    + "\"Album\":{\"Total\":1,\"List\":[" + item(5, 2, "Bear Tales") + "]},\"Video\":{\"Total\":0,\"List\":[]}}");
            AnchorDetailActivity.Launcher.start(host, 7);
            AnchorDetailActivity anchor = open(AnchorDetailActivity.class);
            TextView fans = anchor.findViewById(R.id.activity_user_home_fans_num);
            // Waiting on the fans count shows the answer has been applied to the page.
            assertTrue(api.requests.toString(), FakeApi.await(() -> "10".equals(fans.getText().toString())));
            assertTrue(fans.isShown()); // the page shows its content, not the reload view
            assertTrue(api.request("getAnchorInfo").contains("aid=7"));
            assertTrue(hasText(anchor.getWindow().getDecorView(), "故事(2)"));
            assertTrue(hasText(anchor.getWindow().getDecorView(), "专辑(1)"));

            // their listeners, page by page; one picked opens their page
            String fan = "{\"UserId\":%d,\"UserNick\":\"Kid %d\",\"AvatarUrl\":\"\",\"Brief\":\"\",\"ListenerNumTxt\":\"\",\"IsFollow\":0,\"Type\":0}";
            // Total 30 with two rows leaves another page to load.
            api.reply("Anchor/Follow/getListenerList", "{\"Total\":30,\"List\":[" + String.format(fan, 21, 21) + "," + String.format(fan, 22, 22) + "]}");
            // A click on the listeners area opens their list.
            anchor.findViewById(R.id.activity_user_home_fans_num_lt).performClick();
            Intent fansIntent = shadowOf(anchor).getNextStartedActivity();
            while (fansIntent.getComponent() == null) fansIntent = shadowOf(anchor).getNextStartedActivity(); // past the permission request
            assertEquals(Constant.TabsConfigParams.ListenerList.value, fansIntent.getStringExtra("listType"));
            // Built from the Intent, since it was started from the anchor's page, not from host.
            ComListActivity fansList = Robolectric.buildActivity(ComListActivity.class, fansIntent).setup().get();
            RecyclerView fans2 = fansList.findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(fans2) == 2));
            assertTrue(api.request("getListenerList").contains("aid=7"));
            // Cleared so the next getListenerList found is the second page's.
            api.requests.clear();
            api.reply("Anchor/Follow/getListenerList", "{\"Total\":30,\"List\":[" + String.format(fan, 23, 23) + "]}");
            pullUp(fansList.findViewById(R.id.basePullSL));
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(fans2) == 3));
            // As with tags, the second page starts at offset=20.
            assertTrue(api.request("getListenerList").contains("offset=20"));
            // The tap lands on the name of row 2, listener 23, which must open that listener's own
            // page.
            tapRow(fans2, 2, R.id.vhAnchorNameTv);
            Intent fanPage = shadowOf(fansList).getNextStartedActivity();
            assertEquals(AnchorDetailActivity.class.getName(), fanPage.getComponent().getClassName());
            assertEquals("23", fanPage.getStringExtra("anchor_id"));
        }
    }

    @Test
    public void aTagPickedOnALabelsPageAsksForItsOwnList() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Both answers share this prefix with two tags, 31 and 32, and leave StoryList open
            // for the one story appended after it.
            String tags = "{\"TagList\":[{\"TagId\":31,\"TagName\":\"Brave\"},{\"TagId\":32,\"TagName\":\"Shy\"}],\"StoryList\":{\"Total\":1,\"List\":[";
            api.reply("Common/Tags/getStoryAlbumList", tags + item(51, 1, "Bear Wakes") + "]}}");
            LabelListMidActivity.Companion.start(host, "3", "Bears");
            LabelListMidActivity label = open(LabelListMidActivity.class);
            RecyclerView list = label.findViewById(R.id.basePullRV);
            // Three rows, with the story at position 2.
            assertTrue(FakeApi.await(() -> rows(list) == 3 && hasText(row(list, 2), "Bear Wakes")));

            // A new answer, so a story that changes on screen shows the new request was answered.
            api.reply("Common/Tags/getStoryAlbumList", tags + item(52, 1, "Bear Hides") + "]}}");
            ((android.widget.RadioGroup) label.findViewById(R.id.rg_vh_label_tags)).check(1);
            // "tid=3&" needs the ampersand: "ttid=32" itself contains "tid=3", so without it any
            // request would match. The wait holds once a request names tag 3 and the second tag,
            // 32, and the list shows the new story.
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.requests.stream().anyMatch(r -> r.contains("getStoryAlbumList") && r.contains("tid=3&") && r.contains("ttid=32"))
                    && rows(list) == 3 && hasText(row(list, 2), "Bear Hides")));
        }
    }

    @Test
    public void aTagsPageShowsItsAlbumsAndStoriesAndLeadsToTheFullListAndThePlayer() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One album section with Total 4 and one story section, so the album part also gets a
            // "查看更多" row.
            api.reply("Common/Tags/getStoryAlbumList", "{\"TagList\":[{\"TagId\":31,\"TagName\":\"Brave\"}],"
                    + "\"AlbumList\":{\"Total\":4,\"List\":[" + item(11, 2, "Bear One") + "]},"
                    + "\"StoryList\":{\"Total\":1,\"List\":[" + item(51, 1, "Bear Wakes") + "]}}");
            LabelListMidActivity.Companion.start(host, "3", "Bears");
            LabelListMidActivity label = open(LabelListMidActivity.class);
            RecyclerView list = label.findViewById(R.id.basePullRV);
            // line, "专辑", the album, "查看更多", line, "故事", the story
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 7));
            assertTrue(api.request("getStoryAlbumList").contains("tid=3"));
            assertTrue(hasText(row(list, 6), "Bear Wakes"));

            // Position 6 is story 51, which opens the player.
            tapRow(list, 6);
            Intent player = shadowOf(label).getNextStartedActivity();
            assertEquals(AudioPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("51", player.getStringExtra("storyId"));
            // Position 3 is the album section's "查看更多", which opens tag 3's full list with type 1.
            tapRow(list, 3);
            Intent more = shadowOf(label).getNextStartedActivity();
            assertEquals(LabelListActivity.class.getName(), more.getComponent().getClassName());
            assertEquals("3", more.getStringExtra("labelId"));
            assertEquals(1, more.getIntExtra("type", 0));
        }
    }

    @Test
    public void aStoryTabBlocksMoreOpensItsTagPage() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One "label1" block whose LabelId is 101, holding one album.
            api.reply("Xcx/QBStory/indexStory", "{\"List\":[{\"Type\":\"label1\",\"ItemInfo\":{\"LabelId\":\"101\",\"Title\":\"童话\","
                    + "\"MoreTitle\":\"更多\",\"MoreLink\":\"storyapp://storyapp.example/label?lid=101\"},"
                    + "\"Data\":{\"List\":[" + item(11, 2, "Bear One") + "]}}],\"Total\":1}");
            // MainActivity is built directly, not through host, since the app opens on it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the story tab
            RecyclerView list = main.findViewById(R.id.basePullRV);
            // The one block is one row of the list.
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(list) == 1));

            tapRow(list, 0, R.id.tvMore); // the finger lands on the block's "更多"
            // The loop skips Intents with no component and stops at null. If nothing is left, the
            // next line throws.
            Intent tag = shadowOf(main).getNextStartedActivity();
            while (tag != null && tag.getComponent() == null) tag = shadowOf(main).getNextStartedActivity(); // past the permission request
            assertEquals(LabelListActivity.class.getName(), tag.getComponent().getClassName());
            // The tag page gets the block's LabelId, "101".
            assertEquals("101", tag.getStringExtra("labelId"));
        }
    }
}
