/*
 * Checks MyDownloadDBHelper on Robolectric's SQLite. One stored download is listed, read back
 * field by field and deleted. A version-9 database that lacks the download table is upgraded on
 * first use.
 */
package com.jalmerio.qbstory.model.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.jalmerio.qbstory.model.data.DownloadStoryData;
import com.obdeno.common.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadDBHelperTest {
    @Test
    public void storesListsAndDeletesARecord() {
        MyDownloadDBHelper db = new MyDownloadDBHelper(RuntimeEnvironment.getApplication());
        // getStoryList and getStoryNum are both queried below with "1", the same value passed
        // here.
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

    @Test
    public void upgradesADatabaseOfVersion9ThatHadNoDownloadTableYet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DatabaseHelper keeps a static instance. It is closed and cleared by reflection so the
        // next helper opens the file written below instead of a database left from an earlier
        // test.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DatabaseHelper) instance.get(null)).close();
            instance.set(null, null);
        }
        File file = app.getDatabasePath("story.db");
        file.getParentFile().mkdirs();
        // Starts with no file, then writes a version-9 database holding only the play-history
        // table, so the download table must come from the upgrade.
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase v9 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v9.execSQL("CREATE TABLE story_play_history (id integer primary key autoincrement, storyId varchar(20), storyName varchar(50), lastDate varchar(50), storyStoryTxt text)");
        v9.setVersion(9);
        v9.close();

        MyDownloadDBHelper db = new MyDownloadDBHelper(app);
        db.insertStory("http://127.0.0.1/a.mp3", "{}", "wait", "100", "7", "a.mp3", "11", "3",
                "anchor", "Title", "http://127.0.0.1/bg.png", "1", "60");
        // Reading the record back shows the upgraded database has a working download table.
        assertEquals("Title", db.getStoryList("1").get(0).getStoryTitle());
    }
}
