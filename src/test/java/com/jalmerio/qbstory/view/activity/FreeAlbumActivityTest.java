/*
 * Tests the free album screen under Robolectric: after MoneyScreens.logIn, FakeApi answers
 * getAlbumInfo with one album and one story, and the screen is built from an intent carrying the
 * album id as the string extra aid.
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

/** A free album opens with its title in the share toolbar and its stories listed. */
@RunWith(RobolectricTestRunner.class)
public class FreeAlbumActivityTest {

    @Test
    public void showsAlbumAndStories() throws Exception {
        MoneyScreens.logIn();
        try (FakeApi api = new FakeApi()) {
            api.reply("Album/Album/getAlbumInfo", "{\"AlbumInfo\":{\"AlbumId\":3,\"Title\":\"免费童话\",\"Type\":0},"
                    + "\"StoryList\":[{\"StoryId\":31,\"Title\":\"小红帽\",\"IsPlay\":1}],\"StoryListInfo\":{\"Total\":1,\"Offset\":0}}");
            // As FreeAlbumActivity.launch opens it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeAlbumActivity.class).putExtra("aid", "3");
            FreeAlbumActivity album = Robolectric.buildActivity(FreeAlbumActivity.class, intent).setup().get();
            // The list fills only after the asynchronous answer, so await waits for the story
            // title; the album title comes in the same answer and is checked after it, and the
            // request must carry aid=3.
            assertTrue(FakeApi.await(() -> shows(album, "小红帽")));
            assertTrue(shows(album, "免费童话"));
            assertTrue(api.request("Album/Album/getAlbumInfo").contains("aid=3"));
        }
    }
}
