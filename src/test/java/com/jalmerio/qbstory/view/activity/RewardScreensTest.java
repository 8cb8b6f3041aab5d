package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.shows;
import static org.junit.Assert.assertTrue;

import com.jalmerio.story.FakeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reward screens: the listening achievements and the daily quiz classroom. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    @Test
    public void achievementsShowListeningTotals() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Center/Attainment/getInfo", "{\"Days\":12,\"PlayDuration\":600,\"StoryNum\":8,\"StoryInfo\":{\"Title\":\"小红帽\",\"PlayCount\":5},"
                    + "\"MedalList\":[{\"Id\":\"1\",\"Name\":\"故事达人\",\"IsGet\":1}]}");
            AchieveActivity achieve = Robolectric.buildActivity(AchieveActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> shows(achieve, "10分钟")));
            assertTrue(shows(achieve, "12天"));
            assertTrue(shows(achieve, "小红帽"));
            assertTrue(shows(achieve, "故事达人"));
        }
    }

    @Test
    public void classroomListsTheQuizStoriesByDay() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Story/AnswerClassroom/getList", "{\"Total\":1,\"Flag\":0,\"AnswerText\":\"全部答对得5宝币\",\"StoryCount\":\"3\","
                    + "\"List\":[{\"Date\":\"2026-12-16\",\"Id\":\"1\",\"Story\":[{\"StoryId\":1,\"Title\":\"小熊过河\"}]}]}");
            QbxktActivity classroom = Robolectric.buildActivity(QbxktActivity.class).setup().get();
            assertTrue(FakeApi.await(() -> shows(classroom, "小熊过河")));
        }
    }
}
