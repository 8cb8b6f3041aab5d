/*
 * Exercises the recent-play screen from a row written straight into StoryPlayDBHelper: the row
 * must show, its record button must start StoryRecordActivity_ with the story id as an int, and
 * clearing through the confirmation popup must empty both the screen and the table. An auth value
 * is set for the test and reset at its end.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;
import com.obdeno.story.db.StoryPlayDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recent-play list: a played story is listed, recorded again from its row, and the list is cleared. */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayHistoryActivityTest {

    @Test
    public void playedStoriesAreListedRecordedAgainAndCleared() throws Exception {
        UserInfoModel.setAuth("a1");
        // Records a play of story 11 from a string id; the record Intent must carry it as the int
        // 11.
        new StoryPlayDBHelper(RuntimeEnvironment.getApplication()).recordPlay("11", "狐狸", "安娜", "从前");
        Activity history = Robolectric.buildActivity(StoryPlayHistoryActivity.class).setup().get();
        assertTrue(FakeApi.await(() -> find(history.getWindow().getDecorView(), "狐狸") != null));

        history.findViewById(R.id.tv_history_record).performClick();
        Intent record = shadowOf(history).getNextStartedActivity();
        assertEquals(StoryRecordActivity_.class.getName(), record.getComponent().getClassName());
        assertEquals(11, record.getIntExtra("storyId", 0));

        history.findViewById(R.id.tv_history_clear).performClick();
        // The clear button opens a popup; its confirming text view is found in the latest popup
        // window and clicked.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "清空最近播放").performClick();
        assertTrue(FakeApi.await(() -> find(history.getWindow().getDecorView(), "狐狸") == null));
        // A new helper reads the table after the clear, so the rows are checked as deleted, not
        // merely hidden.
        assertEquals(0, new StoryPlayDBHelper(history).getPlayHistory().size());
        UserInfoModel.setAuth("");
    }

    /**
     * Depth-first search in which only a TextView that isShown counts, so a row hidden after the
     * clear no longer matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
