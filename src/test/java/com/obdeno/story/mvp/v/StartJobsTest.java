/*
 * Drives the start-up screens under Robolectric one activity at a time. Each test builds a screen,
 * acts on its views, then takes the next started Intent from that screen's shadow and builds the
 * following screen from it, so extras pass along as they would on a device. Network answers come
 * from a FakeApi that the try-with-resources closes at the end of each test, and asynchronous
 * results are polled with FakeApi.await. Preferences and stored tabs are written before the screen
 * that reads them is built. The grant step runs before every test.
 */
package com.obdeno.story.mvp.v;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.view.activity.LancherActivityTest;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.PrefsHelper;
import com.obdeno.story.BlankActivity;
import com.obdeno.story.StoryApp;
import com.obdeno.story.mvp.m.apimodel.bean.GetPopAdReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.TagBtnInfo;
import com.obdeno.story.mvp.v.fragment.IndexVideoFragment;
import com.obdeno.story.mvp.v.fragment.NewAlbumListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The obdeno start screens: a link through BlankActivity to the launcher, the launcher's countdown to
 * the guide, the guide to MainActivity (tabs from the init answer) and the user centre, the pop-up ad,
 * the tag list screen, the interest screens and the video tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Grants storage and phone-state permissions on the shadow application before each test, so
     * any permission check made while a screen sets up already sees them granted.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Returns the class name of the component an Intent was started toward; a null Intent or one
     * without a component throws a NullPointerException here.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Depth-first search for a TextView whose characters equal text; contentEquals compares the
     * characters, so a styled CharSequence still matches. A view that is not VISIBLE is rejected
     * together with its whole subtree, so text inside a hidden or gone container counts as not
     * shown.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void storyappLinkStartsTheLauncherWithItsRoute() {
        // The link's id value is expected to reach the launcher as the string "7" in the DATA
        // extra, alongside the GOTO_SPECIAL_RESULT type.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("storyapp://storyapp.example/album?id=7"));
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, link).setup().get();
        Intent next = shadowOf(blank).getNextStartedActivity();
        assertEquals(LancherActivity_.class.getName(), screen(next));
        assertEquals(Constant.OriginType.GOTO_SPECIAL_RESULT.type, next.getIntExtra("type", -1));
        assertEquals("7", next.getStringExtra("DATA"));
        // BlankActivity must close itself once it has passed the link on.
        assertTrue(blank.isFinishing());
    }

    @Test
    public void launcherLeadsThroughGuideToMainActivityTabsAndUserCentre() throws Exception {
        // The launcher's start-up call is answered with LancherActivityTest.INIT; the single tab
        // asserted on MainActivity below comes from that answer.
        try (FakeApi api = new FakeApi().reply("Common/Init/start", LancherActivityTest.INIT)) {
            LancherActivity_ launcher = Robolectric.buildActivity(LancherActivity_.class).setup().get();
            // The launcher moves on after its countdown, so its next Intent is awaited here, while
            // the later screens start theirs directly on a click.
            Intent next = LancherActivityTest.awaitNext(launcher);
            assertEquals(GuideActivity.class.getName(), screen(next));

            // Each screen is built from the Intent the previous one started, so its extras carry
            // through.
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            guide.findViewById(R.id.bt2login).performClick();
            next = shadowOf(guide).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), screen(next));
            // The guide's button also records KEY_DISPLAY as "true"; the pop-up ad test sets the
            // same value itself before building the launcher.
            assertEquals("true", PrefsHelper.getInstance().getString("KEY_DISPLAY"));

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            TabLayout tabs = main.findViewById(R.id.tabLayout);
            // Exactly one tab is expected, titled by the init answer.
            assertEquals(1, tabs.getTabCount());
            assertEquals("童话", tabs.getTabAt(0).getText().toString());
            main.findViewById(R.id.user_center_img).performClick();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), screen(next));
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            // HomeActivity, built from the click's Intent, must show the 登录/注册 text in a visible
            // view.
            assertTrue(shows(home.getWindow().getDecorView(), "登录/注册"));
        }
    }

    @Test
    public void theUserCentresMessagesEntryShowsItsDotOnlyWhileMessagesAreUnread() throws Exception {
        // Logs in a user named Mia before the screen is built, matching the UserNick in both fake
        // answers.
        AccountJobsTest.logIn("Mia");
        try (FakeApi api = new FakeApi().reply("Center/User/getUserInfo", "{\"UserId\":\"7\",\"UserNick\":\"Mia\",\"Notice\":{\"MsgRed\":0}}")) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // With MsgRed 0 the badge on the list row at position 7 must end GONE, and only once
            // the info request was sent, so the initial layout alone cannot satisfy the wait.
            assertTrue(FakeApi.await(() -> api.request("Center/User/getUserInfo") != null
                    && MineJobsTest.row(MineJobsTest.list(home), 7).findViewById(R.id.v_menu_badge).getVisibility() == View.GONE));
            // The reply is swapped to MsgRed 2 and a RefreshCollectEvent is handed straight to the
            // screen; the same row's badge must then turn VISIBLE.
            api.reply("Center/User/getUserInfo", "{\"UserId\":\"7\",\"UserNick\":\"Mia\",\"Notice\":{\"MsgRed\":2}}");
            home.onEvent(new com.obdeno.story.event.RefreshCollectEvent());
            assertTrue(FakeApi.await(() -> MineJobsTest.row(MineJobsTest.list(home), 7).findViewById(R.id.v_menu_badge).getVisibility() == View.VISIBLE));
        }
    }

    @Test
    public void storedPopAdOpensOverMainActivityAndClosesToIt() {
        // Set as the guide would set it; the launcher below is then expected to go to MainActivity
        // rather than to the guide.
        PrefsHelper.getInstance().put("KEY_DISPLAY", "true");
        GetPopAdReturn ad = new GetPopAdReturn();
        // The ad image URL is on the local machine and is not served here; only the screens that
        // open are checked.
        ad.setImgUrl("http://127.0.0.1:9/ad.png");
        ad.setLink("storyapp://storyapp.example/main");
        StoryApp.getInstance().savePopAd(ad);

        LancherActivity_ launcher = Robolectric.buildActivity(LancherActivity_.class).setup().get();
        // Clicking the prompt must start exactly two screens, MainActivity and AdActivity, in
        // either order.
        launcher.findViewById(R.id.lancherPromptTv).performClick();
        List<String> started = new ArrayList<>();
        // Drains every started Intent from the shadow's queue until it returns null.
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) started.add(screen(next));
        assertEquals(2, started.size());
        assertTrue(started.containsAll(List.of(MainActivity.class.getName(), AdActivity.class.getName())));

        // AdActivity is built without an Intent; the ad saved on StoryApp must then be marked
        // opened.
        AdActivity adScreen = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertTrue(StoryApp.getInstance().getPopAd().isOpened());
        adScreen.findViewById(R.id.iv_close).performClick();
        // Closing the ad must lead on to MainActivity.
        assertEquals(MainActivity.class.getName(), screen(shadowOf(adScreen).getNextStartedActivity()));
    }

    @Test
    public void tagButtonOpensItsListUnderItsName() {
        TagBtnInfo tag = new TagBtnInfo();
        // A NEW_LIST tag must make CommonFragmentActivity host a NewAlbumListFragment in
        // layout_content and show the tag's name on screen.
        tag.setType(Constant.TabsConfigParams.NEW_LIST.value);
        tag.setName("新书上架");
        CommonFragmentActivity list = Robolectric.buildActivity(CommonFragmentActivity.class,
                new Intent().putExtra("tagBtnInfo", tag)).setup().get();
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof NewAlbumListFragment);
        assertTrue(shows(list.getWindow().getDecorView(), "新书上架"));
    }

    @Test
    public void interestScreensShowTheRecommendedTags() throws Exception {
        try (FakeApi api = new FakeApi().reply("Common/Tags/getRecTags",
                "{\"List\":[{\"Id\":101,\"Name\":\"童话\"},{\"Id\":102,\"Name\":\"寓言\"}],\"UserTag\":[]}")) {
            Activity first = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
            // api.requests is the failure message, so a failed wait prints what the screen did
            // send; both screens read the same tag answer and must show its second name.
            assertTrue(api.requests.toString(), FakeApi.await(() -> shows(first.getWindow().getDecorView(), "寓言")));
            Activity select = Robolectric.buildActivity(InterestSelectActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> shows(select.getWindow().getDecorView(), "寓言")));
        }
    }

    @Test
    public void videoIndexBuildsItsTabsFromTheStoredVideoTabs() {
        // Two stored video tabs; IndexVideoFragment must turn each into one pager page titled by
        // its Name.
        DataStore.getInstance().put("TabsVideoConfig", "[{\"Type\":\"video\",\"Name\":\"动画\",\"Id\":1},{\"Type\":\"video\",\"Name\":\"手工\",\"Id\":2}]");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view synchronously, so the pager can be
        // read right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexVideoFragment()).commitNow();
        ViewPager pager = host.findViewById(R.id.vpVideo);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 1 is the second entry, so its title must be the second Name.
        assertEquals("手工", pager.getAdapter().getPageTitle(1).toString());
    }
}
