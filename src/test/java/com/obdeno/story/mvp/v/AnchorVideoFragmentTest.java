/*
 * Checks that an anchor's page, opened through its own start method, asks for the video list by
 * the anchor's id. It also checks that tapping a listed video starts the video screen with that
 * video's id. FakeApi answers both the anchor info and the video list. The test then taps the row
 * by its title and inspects the intent that the tap started.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;

import com.jalmerio.qbstory.view.activity.PlayingJobsTest;
import com.jalmerio.story.FakeApi;
import com.obdeno.story.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An anchor's page opened on its video tab lists their videos; one picked opens the video screen. */
@RunWith(RobolectricTestRunner.class)
public class AnchorVideoFragmentTest {

    @Test
    public void anAnchorsVideosAreListedAndOnePlays() throws Exception {
        // Try-with-resources closes the FakeApi, so its canned replies last only for this test.
        try (FakeApi api = new FakeApi()) {
            // The anchor info carries UserId 7, the same id the video-list request is later
            // checked to contain.
            api.reply("Anchor/Anchor/getAnchorInfo", "{\"Info\":{\"UserId\":7,\"UserNick\":\"Ann\",\"Brief\":\"\",\"AvatarUrl\":\"\",\"Bg\":\"\","
                    + "\"IsFollow\":0,\"ListenerNum\":10,\"FollowNum\":2,\"ProductNum\":\"3\",\"Type\":1},\"Story\":{\"Total\":0,\"List\":[]},"
                    + "\"Album\":{\"Total\":0,\"List\":[]},\"Video\":{\"Total\":1,\"List\":[]}}");
            api.reply("Video/Video/getVideoListByAnchorId", "{\"Total\":1,\"List\":[{\"VideoId\":\"77\",\"Title\":\"小熊跳舞\",\"PlayCount\":\"5\"}]}");
            // A plain activity acts as the screen the user starts from. The anchor's start method
            // records its intent there, and that intent then builds the anchor screen.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AnchorDetailActivity.start(host, 7, "3");
            Activity anchor = Robolectric.buildActivity(AnchorDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

            // The helper finds the row by its title, taps it, and returns the intent the tap
            // started.
            Intent video = PlayingJobsTest.tapRow(anchor, "小熊跳舞");
            assertTrue(api.request("Video/Video/getVideoListByAnchorId").contains("7"));
            assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
            // The VideoId string "77" from the list reply arrives under the extra key "uid".
            assertEquals("77", video.getStringExtra("uid"));
        }
    }
}
