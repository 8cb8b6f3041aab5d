/*
 * Tests the invitation-code screen under Robolectric: a logged-in user types a code and taps next,
 * FakeApi answers shareInvite with the points won, and a dialog shows them.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.find;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Entering a friend's invitation code sends it and shows the coins won. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {

    @Test
    public void codeIsSentAndCoinsShown() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Task/Task/shareInvite", "{\"Point\":\"500\"}");
            InvitationCodeActivity screen = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.qbbValidatorEt)).setText("886688");
            screen.findViewById(R.id.tv_next).performClick();
            // The reward dialog appears after the answer, so await checks that the latest dialog
            // is showing and that its window holds the text built from the Point value 500.
            assertTrue(FakeApi.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜获得500亲币") != null));
            // The code typed is sent as the field sid.
            assertTrue(api.request("Task/Task/shareInvite").contains("sid=886688"));
        }
    }
}
