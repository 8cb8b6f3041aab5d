package com.jalmerio.qbstory.model.db;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.jalmerio.qbstory.model.data.DownloadStoryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadDBHelperTest {
    @Test
    public void storesListsAndDeletesARecord() {
        MyDownloadDBHelper db = new MyDownloadDBHelper(RuntimeEnvironment.getApplication());
        db.insertStory("http://127.0.0.1/a.mp3", "{}", "wait", "100", "7", "a.mp3", "11", "3",
                "anchor", "Title", "http://127.0.0.1/bg.png", "1", "60");

        List<DownloadStoryData> list = db.getStoryList("1");
        assertEquals(1, list.size());
        assertEquals("http://127.0.0.1/a.mp3", list.get(0).getStoryUrl());
        assertEquals("Title", list.get(0).getStoryTitle());
        assertEquals("wait", list.get(0).getStoryState());

        db.deleteByUrl("http://127.0.0.1/a.mp3");
        assertEquals(0, db.getStoryNum("1"));
    }
}
