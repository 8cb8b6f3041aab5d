package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TEMPORARY probe (P7B): follow with the API client left from an earlier test. Deleted after. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class P7BProbeTest {
    @Test
    public void a() {
        com.jalmerio.qbstory.model.api.ApiHelper.getApi();
    }

    @Test
    public void b() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try (FakeApi api = new FakeApi()) {
            api.reply("Anchor/Anchor/getAnchorInfo", "{\"Info\":{\"UserId\":7,\"UserNick\":\"Ann\",\"Brief\":\"\",\"AvatarUrl\":\"\","
                    + "\"Bg\":\"\",\"IsFollow\":0,\"ListenerNum\":10,\"FollowNum\":2,\"ProductNum\":\"3\",\"Type\":1},"
                    + "\"Story\":{\"Total\":0,\"List\":[]},\"Album\":{\"Total\":0,\"List\":[]},\"Video\":{\"Total\":0,\"List\":[]}}")
                    .reply("Anchor/Follow/addFollow", "\"\"");
            AnchorDetailActivity.Launcher.start(host, 7);
            Intent intent = shadowOf(host).getNextStartedActivity();
            AnchorDetailActivity anchor = Robolectric.buildActivity(AnchorDetailActivity.class, intent).setup().get();
            assertTrue(FakeApi.await(() -> "10".equals(((TextView) anchor.findViewById(R.id.activity_user_home_fans_num)).getText().toString())));
            try {
                anchor.findViewById(R.id.userHomeAttentionTv).performClick();
            } catch (Throwable t) {
                throw new AssertionError("PROBE click threw", t);
            }
            assertTrue("PROBE no addFollow: " + api.requests, FakeApi.await(() -> api.request("addFollow") != null));
        }
    }
}
