/*
 * Drives the "me" screens under Robolectric, each from a bare host Activity. A test triggers the
 * screen's own start path (a Companion.start call or a web-link redirect), and open() builds the
 * activity from the intent the host recorded. Server replies come from a FakeApi registered per
 * endpoint before the screen loads. FakeApi.await polls until the expected text appears, since the
 * load finishes off the test thread. The tests then check shown text, request queries, clipboard
 * contents, toasts and the next activity a screen starts. Every test runs on a 2000dp-tall screen.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.base.model.WebSchemeRedirect;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.common.share.DataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" corner's screens: the group purchase a link opens, customer service, the nest on the home top bar,
 *  the share-to-earn list, and an album's intro and comments tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MineScreensTest {
    /**
     * Stands in as the caller of every screen; its shadow keeps the intents started from it until
     * open() takes them.
     */
    Activity host;

    @Before
    public void openHost() {
        // A fresh host for each test, so no test sees intents left over from another.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores an auth value before each test, ahead of any screen being opened.
        UserInfoModel.setAuth("a1");
    }

    <T extends Activity> T open(Class<T> type) {
        // Takes the oldest intent the host started and removes it; if the host started nothing
        // this is null, and the next line fails.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first request is sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the list row that shows text (rows that listen to clicks). */
    static void tapRow(Activity activity, String text) {
        // The text must sit inside a RecyclerView row: the loop climbs from the text view to the
        // RecyclerView's direct child, which is the row that holds the click listener.
        View row = PlayingJobsTest.find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void aGroupLinkOpensTheGroupPurchaseWhoseButtonOpensVip() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Vip/GroupPurchase/getInfoById", "{\"Total\":1,\"GroupPurchase\":{\"Name\":\"Year pass group\",\"Brief\":\"Three friends\","
                    + "\"GroupPrice\":\"99\",\"RemainingTime\":0,\"IsJoin\":0,\"GroupDescription\":\"Invite two friends\"},\"GroupMemberList\":[]}");
            // The redirect returns true when it handles the link and starts the group screen from
            // host; the link's id=7 reappears in the request checked below.
            assertTrue(WebSchemeRedirect.INSTANCE.handleWebClick(host, "http://jalmerio.com/group?id=7", false));
            MyGroupActivity group = open(MyGroupActivity.class);
            View root = group.getWindow().getDecorView();
            // Waits on the description, then checks that the name from the same reply shows as
            // well.
            assertTrue(FakeApi.await(() -> BrowseJobsTest.hasText(root, "Invite two friends")));
            assertTrue(api.request("Vip/GroupPurchase/getInfoById").contains("id=7"));
            assertTrue(BrowseJobsTest.hasText(root, "Year pass group"));
            // The button is found by its label, not by an id.
            PlayingJobsTest.find(root, "开通会员").performClick();
            // The group screen itself starts the VIP screen, so its own shadow records the intent.
            assertEquals(MyVipActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void customerServiceShowsTheContactsAndCopiesOne() {
        // The contacts are in DataStore before the screen starts and are read from there, with no
        // FakeApi reply; the empty cooperation id is left unchecked.
        DataStore.getInstance().put("ContactInfo", "{\"WeChatId\":\"story_help\",\"GZH\":\"StoryNews\",\"Email\":\"help@example.com\",\"CooperationWeChatId\":\"\"}");
        MyServiceActivity.Companion.start(host);
        MyServiceActivity service = open(MyServiceActivity.class);
        assertEquals("story_help", ((TextView) service.findViewById(R.id.tv_wechat)).getText().toString());
        assertEquals("help@example.com", ((TextView) service.findViewById(R.id.tv_wechat_mail)).getText().toString());
        service.findViewById(R.id.ll_wechat).performClick();
        // Runs the work posted to the main looper so that the clipboard write and toast are done
        // before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("story_help", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNestShowsItsSceneAndFavouritesAndPlaysTheScene() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // The scene carries one story and the favourites one album, whose title is what the
            // wait below looks for.
            api.reply("Common/Favorite/getMyNest", "{\"Total\":1,\"Scene\":{\"TagId\":3,\"TagName\":\"Bedtime\",\"SubTitle\":\"Sleep well\",\"Bg\":\"\","
                    + "\"List\":[{\"StoryId\":7,\"Title\":\"Moon\"}]},\"MyFavorite\":[" + BrowseJobsTest.item(11, 2, "Moon Album") + "]}");
            MyXiaoWoActivity.Companion.start(host);
            MyXiaoWoActivity nest = open(MyXiaoWoActivity.class);
            View root = nest.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> BrowseJobsTest.hasText(root, "Moon Album")));
            assertTrue(BrowseJobsTest.hasText(root, "我的收藏"));
            assertEquals("Bedtime", ((TextView) nest.findViewById(R.id.name)).getText().toString());
            // No scene chosen yet: playing the scene asks for one first.
            nest.findViewById(R.id.randomSence).performClick();
            assertEquals(SelectSceneActivity.class.getName(), shadowOf(nest).getNextStartedActivity().getComponent().getClassName());
            // 我的收藏's 全部 opens the favourites.
            ((View) PlayingJobsTest.find(root, "我的收藏").getParent()).findViewById(R.id.llMore).performClick();
            assertEquals(MyFavoriteActivity.class.getName(), shadowOf(nest).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void shareToEarnListsTheAlbumsToShareAndOpensOne() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // One album to share; its id 11 becomes the albumId extra checked at the end.
            api.reply("Xcx/QBStory/shareProfit", "{\"Total\":1,\"SpecificationCover\":[],\"List\":[" + BrowseJobsTest.item(11, 2, "Bear One") + "]}");
            ShareListActivity.Companion.start(host, 1);
            ShareListActivity share = open(ShareListActivity.class);
            View root = share.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> BrowseJobsTest.hasText(root, "Bear One")));
            assertTrue(BrowseJobsTest.hasText(root, "分享以下内容，好友购买你赚钱"));
            // A row tap, not a button, opens the album.
            tapRow(share, "Bear One");
            Intent album = shadowOf(share).getNextStartedActivity();
            assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
            // The id reaches the album screen as a String extra, so "11" is compared as text.
            assertEquals("11", album.getStringExtra("albumId"));
        }
    }

    @Test
    public void anAlbumShowsItsIntroAndItsComments() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // reply returns the FakeApi, so both endpoints are set before the album loads; the
            // intro is HTML inside CourseIntroduction.
            api.reply("Album/Album/getAlbumInfo", "{\"AlbumInfo\":{\"AlbumId\":5,\"Title\":\"Bear Tales\",\"Type\":0,"
                    + "\"CourseIntroduction\":\"<p>Bears sleep all winter</p>\",\"Notice\":\"\"},\"StoryList\":[],\"StoryListInfo\":{\"Offset\":0,\"Total\":0}}")
                    .reply("Album/Album/getAlbumComment", "{\"Total\":1,\"List\":[{\"CommentId\":1,\"UserNick\":\"Ann\",\"Content\":\"Lovely album\",\"CreateTime\":\"2026-12-15\"}]}");
            AlbumDetailActivity.Companion.start(host, "5");
            AlbumDetailActivity album = open(AlbumDetailActivity.class);
            View root = album.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> BrowseJobsTest.hasText(root, "Lovely album")));
            // The id given to start, "5", goes into the comment request as the lowercase albumid
            // parameter.
            assertTrue(api.request("Album/Album/getAlbumComment").contains("albumid=5"));
            // The comments tab title counts the reply's Total: Total 1 gives "评论 1".
            assertTrue(BrowseJobsTest.hasText(root, "评论 1"));
            WebView intro = root.findViewById(R.id.webView);
            // The intro is loaded into the WebView as data, so the last loaded data must hold the
            // intro's text.
            assertTrue(shadowOf(intro).getLastLoadData().data.contains("Bears sleep all winter"));
        }
    }
}
