/*
 * Checks the two ranking screens against canned FakeApi replies. The hot list must show a ranked
 * story and ask for type=1. A story's rank screen must show the teller from the reply and the
 * story name from its intent, and send story_id with the month rank request. Each activity is
 * built from an intent that carries the extras its screen reads, and each test waits for the
 * asynchronous load before asserting.
 */
package com.jalmerio.qbstory.view.activity;

import static com.jalmerio.qbstory.view.activity.MoneyScreens.shows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalmerio.story.FakeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rank screens: the hot list's stories, and a story's ranking of the voices that told it. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void hotListShowsRankedStories() throws Exception {
        try (FakeApi api = new FakeApi()) {
            api.reply("Home/Index/getRankList", "{\"Total\":1,\"Date\":\"2026-12-16\",\"List\":[{\"StoryId\":5,\"Title\":\"三只小猪\",\"PlayCount\":99}]}");
            // As the "rankListInHot" link opens it (RankingListActivity.start(context, 0)).
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingListActivity.class).putExtra("tabPosition", 0);
            RankingListActivity ranks = Robolectric.buildActivity(RankingListActivity.class, intent).setup().get();
            assertTrue(FakeApi.await(() -> shows(ranks, "三只小猪")));
            // Tab position 0 must turn into type=1 in the request.
            assertTrue(api.request("Home/Index/getRankList").contains("type=1"));
        }
    }

    @Test
    public void storyRankShowsItsVoices() throws Exception {
        try (FakeApi api = new FakeApi()) {
            String page = "{\"Total\":1,\"List\":[{\"VersionId\":8,\"AnchorId\":2,\"AnchorNick\":\"故事妈妈\",\"AnchorAvatarUrl\":\"\",\"Number\":120}]}";
            // Both rank endpoints answer with the same one-row page; reply returns the FakeApi, so
            // the two calls chain.
            api.reply("Story/StoryVersion/rank", page).reply("Story/StoryVersion/monthRank", page);
            // storyId 5 must come back as story_id=5 in the request, and storyName must appear in
            // the header.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)
                    .putExtra("storyId", 5).putExtra("storyName", "三只小猪").putExtra("content", "讲给宝宝听").putExtra("coverUrl", "");
            RankingActivity rank = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
            assertTrue(FakeApi.await(() -> shows(rank, "故事妈妈")));
            // The story name comes from the intent extras rather than a reply, so it needs no
            // wait.
            assertTrue(shows(rank, "三只小猪"));
            assertTrue(api.request("Story/StoryVersion/monthRank").contains("story_id=5"));
        }
    }
}
