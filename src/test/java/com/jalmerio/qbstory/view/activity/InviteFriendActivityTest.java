/*
 * Tests the invite screen and its friend list under Robolectric. Views that react to real touches
 * are driven through touch and tap, which dispatch MotionEvents to the window's root at window
 * coordinates and then run the main looper for 20 ms. open logs in, grants storage permission,
 * answers the configuration call with CONFIGURE and waits for the code title, so the share tests
 * start from a filled screen. The screen size set on three tests fixes the layout, which the
 * swipe's fixed pixel coordinates depend on. The list test swaps the getList answer between pages
 * to see the second page appended.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A logged-in user sees the invitation code (the user id) with the invite counts, and the list of invited friends; a swipe up shows the bottom share bar, and the share card saves the invite picture. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    /**
     * The configuration answer: FriendTotal 2 is the count the screen shows and passes on as
     * friendTotal, and its Url gives the invite picture something to point at.
     */
    private static final String CONFIGURE = "{\"Info\":{\"FriendTotal\":2,\"InvitGetMoney\":\"1250\",\"MoneyOne\":\"1\","
            + "\"MoneyTwo\":\"2\",\"MoneyThree\":\"3\",\"CanTakeoutMoney\":500,\"Url\":\"http://127.0.0.1/invite\",\"Rule\":\"规则\"}}";

    /** Touches the screen at (x, y) of view's window, as a finger would. */
    static void touch(View view, int action, long downTime, float x, float y) {
        // The event goes to the root view so the window's own dispatch finds the view under (x,
        // y), as a finger would, instead of calling a click listener; one downTime ties the events
        // of a gesture together.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        // Running the main looper for 20 ms lets what the event posted run before the next event
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // The centre of the view in window coordinates is its window location plus half its width
        // and height; DOWN and UP at the same point and downTime make one tap.
        touch(view, MotionEvent.ACTION_DOWN, down, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, down, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Opens the screen for a logged-in user who may save pictures, once it shows the configuration. */
    private static InviteFriendActivity open(FakeApi api) throws InterruptedException {
        MoneyScreens.logIn();
        // Storage permission is granted so that saving the invite picture can succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        api.reply("Invitation/Cash/configure", CONFIGURE);
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        assertTrue(FakeApi.await(() -> MoneyScreens.shows(invite, "我的邀请码")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the invite picture is captured
        return invite;
    }

    @Test
    public void showsInvitationCodeAndFriendList() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Invitation/Cash/configure", CONFIGURE);
            api.reply("Invitation/Friend/getList", "{\"Total\":1,\"List\":[{\"UserNick\":\"小明\",\"CreateTime\":\"2026-12-01\","
                    + "\"OneDayMoney\":\"100\",\"OneDayTime\":\"1\",\"TwoDayMoney\":\"200\",\"TwoDayTime\":\"0\",\"ThreeDayMoney\":\"300\",\"ThreeDayTime\":\"0\"}]}");

            InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
            TextView code = invite.findViewById(R.id.tv_share_my_code_id);
            // The code arrives with the configuration answer, so await waits for any text before
            // the exact text is compared.
            assertTrue(FakeApi.await(() -> code.getText().length() > 0));
            assertEquals("我的邀请码：1234", code.getText().toString());
            assertEquals("2", ((TextView) invite.findViewById(R.id.tv_invite_num)).getText().toString());

            invite.findViewById(R.id.tv_invite_friend_detail).performClick();
            Intent next = shadowOf(invite).getNextStartedActivity();
            assertEquals(InviteFrienndListDetailActivity.class.getName(), next.getComponent().getClassName());
            // The friend total goes to the list screen as the string extra friendTotal.
            assertEquals("2", next.getStringExtra("friendTotal"));
            InviteFrienndListDetailActivity list = Robolectric.buildActivity(InviteFrienndListDetailActivity.class, next).setup().get();
            assertTrue(FakeApi.await(() -> MoneyScreens.shows(list, "小明")));
            // The withdraw link is reached by a real touch rather than performClick.
            QuestionsTest.tap(list.findViewById(R.id.tv_to_withdrawl));
            assertEquals(WithDrawActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void friendListPulledUpAddsTheNextFriendsUnderTheOneHeader() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            String friend = "{\"UserNick\":\"%s\",\"CreateTime\":\"2026-12-01\",\"OneDayMoney\":\"100\",\"OneDayTime\":\"1\","
                    + "\"TwoDayMoney\":\"200\",\"TwoDayTime\":\"0\",\"ThreeDayMoney\":\"300\",\"ThreeDayTime\":\"0\"}";
            // friend is a format template filled with a nickname; each answer holds one friend,
            // while Total 30 tells the list that more remain, so a pull-up asks for another page.
            api.reply("Invitation/Friend/getList", "{\"Total\":30,\"List\":[" + String.format(friend, "小明") + "]}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFrienndListDetailActivity.class)
                    .putExtra("friendTotal", "30").putExtra("invitGetMoney", "1250");
            InviteFrienndListDetailActivity list = Robolectric.buildActivity(InviteFrienndListDetailActivity.class, intent).setup().get();
            RecyclerView rows = list.findViewById(R.id.basePullRV);
            assertTrue(FakeApi.await(() -> MoneyScreens.shows(list, "小明")));
            // After the first page the list holds two rows: a header and one friend.
            assertEquals(2, BrowseJobsTest.rows(rows)); // the header, then the friend

            // The answer is replaced before the pull, so the next page brings a different friend.
            api.reply("Invitation/Friend/getList", "{\"Total\":30,\"List\":[" + String.format(friend, "小红") + "]}");
            BrowseJobsTest.pullUp(list.findViewById(R.id.basePullSL));
            assertTrue(FakeApi.await(() -> BrowseJobsTest.rows(rows) > 2));
            // Exactly three rows after the pull: the new friend is appended and the header is not
            // repeated.
            assertEquals(3, BrowseJobsTest.rows(rows));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRulesTappedBeforeTheInviteTermsArriveLeaveTheScreenStanding() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) { // the terms (Invitation/Cash/configure) do not come
            InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
            // Waiting for the request to be sent makes sure the tap comes while the configuration
            // is still missing.
            assertTrue(FakeApi.await(() -> api.request("Invitation/Cash/configure") != null));
            tap(invite.findViewById(R.id.tv_right_title));
            // Tapping the rules without configuration data must leave the screen open.
            assertFalse(invite.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void swipeShowsTheBottomShareBarWhoseSaveWorks() throws Exception {
        try (FakeApi api = new FakeApi()) {
            InviteFriendActivity invite = open(api);
            View bar = invite.findViewById(R.id.ll_invite_friend_b_share);
            // The bottom share bar starts hidden.
            assertFalse(bar.isShown());
            View scroll = invite.findViewById(R.id.dins_scorll);
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) { // a finger drawn up the screen
                // Eleven events at x 180 move the finger from y 450 up to y 150 in steps of 30:
                // i=0 is the DOWN at 450 and i=10 a MOVE at 150, followed by the UP at 150.
                touch(scroll, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, down, 180, 450 - 30 * i);
            }
            touch(scroll, MotionEvent.ACTION_UP, down, 180, 150);
            assertTrue(bar.isShown());
            Thread.sleep(1001); // CommonUtils.isClickAllowed
            tap(invite.findViewById(R.id.ll_b_share_save));
            // With storage granted, saving from the bar ends with the success toast.
            assertEquals("保存相册成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void shareDialogSavesTheInvitePicture() throws Exception {
        try (FakeApi api = new FakeApi()) {
            InviteFriendActivity invite = open(api);
            tap(invite.findViewById(R.id.tv_invite_friend_share));
            // The share tap opens a dialog, read back as the latest one shown.
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(share.isShowing());
            // The dialog's save button stores the invite picture with the same success toast.
            tap(share.findViewById(R.id.ll_share_save));
            assertEquals("保存相册成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
