/*
 * Drives ActivityWebActivity in Robolectric. Pages open either through WebSchemeRedirect, as a
 * tapped link would, or through ActivityWebActivity.open, and the Intent started on a throwaway
 * host is then used to build the real screen. FakeApi answers the statistics request so tests can
 * read what a share sent. Other tests call the WebView's client and chrome client directly to
 * check link routing and the file chooser.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The activity web page: an activity link opens it on the page's address, a shared page reports the share, app links lead into the app. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebActivityTest {

    /**
     * Fails unless handleWebClick takes the link. The Intent it starts is replayed to create the
     * page, so the page gets exactly what a link would pass.
     */
    private static ActivityWebActivity openFromLink(String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebSchemeRedirect.INSTANCE.handleWebClick(host, link, false));
        Intent opened = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityWebActivity.class, opened).setup().get();
    }

    /** Opens url on the web screen under title, as ActivityWebActivity.open does from another screen. */
    private static ActivityWebActivity openPage(String url, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityWebActivity.Companion.open(host, url, title);
        return Robolectric.buildActivity(ActivityWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anActivityPageLoadsAndReportsItsShare() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            // An empty JSON string answers the statistics call so the share report can complete.
            api.reply("Activity/ActivityBase/setStat", "\"\"");
            ActivityWebActivity page = openFromLink("http://jalmerio.com/activityPage?url=https%3A%2F%2Fm.kidstory.example%2Fact.php"
                    + "&activityId=7&activityType=2");
            WebView web = page.findViewById(R.id.wvWeb);
            // The url parameter arrives decoded, with isapp=1, the activity type and the activity
            // id appended as query parameters in that order.
            assertEquals("https://m.kidstory.example/act.php?isapp=1&activityType=2&activityId=7", shadowOf(web).getLastLoadedUrl());

            // The page's script readies a share: the share button shows, and sharing reports it for this activity.
            page.jalmerioAppshareUrlContentPicTypeCategory("Bear party", "https://m.kidstory.example/act.php", "", "", "1", "1");
            View share = page.findViewById(R.id.iv_activity_rv);
            assertEquals(View.VISIBLE, share.getVisibility());
            share.performClick();
            // Waits for the report, then checks that it carries the link's activityId as aid and
            // its activityType as type.
            assertTrue(FakeApi.await(() -> api.request("Activity/ActivityBase/setStat") != null));
            String stat = api.request("Activity/ActivityBase/setStat");
            assertTrue(stat, stat.contains("aid=7") && stat.contains("type=2"));
        }
    }

    @Test
    public void anAppLinkInThePageOpensItsScreenAndMayCloseThePage() {
        // The title passed to open shows in the title bar, and the url loads unchanged, with no
        // activity parameters added.
        ActivityWebActivity page = openPage("https://m.kidstory.example/vip/scheme.php", "会员服务协议"); // as the members' page does
        assertEquals("会员服务协议", ((TextView) page.findViewById(R.id.tv_activity_title)).getText().toString());
        WebView web = page.findViewById(R.id.wvWeb);
        assertEquals("https://m.kidstory.example/vip/scheme.php", shadowOf(web).getLastLoadedUrl());
        // An app-scheme link is taken over rather than loaded: it opens VipActivity, and
        // needCloseWebPage=1 finishes the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jalmerio://jalmerio.com/vipPage?needCloseWebPage=1"));
        assertEquals(VipActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserNotBesideTheAppsBridge() {
        ActivityWebActivity page = openPage("https://m.kidstory.example/act.php", "");
        WebView web = page.findViewById(R.id.wvWeb);
        // A link to an outside host goes to an ACTION_VIEW intent, and the WebView stays on its
        // page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/win.html"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://other.example/win.html", browser.getAction() + " " + browser.getDataString());
        assertEquals("https://m.kidstory.example/act.php", shadowOf(web).getLastLoadedUrl());
        // a link to the app's own site still opens in the page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.kidstory.example/next.php"));
        // shouldOverrideUrlLoading returned true here too, yet the page shows the link, so the
        // client loads it itself.
        assertEquals("https://www.kidstory.example/next.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesScriptSharesFromItsBridgeThread() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Activity/ActivityBase/setStat", "\"\"");
            ActivityWebActivity page = openFromLink("http://jalmerio.com/activityPage?url=https%3A%2F%2Fm.kidstory.example%2Fact.php"
                    + "&activityId=7&activityType=2");
            // the page's script calls the app on WebView's bridge thread, not on the main thread
            Throwable[] failed = new Throwable[1];
            // The share call runs on a plain thread. Any throw is kept in failed, because an
            // exception on another thread would not fail the test by itself.
            Thread bridge = new Thread(() -> {
                try {
                    page.jalmerioAppshareUrlContentPicTypeCategory("Bear party", "https://m.kidstory.example/act.php", "", "", "2", "1");
                } catch (Throwable e) {
                    failed[0] = e;
                }
            });
            bridge.start();
            bridge.join();
            assertNull(failed[0]);
            // Runs the work the call posted to the main thread, where the share picker is shown.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the share picker
            assertTrue(FakeApi.await(() -> api.request("Activity/ActivityBase/setStat") != null));
        }
    }

    @Test
    public void anImagePickedWithNoFileStillAnswersThePagesChooser() {
        ActivityWebActivity page = openPage("https://m.kidstory.example/act.php", "");
        WebView web = page.findViewById(R.id.wvWeb);
        List<Uri[]> answers = new ArrayList<>();
        // Collects every value the chooser receives, so the test can see that it is answered
        // exactly once.
        ValueCallback<Uri[]> chooser = answers::add;
        // the page's file input asks for an image: the gallery opens
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, chooser, new ImageParams()));
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery answers with an image that has no file on this device (as cloud albums do)
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        assertEquals(1, answers.size()); // the page's input is answered (with nothing), not left waiting
        // A null array is how WebView's chooser is told that nothing was chosen.
        assertNull(answers.get(0));
    }

    /**
     * Chooser parameters for one image of any type, with capture off and no title, filename hint
     * or intent of their own.
     */
    private static class ImageParams extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }

    @Test
    public void anOwnAlbumLinkOpensItsScreenAndNoWebPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebSchemeRedirect.INSTANCE.handleWebClick(host, "http://jalmerio.com/album?aid=7")); // web fallback on, as a banner's link
        Intent album = shadowOf(host).getNextStartedActivity();
        // The id given as aid arrives as the albumId extra.
        assertEquals(AlbumDetailActivity.class.getName() + " 7", album.getComponent().getClassName() + " " + album.getStringExtra("albumId"));
        // Only the album screen starts, with no web page beside it.
        assertNull(shadowOf(host).getNextStartedActivity());
        // a story album's link without its album id opens nothing
        WebSchemeRedirect.INSTANCE.handleWebClick(host, "http://jalmerio.com/storyalbum?aid=");
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
