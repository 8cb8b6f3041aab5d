package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity web page: an activity link opens it on the page's address, a shared page reports the share, app links lead into the app. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebActivityTest {

    private static ActivityWebActivity openFromLink(String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebSchemeRedirect.INSTANCE.handleWebClick(host, link, false));
        Intent opened = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityWebActivity.class, opened).setup().get();
    }

    @Test
    public void anActivityPageLoadsAndReportsItsShare() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Activity/ActivityBase/setStat", "\"\"");
            ActivityWebActivity page = openFromLink("http://jalmerio.com/activityPage?url=https%3A%2F%2Fm.kidstory.example%2Fact.php"
                    + "&activityId=7&activityType=2");
            WebView web = page.findViewById(R.id.wvWeb);
            assertEquals("https://m.kidstory.example/act.php?isapp=1&activityType=2&activityId=7", shadowOf(web).getLastLoadedUrl());

            // The page's script readies a share: the share button shows, and sharing reports it for this activity.
            page.jalmerioAppshareUrlContentPicTypeCategory("Bear party", "https://m.kidstory.example/act.php", "", "", "1", "1");
            View share = page.findViewById(R.id.iv_activity_rv);
            assertEquals(View.VISIBLE, share.getVisibility());
            share.performClick();
            assertTrue(FakeApi.await(() -> api.request("Activity/ActivityBase/setStat") != null));
            String stat = api.request("Activity/ActivityBase/setStat");
            assertTrue(stat, stat.contains("aid=7") && stat.contains("type=2"));
        }
    }

    @Test
    public void anAppLinkInThePageOpensItsScreenAndMayCloseThePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityWebActivity.Companion.open(host, "https://m.kidstory.example/vip/scheme.php", "会员服务协议"); // as the members' page does
        ActivityWebActivity page = Robolectric.buildActivity(ActivityWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("会员服务协议", ((TextView) page.findViewById(R.id.tv_activity_title)).getText().toString());
        WebView web = page.findViewById(R.id.wvWeb);
        assertEquals("https://m.kidstory.example/vip/scheme.php", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jalmerio://jalmerio.com/vipPage?needCloseWebPage=1"));
        assertEquals(VipActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
