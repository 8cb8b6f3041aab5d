/*
 * Robolectric tests of the members' corner screen, each opened by openMembersBlock on a fake first
 * page with one block labelled 9 that holds the album Bear One. The tests then drive the screen's
 * pull-to-refresh layout. A pull up asks for the next page by the block's label and either adds
 * its albums or shows the end text. A pull down asks for the members' page again from offset 0.
 * Each test owns a FakeApi in try-with-resources, and replies are queued before the action that
 * sends the request, because FakeApi.await is what waits for the screen's results to arrive.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.BrowseJobsTest.hasText;
import static com.jalmerio.qbstory.view.activity.BrowseJobsTest.item;
import static com.jalmerio.qbstory.view.activity.BrowseJobsTest.row;
import static com.jalmerio.qbstory.view.activity.BrowseJobsTest.rows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.story.FakeApi;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The members' corner (会员专区): its block of albums pages on by the block's label (the first page: CategoryAndAnchorJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class VipActivityTest {

    @Test
    public void theMembersBlockLoadsItsNextAlbumsByItsLabel() throws Exception {
        try (FakeApi api = new FakeApi()) {
            VipActivity vip = openMembersBlock(api);
            RecyclerView list = vip.findViewById(R.id.basePullRV);

            // The label page must be queued before the pull up so the load-more request gets it;
            // it carries the one album not yet shown, Bear Two.
            api.reply("Xcx/QBStory/getDataByLabel", "{\"Total\":2,\"List\":[" + item(12, 2, "Bear Two") + "]}");
            BrowseJobsTest.pullUp(vip.findViewById(R.id.basePullSL));
            assertTrue(FakeApi.await(() -> api.request("getDataByLabel") != null));
            String next = api.request("getDataByLabel");
            // labelid=9 is the Id from the first page's Label, and offset=1 matches the single
            // album that page already delivered.
            assertTrue(next, next.contains("labelid=9") && next.contains("offset=1"));
            // Both titles are found in row 0, so the new album is added inside the existing block
            // row rather than as a row of its own.
            assertTrue(FakeApi.await(() -> hasText(row(list, 0), "Bear Two")));
            assertTrue(hasText(row(list, 0), "Bear One"));
        }
    }

    @Test
    public void aPullDownAfterTheFirstPageAsksForTheMembersPageFromItsStart() throws Exception {
        try (FakeApi api = new FakeApi()) {
            VipActivity vip = openMembersBlock(api);
            RecyclerView list = vip.findViewById(R.id.basePullRV);

            // Clearing the recorded requests drops the opening getVIPPage call, so the one awaited
            // below can only come from the pull down.
            api.requests.clear();
            PullToRefreshLayout pull = vip.findViewById(R.id.basePullSL);
            long t = SystemClock.uptimeMillis();
            // A hand-made down, move and up sequence 900 pixels downward, all with one timestamp,
            // drives the layout's refresh gesture directly.
            pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
            pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
            pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
            assertTrue(FakeApi.await(() -> api.request("getVIPPage") != null));
            String again = api.request("getVIPPage");
            assertTrue(again, again.contains("offset=0"));
        }
    }

    @Test
    public void aLabelPageAnsweredWithoutAResultEndsTheLoadMore() throws Exception {
        try (FakeApi api = new FakeApi()) {
            VipActivity vip = openMembersBlock(api);
            RecyclerView list = vip.findViewById(R.id.basePullRV);

            // A body of "null" gives no result; the screen must stop loading more, show the end
            // text in the layout and keep the row it has.
            api.reply("Xcx/QBStory/getDataByLabel", "null");
            BrowseJobsTest.pullUp(vip.findViewById(R.id.basePullSL));
            assertTrue(FakeApi.await(() -> hasText(vip.findViewById(R.id.basePullSL), "没有更多了")));
            assertTrue(hasText(row(list, 0), "Bear One"));
        }
    }

    /** Opens the members' corner on one block (label 9) holding Bear One, once its row is shown. */
    private static VipActivity openMembersBlock(FakeApi api) throws InterruptedException {
        // First page: one content block with label Id 9, named Members only, holding the single
        // album Bear One.
        api.reply("Xcx/QBStory/getVIPPage", "{\"Total\":1,\"List\":[{\"Type\":\"content\",\"Data\":{\"Type\":0,\"Count\":1,"
                + "\"CountPerLine\":2,\"Total\":2,\"Label\":{\"Id\":\"9\",\"Name\":\"Members only\"},\"List\":[" + item(11, 2, "Bear One") + "]}}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipActivity.Companion.start(host);
        // The activity is built from the intent the companion launcher started from host, so it
        // gets whatever extras the launcher sets.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, CategoryAndAnchorJobsTest.started(host)).setup().get();
        RecyclerView list = vip.findViewById(R.id.basePullRV);
        // The tests act only after the first page has rendered its one row.
        assertTrue(FakeApi.await(() -> rows(list) == 1));
        return vip;
    }
}
