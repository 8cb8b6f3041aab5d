/*
 * Stores one past search before the search screen is built, opens StorySearchActivity_ from the
 * Intent that StorySearchActivity.start sends from a bare host, taps the listed entry, and waits
 * for the FakeApi to record a Center/Story/search request carrying the tapped text.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;

import com.jalmerio.qbstory.view.activity.PlayingJobsTest;
import com.jalmerio.story.FakeApi;
import com.obdeno.common.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen lists past searches; one picked is searched again. */
@RunWith(RobolectricTestRunner.class)
public class StoryHistoryFragmentTest {

    @Test
    public void aPastSearchIsListedAndSearchedAgainWhenPicked() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The history is read from this preference key as a JSON array of entries with
            // searchContent and viewType.
            PreferenceUtils.getInstance().putString("story_jalmerio_history_spu", "[{\"searchContent\":\"小熊\",\"viewType\":12625}]");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            StorySearchActivity.start(host, "");
            Activity search = Robolectric.buildActivity(StorySearchActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
            PlayingJobsTest.tap(search, "小熊");
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("Center/Story/search") != null));
            // The query is compared in the escaped form in which it appears in the sent request.
            assertTrue(api.request("Center/Story/search").contains("%E5%B0%8F%E7%86%8A"));
        }
    }
}
