/*
 * Tests the feedback flow under Robolectric. The screen is opened through
 * FeedBackActivity.Companion.start or startWithImage on the application, the intent that call
 * records is read back and the activity is built from it, and FakeApi answers addFeedback and
 * addFeedbackScreenshot. The text test covers the refusal of empty text, the image counter, the
 * request body and the success toast; the two screenshot tests share openWithScreenshot and
 * submit, and differ only in whether the upload succeeds. The last test builds a FeedbackData from
 * JSON with Gson and opens the detail screen from a plain Activity.
 */
package com.jalmerio.qbstory.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.FeedbackData;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: text alone is sent and the screen closes; a screenshot passed in is uploaded against the new feedback id; the detail shows the reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void sendsFeedbackText() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // addFeedback answers with the new feedback's id, 12, which an attached screenshot is
            // uploaded against.
            api.reply("Center/Feedback/addFeedback", "{\"feedbackId\":\"12\"}");
            UserInfoModel.setAuth("a1");
            // start is given the application and records the intent there, which is why the intent
            // is read back from the application's shadow.
            FeedBackActivity.Companion.start(RuntimeEnvironment.getApplication());
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, start).setup().get();
            // The counter reads 0/5 when no image is attached; with the screenshot it reads 1/5.
            assertEquals("0/5", ((TextView) feedback.findViewById(R.id.tv_feedback_num)).getText().toString());
            feedback.findViewById(R.id.tv_commit).performClick();
            // Committing with empty text is refused with a toast and the screen stays open.
            assertTrue(FakeApi.await(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(feedback.isFinishing());

            ((TextView) feedback.findViewById(R.id.etFeedBack)).setText("The moon story stops halfway");
            ((TextView) feedback.findViewById(R.id.et_contact)).setText("13800000000");
            // More than a second of real time passes before this second click on tv_commit, the
            // same kind of wait the invite test gives CommonUtils.isClickAllowed before a click.
            Thread.sleep(1100);
            feedback.findViewById(R.id.tv_commit).performClick();
            assertTrue(FakeApi.await(feedback::isFinishing));
            String sent = api.request("Center/Feedback/addFeedback");
            // Both the feedback text and the contact number must be in the request sent.
            assertTrue(sent, sent.contains("The moon story stops halfway") && sent.contains("13800000000"));
            assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
            // With no screenshot attached no upload request is made, so FakeApi holds no request
            // for that path.
            assertNull(api.request("addFeedbackScreenshot"));
        }
    }

    @Test
    public void keepsARareIdeographOfAName() throws Exception {
        try (FakeApi api = new FakeApi()) {
            FeedBackActivity.Companion.start(RuntimeEnvironment.getApplication());
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, start).setup().get();
            // U+20BB7, a supplementary-plane ideograph used in names, is no emoji
            ((TextView) feedback.findViewById(R.id.etFeedBack)).setText("\uD842\uDFB7田 asked for the moon story");
            // The text must come back whole: both UTF-16 halves of the ideograph stay in the
            // field, with nothing filtered out.
            assertEquals("\uD842\uDFB7田 asked for the moon story", ((TextView) feedback.findViewById(R.id.etFeedBack)).getText().toString());
        }
    }

    @Test
    public void uploadsTheScreenshotItWasOpenedWith() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // reply returns the FakeApi, so both answers are chained in one statement; the upload
            // answer gives the image's address.
            api.reply("Center/Feedback/addFeedback", "{\"feedbackId\":\"12\"}")
                    .reply("Center/Feedback/addFeedbackScreenshot", "{\"imgUrl\":\"http://127.0.0.1/f/12.png\"}");
            FeedBackActivity feedback = openWithScreenshot();
            // The screenshot passed in counts as one of the five image places.
            assertEquals("1/5", ((TextView) feedback.findViewById(R.id.tv_feedback_num)).getText().toString());
            submit(feedback);
            String upload = api.request("addFeedbackScreenshot");
            // The upload body is multipart: it must name a feedback_id field and carry 12, the id
            // from the addFeedback answer, so the upload can only follow the feedback's creation.
            assertTrue(upload, upload != null && upload.contains("name=\"feedback_id\"") && upload.contains("12"));
        }
    }

    @Test
    public void aFailedScreenshotIsNotShownAsSent() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // addFeedback succeeds while fail answers the upload with status 500 and the message
            // upload failed.
            api.reply("Center/Feedback/addFeedback", "{\"feedbackId\":\"12\"}").fail("Center/Feedback/addFeedbackScreenshot", 500, "upload failed");
            FeedBackActivity feedback = openWithScreenshot();
            // submit still waits for the screen to finish, so the screen closes even when the
            // upload fails; the toast then shows the server's message instead of a success text.
            submit(feedback);
            assertEquals("upload failed", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A signed-in user opens the feedback screen with a screenshot attached. */
    private static FeedBackActivity openWithScreenshot() throws Exception {
        UserInfoModel.setAuth("a1");
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // Only the four leading bytes of the PNG signature are written; the tests need a file at a
        // path and never look at its pixels.
        Files.write(shot.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // startWithImage takes the absolute path of the file and records the start on the
        // application, like start.
        FeedBackActivity.Companion.startWithImage(RuntimeEnvironment.getApplication(), shot.getAbsolutePath());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FeedBackActivity.class, start).setup().get();
    }

    /** The user writes a feedback and submits it; the screen closes once the uploads are answered. */
    private static void submit(FeedBackActivity feedback) throws Exception {
        ((TextView) feedback.findViewById(R.id.etFeedBack)).setText("The player shows this");
        // More than a second of real time passes after the screen opened before tv_commit is
        // clicked.
        Thread.sleep(1100);
        feedback.findViewById(R.id.tv_commit).performClick();
        // The screen finishing marks the end of the submit, so callers can read the requests and
        // the toast right after.
        assertTrue(FakeApi.await(feedback::isFinishing));
    }

    @Test
    public void detailShowsTheFeedbackAndItsReply() {
        UserInfoModel.setUserNick("Mia");
        // Gson maps the JSON keys onto FeedbackData; FeedbackScreenshot is a list holding one
        // address.
        FeedbackData data = new Gson().fromJson("{\"Id\":\"12\",\"FeedbackContent\":\"The moon story stops halfway\","
                + "\"FeedbackScreenshot\":[\"http://127.0.0.1/f/12.png\"],\"ReplyContent\":\"Fixed, thank you\",\"ReplyUser\":\"Ann\"}", FeedbackData.class);
        // A bare Activity plays the list screen from which the detail is started.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackDetailAcitivity.Companion.start(list, data);
        Intent start = shadowOf(list).getNextStartedActivity();
        FeedbackDetailAcitivity detail = Robolectric.buildActivity(FeedbackDetailAcitivity.class, start).setup().get();
        // The name shown is the signed-in user's nickname from UserInfoModel; the feedback data
        // carries none.
        assertEquals("Mia", ((TextView) detail.findViewById(R.id.tv_feed_name)).getText().toString());
        assertEquals("The moon story stops halfway", ((TextView) detail.findViewById(R.id.tv_feedback_content)).getText().toString());
        assertEquals("Fixed, thank you", ((TextView) detail.findViewById(R.id.tv_reply_content)).getText().toString());
        // One screenshot address gives one item in the detail's image list.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_feedback_img)).getAdapter().getItemCount());
    }
}
