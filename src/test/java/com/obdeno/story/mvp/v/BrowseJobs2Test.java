package com.obdeno.story.mvp.v;

import static com.obdeno.story.mvp.v.BrowseJobsTest.hasText;
import static com.obdeno.story.mvp.v.BrowseJobsTest.rows;
import static com.obdeno.story.mvp.v.BrowseJobsTest.story;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/** The older story lists (com.obdeno.story.mvp.v): the hot, newest and category lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class BrowseJobs2Test {
    Activity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theHotAndTheNewestListsShowTheirStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Common/Rank/getHotList", "{\"Total\":1,\"List\":[" + story(51, "Bear Wakes") + "]}")
                    .reply("Common/Rank/getNewList", "{\"Total\":1,\"List\":[" + story(52, "Bear Sleeps") + "]}");
            MostFireActivity.start(host);
            RecyclerView hot = open(MostFireActivity.class).findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(hot) == 1));
            assertTrue(hasText(hot, "Bear Wakes"));
            assertTrue(api.request("getHotList").contains("offset=0"));

            NewArrivalActivity.start(host);
            RecyclerView fresh = open(NewArrivalActivity.class).findViewById(R.id.basePullRV);
            assertTrue(api.requests.toString(), FakeApi.await(() -> rows(fresh) == 1));
            assertTrue(hasText(fresh, "Bear Sleeps"));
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
            assertTrue(sent, sent.contains("cate=5") && sent.contains("sort=2"));
        }
    }
}
