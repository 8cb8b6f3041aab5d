/*
 * Tests the app's start under Robolectric: the Application class, LancherActivity with its init
 * call and timer, GuideActivity, AdActivity, and MainActivity's tab fragments. Each hop reads the
 * intent the previous screen recorded and builds the next activity from it, so the path is walked
 * screen by screen while FakeApi answers the calls. INIT is the init answer several tests start
 * from, changed by string replacement or cut short to vary one section. grant allows storage and
 * phone-state permissions before each test, and the refusal test denies them again. awaitNext
 * waits in real time because the launcher moves on from a timer thread, not from the main looper
 * the tests idle.
 */
package com.jalmerio.qbstory.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.BlankActivity;
import com.jalmerio.qbstory.model.data.GetPopAdReturn;
import com.jalmerio.qbstory.view.fragment.HomeFragment;
import com.jalmerio.qbstory.view.fragment.IndexFragment;
import com.jalmerio.qbstory.view.fragment.IndexFragment2;
import com.jalmerio.qbstory.view.widget.layout.LayoutContenItemtRVLF160;
import com.jalmerio.qbstory.view.widget.qbtab.QbTabIndicator;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.common.image.ImageLoader;
import com.obdeno.common.share.AppCache;
import com.obdeno.common.share.DataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the Application the manifest names, the launcher (its init call, its countdown),
 * the guide on a first launch, the launch ad on a later one, the pop-up ad once, and MainActivity with its tab fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class LancherActivityTest {

    /** The init call's answer as LauncherPresenter reads it: no update, no launch ad. */
    public static final String INIT = "{\"IsLogin\":{\"Status\":551},\"DeviceId\":{\"Status\":200,\"Result\":{\"DeviceId\":\"d1\"}},"
            + "\"QCoin\":{\"Share\":1,\"Sign\":5},\"Tips\":{\"Record\":\"\"},\"TabsConfig\":[{\"Type\":\"TAG\",\"Name\":\"童话\",\"Id\":101}],"
            + "\"VideoTabs\":[{\"Type\":\"video\",\"Name\":\"动画\",\"Id\":1}],\"TaskList\":[],\"AppScreen\":{\"Status\":404},\"IsSkipBind\":1,"
            + "\"Update\":{\"Status\":200,\"Result\":{\"VerCode\":\"\",\"LowVerCode\":\"\",\"LowMsg\":\"\",\"Url\":\"\",\"Feature\":\"\"}}}";

    @Before
    public void grant() {
        // Runs before each test, so tests about other things are not held up by a permission
        // request; the refusal test overrides it with denyPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The next screen the activity starts, waiting (real time) for the launcher's timer thread. */
    public static Intent awaitNext(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final locals yet
        // must keep the intent it finds.
        Intent[] next = new Intent[1];
        // At most three awaits, and the loop stops as soon as an intent is found; each check first
        // looks at the stored intent, so an intent taken by one check is not lost on the next.
        for (int i = 0; i < 3 && next[0] == null; i++) { // up to 15 s on a busy machine
            FakeApi.await(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        }
        return next[0];
    }

    private static Intent skip(Activity launcher) {
        // The prompt view is the skip control; clicking it moves on without waiting for the
        // countdown.
        launcher.findViewById(R.id.lancherPromptTv).performClick();
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static Fragment shown(MainActivity main) {
        // The shown fragment is the first visible one in the manager's list; the method returns
        // null while none is visible, which the awaits treat as not ready yet.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    @Test
    public void launcherLeadsThroughGuideToMainActivityWithItsTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Besides init, the home index is answered with one nav block whose only item links to
        // label 101 through its NavLink.
        try (FakeApi api = new FakeApi().reply("Common/Init/start", INIT).reply("Xcx/QBStory/indexStory",
                "{\"List\":[{\"Type\":\"nav\",\"CountPerLine\":5,\"Data\":[{\"Id\":\"101\",\"LabelId\":\"101\",\"Name\":\"童话\",\"Title\":\"童话\",\"Type\":\"label\","
                + "\"NavLink\":\"storyapp://storyapp.example/label?lid=101\"}]}],\"Total\":1}")) {
            // the init answer is stored; with no launch ad the countdown opens the guide by itself
            LancherActivity launcher = Robolectric.buildActivity(LancherActivity.class).setup().get();
            Intent next = awaitNext(launcher);
            assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
            // The tab config from the init answer is kept in DataStore under TabsConfig.
            assertTrue(DataStore.getInstance().get("TabsConfig").contains("童话"));

            // the enter button shows on the last page only
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            View enter = guide.findViewById(R.id.bt2login);
            // Before the last page the enter button is not visible.
            assertNotEquals(View.VISIBLE, enter.getVisibility());
            ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
            assertEquals(View.VISIBLE, enter.getVisibility());
            enter.performClick();
            next = shadowOf(guide).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            // five tabs: listen (IndexFragment, the home page's rows), look (IndexFragment2, its page), ..., me (HomeFragment)
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            QbTabIndicator tabs = main.findViewById(R.id.mMainIndicator);
            // The indicator holds one child view per tab, five in all.
            assertEquals(5, tabs.getChildCount());
            // The home fragment fills its list after the index answer, so await waits until the
            // list has at least one child.
            assertTrue(FakeApi.await(() -> shown(main) instanceof IndexFragment
                    && ((RecyclerView) shown(main).getView().findViewById(R.id.basePullRV)).getChildCount() > 0));
            // a tag icon's link (the server's host) opens its tag page
            ((RecyclerView) shown(main).getView().findViewById(R.id.rv_tags)).getChildAt(0).performClick();
            Intent tag = shadowOf(main).getNextStartedActivity();
            // Class name and label id are compared as one string, so a failure shows both; the id
            // 101 comes from the nav item's link.
            assertEquals(LabelListActivity.class.getName() + " 101", tag.getComponent().getClassName() + " " + tag.getStringExtra("labelId"));
            tabs.getChildAt(1).performClick();
            // The second tab shows IndexFragment2, which requests getLookPage; no answer is set,
            // only the request is checked.
            assertTrue(FakeApi.await(() -> shown(main) instanceof IndexFragment2 && api.request("Xcx/QBStory/getLookPage") != null));
            tabs.getChildAt(4).performClick();
            assertTrue(FakeApi.await(() -> shown(main) instanceof HomeFragment));
        }
    }

    /** A finger's tap on the middle of view, then half a second (the floating player expands in 400 ms). */
    private static void tap(View view) {
        // QuestionsTest.tap delivers a real touch; the extra 500 ms outlasts the player's 400 ms
        // expansion.
        QuestionsTest.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFingerOnTheFloatingPlayerExpandsItAndItsTitleOrCoverOpensThePlayer() throws Exception {
        try (FakeApi api = new FakeApi()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // One tap per page of the three-page guide shown on the first start.
            for (int page = 0; page < 3; page++) tap(main.findViewById(R.id.mMainFrame)); // the first start's guide
            tap(main.findViewById(R.id.layout_player_expand_menu));
            // Starts recorded so far are cleared, so each following read finds only what the title
            // or cover tap started.
            shadowOf(main).clearNextStartedActivities();
            for (int id : new int[] {R.id.tv_story_title, R.id.playCoverFPV}) {
                tap(main.findViewById(id));
                Intent next = shadowOf(main).getNextStartedActivity();
                // A missing start compares null with the class name, failing with a message
                // instead of a NullPointerException.
                assertEquals(AudioPlayerActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void theStoryTabScrolledToItsGridBlockShowsItsAlbumsWithTheirCountIcons() throws Exception {
        // One album card whose ItemLength 3 is shown as the count text 3个故事.
        String album = "{\"ItemId\":11,\"AlbumId\":11,\"ItemType\":2,\"AlbumType\":0,\"ContentType\":0,\"ItemLength\":3,\"Title\":\"小熊\",\"Cover\":\"\"}";
        StringBuilder blocks = new StringBuilder("{\"Type\":\"nav\",\"CountPerLine\":5,\"Data\":[{\"Id\":\"101\",\"LabelId\":\"101\",\"Name\":\"童话\",\"Title\":\"童话\",\"Type\":\"label\"}]}");
        // Two grid blocks, label1 and label2, follow the nav block: three blocks, matching Total
        // 3.
        for (String type : new String[] {"label1", "label2"}) {
            blocks.append(",{\"Type\":\"").append(type).append("\",\"ItemInfo\":{\"LabelId\":\"101\",\"Title\":\"童话\",")
                    .append("\"Icon\":\"\",\"MoreTitle\":\"更多\",\"MoreLink\":\"\"},\"Data\":{\"Count\":1,\"Total\":1,\"List\":[").append(album).append("]}}");
        }
        try (FakeApi api = new FakeApi().reply("Xcx/QBStory/indexStory", "{\"List\":[" + blocks + "],\"Total\":3}")) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> shown(main) instanceof IndexFragment));
            RecyclerView list = shown(main).getView().findViewById(R.id.basePullRV);
            // One row per block; the failure message lists every request FakeApi received.
            assertTrue(api.requests.toString(), FakeApi.await(() -> BrowseJobsTest.rows(list) == 3));
            // the third block (label2) is the grid of 160-wide album cards, each with its count and count icon
            list.scrollToPosition(2);
            RecyclerView cards = BrowseJobsTest.row(list, 2).findViewById(R.id.recyclerView);
            // Called for its effect on the inner list before its first view holder is read; the
            // result is not used.
            BrowseJobsTest.row(cards, 0);
            LayoutContenItemtRVLF160 card = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_content_item_rvlf_160);
            assertEquals("3个故事", ((TextView) card.findViewById(R.id.tvNum)).getText().toString());
            // The count icon must have a drawable set.
            assertNotNull(((ImageView) card.findViewById(R.id.ivNum)).getDrawable());
        }
    }

    @Test
    public void aRefusedPhonePermissionAmongTheAskedOnesIsToldAndTheStartGoesOn() throws Exception {
        // With the three permissions denied, the launcher shows a dialog before asking the system
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        try (FakeApi api = new FakeApi().reply("Common/Init/start", INIT)) {
            LancherActivity launcher = Robolectric.buildActivity(LancherActivity.class).setup().get();
            // Closing the dialog through tv_close leads to the permission request, which the
            // activity's shadow records.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
            // Phone state is denied and each other permission granted, matched by name, so the
            // order in the request does not matter.
            int[] results = new int[asked.requestedPermissions.length]; // the user allows storage and refuses the phone state
            for (int i = 0; i < results.length; i++) {
                results[i] = Manifest.permission.READ_PHONE_STATE.equals(asked.requestedPermissions[i])
                        ? android.content.pm.PackageManager.PERMISSION_DENIED : android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
            // The result is delivered by calling the callback directly, as the system would.
            launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            // Idling runs what the callback posted, including the toast.
            shadowOf(Looper.getMainLooper()).idle();
            // The toast must be the phone-state error message kept in Constant.PERMISSONURL.
            assertEquals(com.jalmerio.qbstory.base.model.Constant.PERMISSONURL.READ_PHONE_STATE.errorMsg,
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // The start goes on: the init call is still made after the refusal.
            assertTrue(api.requests.toString(), FakeApi.await(() -> api.request("Common/Init/start") != null));
        }
    }

    @Test
    public void failedInitCallIsRetriedAndTheLauncherStays() throws Exception {
        // Every init call fails with status 500 and the message down.
        try (FakeApi api = new FakeApi().fail("Common/Init/start", 500, "down")) {
            LancherActivity launcher = Robolectric.buildActivity(LancherActivity.class).setup().get();
            // the failed answer comes in real time: the launcher reports it (to the analytics stand-in's log) and retries 2 s later
            assertTrue(FakeApi.await(() -> ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.contains("start接口错误 code=500"))));
            // Advancing the main looper by two seconds lets the retry that the launcher scheduled
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // At least two init requests: the first one and its retry.
            assertTrue(FakeApi.await(() -> api.requests.stream().filter(r -> r.contains("Common/Init/start")).count() >= 2));
            // A failing init leaves the launcher open with no next screen started.
            assertNull(shadowOf(launcher).getNextStartedActivity());
        }
    }

    @Test
    public void initAnswerWithoutAnUpdateSectionStillLeadsToTheGuide() throws Exception {
        // The answer is INIT cut before its Update key and closed with a brace, so it stays valid
        // JSON and lacks only that section.
        try (FakeApi api = new FakeApi().reply("Common/Init/start", INIT.substring(0, INIT.indexOf(",\"Update\"")) + "}")) {
            LancherActivity launcher = Robolectric.buildActivity(LancherActivity.class).setup().get();
            Intent next = awaitNext(launcher);
            // A missing start becomes an assertion failure instead of a NullPointerException.
            assertEquals(GuideActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void aFailedForcedUpdateDownloadOffersTheUpdateAgain() throws Exception {
        // A non-empty LowVerCode together with a download Url makes the update forced; the Url
        // points at a local port where nothing answers, so the download fails.
        try (FakeApi api = new FakeApi().reply("Common/Init/start", INIT.replace("\"LowVerCode\":\"\"", "\"LowVerCode\":\"v9.0.0\"")
                .replace("\"Url\":\"\"", "\"Url\":\"http://127.0.0.1:9/story.apk\""))) { // nothing listens there
            LancherActivity launcher = Robolectric.buildActivity(LancherActivity.class).setup().get();
            // The update offer is a dialog shown after the init answer arrives.
            assertTrue(FakeApi.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.btnConfirm).performClick();
            // the download fails: its progress closes, the user is told and offered the update again
            assertTrue(FakeApi.await(() -> "下载失败,请重试".equals(ShadowToast.getTextOfLatestToast())));
            // The offer is showing again, and every other dialog shown, such as the download
            // progress, is closed.
            assertTrue(offer.isShowing());
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown != offer) assertFalse(shown.isShowing());
            }
        }
    }

    @Test
    public void storedPopAdIsShownOnceBetweenLauncherAndMainActivity() {
        // KEY_DISPLAY true marks the guide as passed, so the launcher does not lead to the guide.
        AppCache.getInstance().put("KEY_DISPLAY", true);
        GetPopAdReturn ad = new GetPopAdReturn();
        ad.setImgUrl("http://127.0.0.1:9/ad.png");
        ad.setLink("storyapp://storyapp.example/main");
        // The pop-up ad is saved through the App instance before the launcher starts.
        App.getInstance().savePopAd(ad);

        // The skip click leads to the ad screen because an unopened pop-up ad is stored.
        Intent next = skip(Robolectric.buildActivity(LancherActivity.class).setup().get());
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        AdActivity adScreen = Robolectric.buildActivity(AdActivity.class, next).setup().get();
        // Closing the ad moves on to MainActivity.
        adScreen.findViewById(R.id.iv_close).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(adScreen).getNextStartedActivity().getComponent().getClassName());

        // the ad is marked opened: the next launch goes straight to MainActivity
        next = skip(Robolectric.buildActivity(LancherActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a bitmap of its pool (inBitmap)
    public void launchAdAndPopUpAdOfTheFirstStartShowOnTheNextStart() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // a 1x1 PNG that the server serves
            String url = api.image("/img/screen.png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
            // AppScreen changes from status 404 to 200 with the image address and a validity
            // window; the pop-up ad answer points at the same image.
            api.reply("Common/Init/start", INIT.replace("{\"Status\":404}", "{\"Status\":200,\"Result\":{\"Url\":\"" + url
                    + "\",\"StartTime\":\"2024-01-01 00:00:00\",\"EndTime\":\"2099-12-31 23:59:59\",\"ClickUrl\":\"\"}}"))
                    .reply("Home/Index/getPopAd", "{\"ImgUrl\":\"" + url + "\",\"Link\":\"storyapp://storyapp.example/main\"}");
            // first start: no countdown shows; the launch ad is kept for the next start
            LancherActivity first = Robolectric.buildActivity(LancherActivity.class).setup().get();
            // A first start still leads to the guide.
            assertEquals(GuideActivity.class.getName(), awaitNext(first).getComponent().getClassName());
            assertNotEquals(View.VISIBLE, first.findViewById(R.id.lancherPromptTv).getVisibility());
            // The launch ad from the init answer is kept in DataStore under AppScreen.
            assertTrue(DataStore.getInstance().get("AppScreen").contains(url));
            // its image, downloaded meanwhile, is in Fresco's disk cache; the pop-up ad is saved once its image downloaded
            assertTrue(FakeApi.await(() -> ImageLoader.isCached(url) && App.getInstance().loadPopAd() != null));
            AppCache.getInstance().put("KEY_DISPLAY", true); // the guide was passed

            // the next start shows the launch ad and counts down, then moves on by itself to the pop-up ad
            LancherActivity later = Robolectric.buildActivity(LancherActivity.class).setup().get();
            TextView prompt = later.findViewById(R.id.lancherPromptTv);
            // The countdown shows on the next start, its text beginning with the skip-ad wording.
            assertTrue(FakeApi.await(() -> prompt.getVisibility() == View.VISIBLE && prompt.getText().toString().startsWith("跳过广告")));
            // When the countdown ends the launcher starts AdActivity by itself, because the pop-up
            // ad is stored and not yet opened.
            assertEquals(AdActivity.class.getName(), awaitNext(later).getComponent().getClassName());
        }
    }

    @Test
    public void theSystemsLowMemoryCallClearsTheImageMemoryCache() {
        // The bitmap memory cache is taken from the image pipeline factory the app set up.
        CountingMemoryCache<CacheKey, CloseableImage> images = ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache();
        CacheKey cover = new SimpleCacheKey("cover");
        // One 1x1 bitmap is cached under the key cover; the reference cache returns is closed at
        // once, so only the cache holds the entry.
        images.cache(cover, CloseableReference.of(new CloseableStaticBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0))).close();
        assertTrue(images.contains(cover));
        // onLowMemory is called on the Application directly, as the system would.
        RuntimeEnvironment.getApplication().onLowMemory();
        // After the call the cached entry is gone.
        assertFalse(images.contains(cover));
    }

    @Test
    public void notificationLinkWithNoScreenOpenStartsTheLauncherWithIt() {
        // The link comes in the extra DATA.
        Intent link = new Intent().putExtra("DATA", "storyapp://storyapp.example/main");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, link).setup().get();
        // With no screen open, BlankActivity starts the launcher with the link moved into the
        // intent's data, then finishes.
        Intent next = shadowOf(blank).getNextStartedActivity();
        assertEquals(LancherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.parse("storyapp://storyapp.example/main"), next.getData());
        assertTrue(blank.isFinishing());
    }
}
