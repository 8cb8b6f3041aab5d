/*
 * Plays the quiz end to end in Robolectric. FakeApi serves QUIZ for getInfo and records what
 * checkAnswer sends. Each test logs a user in through UserInfoModel and builds AnswerActivity or
 * AnswerResultActivity from the Intent that their start methods queue on the application. Taps go
 * through the real adapter and views, and the main looper is advanced by hand so delayed work such
 * as the next question runs. shareCard is shared by the two result tests and returns the dialog
 * for further checks.
 */
package com.jalmerio.qbstory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.model.data.ret.AnswerInfoReturn;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The quiz (答题课堂): a logged-in user answers the day's questions and the result screen reports them. */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    /**
     * Two questions whose TrueAnswer letters are B, then A. Tapping position 1 is right for the
     * first and wrong for the second, so a run through both scores one right and one wrong.
     */
    private static final String QUIZ = "{\"Id\":\"9\",\"Date\":\"2026-12-16\",\"Flag\":0,\"Code\":\"c9\",\"ShareCode\":\"s9\","
            + "\"BackgroundVoice\":\"\",\"AnswerText\":\"\",\"Option\":["
            + "{\"Id\":\"1\",\"Question\":\"Who carries the shell?\",\"Options\":[\"Cat\",\"Snail\"],\"Voice\":\"\",\"TrueAnswer\":\"B\"},"
            + "{\"Id\":\"2\",\"Question\":\"Who says moo?\",\"Options\":[\"Cow\",\"Dog\"],\"Voice\":\"\",\"TrueAnswer\":\"A\"}]}";

    /** Taps an option row as bound by the quiz's adapter (a tap counts once a second has passed, CommonUtils.isClickAllowed). */
    @SuppressWarnings("unchecked")
    private static void tapOption(AnswerActivity quiz, int position) throws InterruptedException {
        Thread.sleep(1001);
        RecyclerView options = quiz.findViewById(R.id.rv_question_answer);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = options.getAdapter();
        // Builds and binds a fresh holder instead of finding an on-screen row, so the tap runs the
        // adapter's own click binding without the list having been laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(options, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
    }

    @Test
    public void loggedInUserAnswersTheQuizAndTheResultIsReported() throws Exception {
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
        try (FakeApi api = new FakeApi()) {
            // reply returns the FakeApi, so replies chain; checkAnswer is answered with an empty
            // JSON string.
            api.reply("Story/AnswerClassroom/getInfo", QUIZ).reply("Story/AnswerClassroom/checkAnswer", "\"\"");
            AnswerActivity.Companion.start(RuntimeEnvironment.getApplication(), "2026-12-16");
            // start is given the application, so the Intent is read from the application's shadow.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AnswerActivity.class.getName(), opened.getComponent().getClassName());

            AnswerActivity quiz = Robolectric.buildActivity(AnswerActivity.class, opened).setup().get();
            // Waits until the screen holds the fetched quiz before touching its views.
            assertTrue(FakeApi.await(() -> quiz.getAnswerInfo() != null));
            assertTrue(api.request("Story/AnswerClassroom/getInfo").contains("date=2026-12-16"));

            // the loading ends in the start button, with no loading left over it
            assertTrue(quiz.findViewById(R.id.ll_answer_start).isShown());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            quiz.findViewById(R.id.ll_answer_start).performClick();
            assertTrue(quiz.findViewById(R.id.tv_answer_q_title).isShown());
            assertEquals("Who carries the shell?", ((TextView) quiz.findViewById(R.id.tv_answer_q_title)).getText().toString());
            tapOption(quiz, 1); // right
            // Advances the main looper 600 ms, past the half-second delay before the next
            // question.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals("Who says moo?", ((TextView) quiz.findViewById(R.id.tv_answer_q_title)).getText().toString());
            tapOption(quiz, 1); // wrong: the last question leads to the result
            // The last answer starts AnswerResultActivity and finishes the quiz.
            Intent result = shadowOf(quiz).getNextStartedActivity();
            assertEquals(AnswerResultActivity.class.getName(), result.getComponent().getClassName());
            assertTrue(quiz.isFinishing());

            AnswerResultActivity resultScreen = Robolectric.buildActivity(AnswerResultActivity.class, result).setup().get();
            // Once the result screen is up, checkAnswer must have been sent with the quiz's Id 9
            // and type=1.
            assertTrue(FakeApi.await(() -> api.request("Story/AnswerClassroom/checkAnswer") != null));
            String sent = api.request("Story/AnswerClassroom/checkAnswer");
            assertTrue(sent, sent.contains("id=9") && sent.contains("type=1"));
            // A wrong answer gives the invite wording, as in
            // wrongAnswerResultOpensItsInviteCardAndSavesIt.
            assertEquals("邀好友答", ((TextView) resultScreen.findViewById(R.id.tv_answer_share)).getText().toString());
            assertNotNull(resultScreen.findViewById(R.id.tv_answer_again));
        }
    }

    @Test
    public void leavingRightAfterAnAnswerWithTheVoiceOnEndsTheQuiz() throws Exception {
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
        com.obdeno.common.share.DataStore.getInstance().putBoolean("answerVoiceOpen", true); // the questions are read out
        try (FakeApi api = new FakeApi()) {
            api.reply("Story/AnswerClassroom/getInfo", QUIZ);
            AnswerActivity.Companion.start(RuntimeEnvironment.getApplication(), "2026-12-16");
            // The controller is kept so the screen can later be driven through pause, stop and
            // destroy.
            org.robolectric.android.controller.ActivityController<AnswerActivity> screen =
                    Robolectric.buildActivity(AnswerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            AnswerActivity quiz = screen.get();
            assertTrue(FakeApi.await(() -> quiz.getAnswerInfo() != null));
            quiz.findViewById(R.id.ll_answer_start).performClick();
            tapOption(quiz, 1); // right: the next question is due in half a second

            // at once the user leaves: back, 确定, and the screen closes
            quiz.findViewById(R.id.iv_answer_back).performClick();
            // Confirms the leave dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertOK).performClick();
            assertTrue(quiz.isFinishing());
            // Destroys the screen before the pending half-second step would fire.
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // no next question is read out on the closed screen
            // The title still shows the first question, so the delayed step did nothing after
            // destroy.
            assertEquals("Who carries the shell?", ((TextView) quiz.findViewById(R.id.tv_answer_q_title)).getText().toString());
        }
    }

    /** Opens the result screen of a logged-in user's answers, checks its share button's word and taps it: the card it opens. */
    private static android.app.Dialog shareCard(AnswerInfoReturn info, String shareWord) {
        LoginReturn user = new LoginReturn();
        user.setAuth("auth-1");
        UserInfoModel.setUserInfo(user);
        // The answers go straight to the result screen, without the quiz.
        AnswerResultActivity.Companion.start(RuntimeEnvironment.getApplication(), info);
        AnswerResultActivity result = Robolectric.buildActivity(AnswerResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView share = result.findViewById(R.id.tv_answer_share);
        assertEquals(shareWord, share.getText().toString());

        share.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the card is laid out and captured
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertTrue(card.findViewById(R.id.ll_answer_code_view).getHeight() > 0); // the card that the share sends
        return card;
    }

    @Test
    public void allRightResultOpensItsAchievementShareCard() throws Exception {
        try (FakeApi api = new FakeApi()) {
            // Splices a ShareText list into the JSON ahead of Option before parsing.
            AnswerInfoReturn info = new Gson().fromJson(QUIZ.replace("\"Option\":", "\"ShareText\":[{\"Title\":\"第1题\",\"Question\":\"Snail\"}],\"Option\":"),
                    AnswerInfoReturn.class);
            for (AnswerInfoReturn.OptionInfo option : info.getOption()) option.setSelectAnswer(true); // both answered right
            android.app.Dialog card = shareCard(info, "分享成就");
            // The month label follows the month in the quiz's Date.
            assertEquals("12月", ((TextView) card.findViewById(R.id.tv_answer_share_month)).getText().toString());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void wrongAnswerResultOpensItsInviteCardAndSavesIt() throws Exception {
        // Granted up front so saving does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (FakeApi api = new FakeApi()) {
            AnswerInfoReturn info = new Gson().fromJson(QUIZ, AnswerInfoReturn.class);
            info.getOption().get(0).setSelectAnswer(true); // the second is wrong
            android.app.Dialog card = shareCard(info, "邀好友答");
            android.view.View save = card.findViewById(R.id.ll_share_save);
            assertEquals(1, ((TextView) ((android.view.ViewGroup) save).getChildAt(0)).getLineCount()); // the card holds its words
            int[] at = new int[2];
            save.getLocationInWindow(at);
            // Centre of the save row in window coordinates, where the touch is sent.
            float x = at[0] + save.getWidth() / 2f, y = at[1] + save.getHeight() / 2f;
            Thread.sleep(1001); // CommonUtils.isClickAllowed
            long now = SystemClock.uptimeMillis(); // a finger on 保存图片
            // A real DOWN and UP through the dialog's decor view, rather than performClick, so the
            // touch must land where the row is actually laid out.
            card.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            card.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Runs the work the save posted so its toast is shown.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("保存相册成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
