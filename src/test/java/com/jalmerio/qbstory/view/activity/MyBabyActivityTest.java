/*
 * Checks the baby list and adding a baby against canned FakeApi replies. The list screen loads Tom
 * from the server. Its right title action starts EditBabyActivity, which is built from that
 * Intent. Saving with no name must give a toast. After a name, gender and birthday are filled in,
 * saving must send addBaby, finish the editor and put the new name on the list screen.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.view.widget.DialogFactory;
import com.jalmerio.qbstory.view.widget.QbbValidatorEtPassWord;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My babies: the list from the server, and adding a baby on EditBabyActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyBabyActivityTest {

    @Test
    public void listsBabiesAndAddsOne() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // addBaby answers with a bare JSON string rather than an object.
            api.reply("Center/Baby/getMyBabyList", "{\"MyBaby\":[{\"BabyId\":\"3\",\"BabyName\":\"Tom\",\"Gender\":\"1\",\"Birthday\":\"2020-01-01\"}]}")
                    .reply("Center/Baby/addBaby", "\"5\"");
            UserInfoModel.setAuth("a1");
            MyBabyActivity babies = Robolectric.buildActivity(MyBabyActivity.class).setup().get();
            View root = babies.getWindow().getDecorView();
            // The list screen's root view is kept so it can be checked again after the editor
            // closes.
            assertTrue(FakeApi.await(() -> MsgActivityTest.texts(root).contains("Tom")));

            babies.getRightTitleView().performClick();
            Intent next = shadowOf(babies).getNextStartedActivity();
            assertEquals(EditBabyActivity.class.getName(), next.getComponent().getClassName());
            EditBabyActivity edit = Robolectric.buildActivity(EditBabyActivity.class, next).setup().get();
            // A baby needs a name first.
            edit.getRightTitleView().performClick();
            // The editor must stop at the missing name before it sends any request.
            assertTrue(FakeApi.await(() -> "请填写宝宝昵称".equals(ShadowToast.getTextOfLatestToast())));

            ((QbbValidatorEtPassWord) edit.findViewById(R.id.loginQbbVEt)).getQbbValidatorEt().setText("Lily");
            // Opening the gender dialog and confirming it sets a gender, since the field has no
            // text input.
            edit.findViewById(R.id.setSexRl).performClick();
            ((DialogFactory.CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnConfirm).performClick();
            ((TextView) edit.findViewById(R.id.tv_birth)).setText("2021-05-06");
            edit.getRightTitleView().performClick();
            // The editor finishes only after a save is accepted, so this waits for the add to go
            // through.
            assertTrue(FakeApi.await(edit::isFinishing));
            String sent = api.request("Center/Baby/addBaby");
            // The sent request is the failure message, so a mismatch shows what was actually
            // posted.
            assertTrue(sent, sent.contains("name=Lily") && sent.contains("birthday=2021-05-06"));
            // No getMyBabyList reply here names Lily, so this checks that the added baby reaches
            // the open list.
            assertTrue(FakeApi.await(() -> MsgActivityTest.texts(root).contains("Lily")));
            assertFalse(MsgActivityTest.texts(root).isEmpty());
        }
    }
}
