/*
 * A Robolectric test of the radio list: the list comes from a getRadioList reply, tapping the
 * radio titled "晚安电台" requests that radio's info, and the player service is started on the radio's
 * first story, StoryId 61.
 */
package com.obdeno.story.mvp.v;

import android.app.Application;
import android.content.Intent;

import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.jalmerio.qbstory.view.activity.PlayingJobsTest;
import com.jalmerio.story.FakeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The radio list: a radio picked loads its stories and the player starts on the first. */
@RunWith(RobolectricTestRunner.class)
public class RadioListActivityTest {

    @Test
    public void aPickedRadioPlaysItsStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The list holds one radio, id 5, whose title is the text tapped below.
            api.reply("Radio/Radio/getRadioList", "{\"List\":[{\"RadioId\":5,\"Title\":\"晚安电台\"}]}");
            api.reply("Radio/Radio/getRadioInfo", "{\"Radio\":{\"RadioId\":5,\"Title\":\"晚安电台\"},"
                    + "\"Story\":[{\"StoryId\":61,\"VersionId\":3,\"Title\":\"小星星\",\"OfficialUrl\":\"http://a/61.mp3\",\"StoryLen\":90}]}");
            RadioListActivity radios = Robolectric.buildActivity(RadioListActivity.class).setup().get();
            PlayingJobsTest.tap(radios, "晚安电台");
            Application app = RuntimeEnvironment.getApplication();
            // `peekNextStartedService` waits without consuming the intent, so
            // `getNextStartedService` below still returns the same start.
            assertTrue(FakeApi.await(() -> shadowOf(app).peekNextStartedService() != null));
            // The info request for the tapped radio carries its id, 5.
            assertTrue(api.request("Radio/Radio/getRadioInfo").contains("5"));
            Intent play = shadowOf(app).getNextStartedService();
            // The service is started with opt 1001 and the radio's only story as its audio.
            assertEquals(1001, play.getIntExtra("opt", 0));
            assertEquals(61, ((StoryAudioInfo) play.getSerializableExtra("audio")).getStoryId());
        }
    }
}
