package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A logged-in user sees the invitation code (the user id) with the invite counts, and the list of invited friends. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    @Test
    public void showsInvitationCodeAndFriendList() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Invitation/Cash/configure", "{\"Info\":{\"FriendTotal\":2,\"InvitGetMoney\":\"1250\",\"MoneyOne\":\"1\","
                    + "\"MoneyTwo\":\"2\",\"MoneyThree\":\"3\",\"CanTakeoutMoney\":500,\"Url\":\"http://127.0.0.1/invite\",\"Rule\":\"规则\"}}");
            api.reply("Invitation/Friend/getList", "{\"Total\":1,\"List\":[{\"UserNick\":\"小明\",\"CreateTime\":\"2026-12-01\","
                    + "\"OneDayMoney\":\"100\",\"OneDayTime\":\"1\",\"TwoDayMoney\":\"200\",\"TwoDayTime\":\"0\",\"ThreeDayMoney\":\"300\",\"ThreeDayTime\":\"0\"}]}");

            InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
            TextView code = invite.findViewById(R.id.tv_share_my_code_id);
            assertTrue(FakeApi.await(() -> code.getText().length() > 0));
            assertEquals("我的邀请码：1234", code.getText().toString());
            assertEquals("2", ((TextView) invite.findViewById(R.id.tv_invite_num)).getText().toString());

            invite.findViewById(R.id.tv_invite_friend_detail).performClick();
            Intent next = shadowOf(invite).getNextStartedActivity();
            assertEquals(InviteFrienndListDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("2", next.getStringExtra("friendTotal"));
            InviteFrienndListDetailActivity list = Robolectric.buildActivity(InviteFrienndListDetailActivity.class, next).setup().get();
            assertTrue(FakeApi.await(() -> MoneyScreens.shows(list, "小明")));
            QuestionsTest.tap(list.findViewById(R.id.tv_to_withdrawl));
            assertEquals(WithDrawActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
