package com.jalmerio.qbstory.view.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.eventbus.CmdEvent;
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scene story that is not free: the share-to-unlock and the VIP dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SceneDetailActivityTest {

    private static final String SHARE = "\"Share\":{\"Url\":\"http://share\",\"Title\":\"月亮船\"}";

    @Test
    public void aShareStoryPlaysOnceShared() throws Exception {
        try (FakeApi api = scenes(2)) {
            List<String> countdown = new ArrayList<>();
            ActivityController<SceneDetailActivity> detail = open(countdown);
            View invite = detail.get().findViewById(R.id.rl_share_invite);
            assertTrue(FakeApi.await(invite::isShown));
            assertEquals("10s", countdown.get(0));

            invite.performClick();
            assertNotNull(ShadowDialog.getLatestDialog());
            EventBus.getDefault().post(new WeixinReturnEvent());
            assertEquals(View.GONE, detail.get().findViewById(R.id.rl_scene_dialog).getVisibility());
            // the rest of the 10 s countdown: the tick pending at the tap and the one the return posts both run on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertTrue(commands().contains("1001 9"));
        }
    }

    @Test
    public void shareTappedBeforeTheStoryCameLeavesTheScreenStanding() throws Exception {
        try (FakeApi api = scenes(0).fail("Story/Story/playStory", 500, "busy")) {
            ActivityController<SceneDetailActivity> detail = open(new ArrayList<>());
            assertTrue(FakeApi.await(() -> api.request("Story/Story/playStory") != null));
            detail.get().findViewById(R.id.ll_share).performClick();
            assertFalse(detail.get().isFinishing());
        }
    }

    @Test
    public void aVipStoryOffersVipAndPlaysOnceTheUserIsVip() throws Exception {
        try (FakeApi api = scenes(1)) {
            api.reply("Center/User/getUserInfo", "{\"UserId\":3,\"VipStatus\":1}");
            ActivityController<SceneDetailActivity> detail = open(new ArrayList<>());
            View vip = detail.get().findViewById(R.id.rl_share_vip);
            assertTrue(FakeApi.await(vip::isShown));
            vip.performClick();
            assertEquals(MyVipActivity.class.getName(), shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());

            commands();
            EventBus.getDefault().post(CmdEvent.REFRESH_VIP); // what MyVipActivity posts once bought
            assertTrue(FakeApi.await(() -> detail.get().findViewById(R.id.rl_scene_dialog).getVisibility() == View.GONE));
            assertTrue(commands().contains("1001 9"));
        }
    }

    /** Scene "早早睡" with story 9 (IsPayment as given) and free story 10. */
    private static FakeApi scenes(int payment) throws Exception {
        FakeApi api = new FakeApi();
        api.reply("Common/Tags/getSceneData", "{\"IndexCount\":1,\"Data\":[{\"TagId\":2,\"TagName\":\"早早睡\",\"TagDesc\":\"\",\"SubTitle\":\"\","
                + "\"List\":[{\"StoryId\":9,\"Title\":\"月亮船\",\"IsPayment\":" + payment + "},{\"StoryId\":10,\"Title\":\"星星\",\"IsPayment\":0}]}]}");
        api.reply("Story/Story/playStory", "{\"Story\":{\"StoryId\":9,\"VersionId\":90,\"Title\":\"月亮船\",\"Url\":\"\",\"IsPlay\":1}," + SHARE + "}");
        return api;
    }

    /**
     * The scene screen, opened from the scenes; countdown gets each text of the share countdown as it is set. Its ticks
     * (10 ms each) run by Robolectric's clock, which every frame moves 15 ms, and frames come also from the timers that
     * earlier tests leave running (a banner's, the player's), so by the time the test looks the countdown may have moved.
     */
    private static ActivityController<SceneDetailActivity> open(List<String> countdown) throws Exception {
        Intent detail = PlayingJobsTest.tapRow(Robolectric.buildActivity(SelectSceneActivity.class).setup().get(), "月亮船");
        ActivityController<SceneDetailActivity> scene = Robolectric.buildActivity(SceneDetailActivity.class, detail).create();
        ((TextView) scene.get().findViewById(R.id.tv_share_invite_time)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) { countdown.add(text.toString()); }
            @Override public void afterTextChanged(Editable text) { }
        });
        return scene.start().postCreate(null).resume().visible().topActivityResumed(true); // what setup() does after create()
    }

    /** "opt storyId" of each command sent to SceneAudioService so far. */
    private static List<String> commands() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> sent = new ArrayList<>();
        Intent command;
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            StoryAudioInfo story = (StoryAudioInfo) command.getSerializableExtra("audio");
            sent.add(command.getIntExtra("opt", 0) + (story == null ? "" : " " + story.getStoryId()));
        }
        return sent;
    }
}
