/*
 * A Robolectric test of the all-categories screen. A getCateTagPage reply with one category, "童话",
 * and one tag, "公主", must show both names. Tapping the tag's row must then start
 * LabelListMidActivity with the tag's id.
 */
package com.obdeno.story.mvp.v;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.view.activity.LabelListMidActivity;
import com.jalmerio.qbstory.view.activity.PlayingJobsTest;
import com.jalmerio.story.FakeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All categories: each category with its tags; a tag opens that tag's list. */
@RunWith(RobolectricTestRunner.class)
public class SpeakClassifyAcitivityTest {

    @Test
    public void categoriesShowTheirTagsAndATagOpensItsList() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The reply holds one category whose List has a single tag, TagId 8.
            api.reply("Common/Tags/getCateTagPage", "{\"Data\":[{\"CateInfo\":{\"Name\":\"童话\",\"Icon\":\"\"},"
                    + "\"List\":[{\"TagId\":8,\"TagName\":\"公主\"}]}]}");
            SpeakClassifyAcitivity screen = Robolectric.buildActivity(SpeakClassifyAcitivity.class).setup().get();
            // Both names appear only after the reply is bound, so the wait comes before any
            // search.
            assertTrue(FakeApi.await(() -> PlayingJobsTest.find(screen.getWindow().getDecorView(), "公主") != null));
            assertTrue(PlayingJobsTest.find(screen.getWindow().getDecorView(), "童话") != null);

            View row = PlayingJobsTest.find(screen.getWindow().getDecorView(), "公主");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
            Intent tag = shadowOf(screen).getNextStartedActivity();
            assertEquals(LabelListMidActivity.class.getName(), tag.getComponent().getClassName());
            // The numeric TagId 8 reaches the tag list as the string extra "8" under "labelId".
            assertEquals("8", tag.getStringExtra("labelId"));
        }
    }
}
