package com.jalmerio.qbstory.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.story.FakeApi;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the message centre's groups, and a group's notices. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void readsMessageGroupsThenSystemNotices() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/Notice/getNoticeIndex", "{\"Total\":1,\"List\":[{\"GroupId\":1,\"Title\":\"System\",\"Desc\":\"Welcome aboard\",\"Date\":\"2026-12-16\",\"MsgNum\":2}]}")
                    .reply("Center/Notice/getSysNoticeList", "{\"Total\":1,\"List\":[{\"Id\":4,\"Title\":\"New stories\",\"Content\":\"Ten new bedtime stories\",\"SendTime\":\"2026-12-15\"}]}");
            UserInfoModel.setAuth("a1");
            MsgActivity.launcher.start(RuntimeEnvironment.getApplication());
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class, start).setup().get();
            View root = msgs.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> texts(root).contains("Welcome aboard")));

            RecyclerView list = msgs.findViewById(R.id.basePullRV);
            list.getChildAt(0).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MsgListActivity.class.getName(), next.getComponent().getClassName());
            MsgListActivity notices = Robolectric.buildActivity(MsgListActivity.class, next).setup().get();
            View noticesRoot = notices.getWindow().getDecorView();
            assertTrue(FakeApi.await(() -> texts(noticesRoot).contains("Ten new bedtime stories")));
        }
    }
}
