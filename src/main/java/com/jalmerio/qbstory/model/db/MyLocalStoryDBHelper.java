/*
 * Stores speech recordings made on the device in the "story_speak" table and reads them back for
 * whoever is the current user. insertStory tags each row with the user id from UserInfoModel and
 * the current time in milliseconds. getHistoryList and getMyStoryCount filter on that same user
 * id, so rows written under one user come back only while that user is current. deleteStory and
 * getFilePath find rows by the numeric id column, which getHistoryList hands out through setId.
 * Unlike the play-history helpers, nothing here posts a HomeRefreshEvent.
 */
package com.jalmerio.qbstory.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdeno.common.database.BaseDao;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.model.UserInfoModel;
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData;

import java.util.ArrayList;

/**
 * 数据库
 */
public class MyLocalStoryDBHelper extends BaseDao {

    /**
     * 表名
     */
    public final static String mTableName = "story_speak";

    /**
     * Holds the user id as text, written at insert time; the queries compare against it unquoted.
     */
    public final static String COLUMN_USER_ID = "userId";

    public final static String COLUMN_STORY_ID = "storyId";

    /**
     * Holds System.currentTimeMillis() as decimal text; getHistoryList sorts on it, newest first.
     */
    public final static String COLUMN_LAST_DATE = "lastDate";

    public final static String COLUMN_STORY_NAME= "storyName";

    public final static String COLUMN_USER_NAME= "userName";

    public final static String COLUMN_TITLE= "title";

    public final static String COLUMN_STORY_TXT= "storyTxt";

    public final static String COLUMN_FILE_PATH= "filePath";

    public final static String COLUMN_BG_URL= "bgUrl";

    /**
     * deleteStory and getFilePath match rows on this column; getHistoryList reads it as an int.
     */
    public final static String COLUMN_ID = "id";

    public final static String COLUMN_LYRIC_ID = "lyricId";

    public final static String COLUMN_CATE_NAME = "cateName";

    public MyLocalStoryDBHelper(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return mTableName;
    }

    /**
     * Writes one row for the current user. It passes no key column and false to insert, unlike the
     * other helpers, and posts no refresh event.
     */
    public void insertStory(String storyId, String storyName, String filePath, String storyTxt, String title, String bgUrl, String lyricId, String cateName, String userName) {
        ContentValues val = new ContentValues();
        // The empty-string prefix turns the numeric user id into text; getHistoryList and
        // getMyStoryCount filter on this same value.
        val.put(COLUMN_USER_ID, "" + UserInfoModel.getUserId());
        val.put(COLUMN_STORY_ID, storyId);
        val.put(COLUMN_LYRIC_ID, lyricId);
        val.put(COLUMN_STORY_NAME, storyName);
        val.put(COLUMN_LAST_DATE, "" + System.currentTimeMillis());
        val.put(COLUMN_FILE_PATH, filePath);
        val.put(COLUMN_USER_NAME, userName);
        val.put(COLUMN_STORY_TXT, storyTxt);
        val.put(COLUMN_TITLE, title);
        val.put(COLUMN_BG_URL, bgUrl);
        val.put(COLUMN_CATE_NAME, cateName);
        insert(val, null, null, false);
    }

    /**
     * The int id is turned into text for the delete call; for example, 7 becomes "7".
     */
    public void deleteStory(int id) {
        delete(COLUMN_ID, id + "");
    }

    public int getMyStoryCount() {
        // count(*) always yields exactly one row, so moveToFirst needs no check and gives 0 for a
        // user with no rows.
        String sqlCount = "select count(*) from " + getTableName() + " where " + COLUMN_USER_ID + " = " + UserInfoModel.getUserId();
        Cursor cursor = db.rawQuery(sqlCount, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Despite the parameter name, the value is matched against the id column, not storyId. Returns
     * "" when no row matches.
     */
    public String getFilePath(int storyId) {
        String filePath = "";
        String sql = "select " + COLUMN_FILE_PATH + " from " + getTableName() + " where " + COLUMN_ID + " = " + storyId;
        LogUtil.d("getFilePath sql = " + sql);
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            filePath = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return filePath;
    }

    /**
     * 获取本地语音合成的历史记录
     */
    public ArrayList<StoryPlayHistoryData> getHistoryList() {
        ArrayList<StoryPlayHistoryData> list = new ArrayList<StoryPlayHistoryData>();
        // The column order in this SELECT must stay in step with the offset reads below. Index 0
        // is id, 1 is storyId, and so on up to 10, which is cateName.
        String sql = "SELECT " + COLUMN_ID + "," + COLUMN_STORY_ID + "," + COLUMN_STORY_NAME + "," + COLUMN_LAST_DATE + "," +
                COLUMN_FILE_PATH + "," + COLUMN_USER_NAME + "," + COLUMN_STORY_TXT + "," + COLUMN_TITLE + "," + COLUMN_BG_URL + "," + COLUMN_LYRIC_ID + "," + COLUMN_CATE_NAME + " FROM " + getTableName()
                + " where " + COLUMN_USER_ID + " = " + UserInfoModel.getUserId() + " ORDER BY " + COLUMN_LAST_DATE + " DESC ";
        LogUtil.d("get Speak local list sql = " + sql);
        Cursor c = db.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                StoryPlayHistoryData data = new StoryPlayHistoryData();
                // offset goes up by one per read in SELECT order. Adding or moving a column in
                // only one place shifts every later field.
                int offset = 0;
                data.setId(c.getInt(offset++));
                data.setStoryId(c.getString(offset++));
                data.setStoryName(c.getString(offset++));
                data.setLastDate(c.getString(offset++));
                data.setFilePath(c.getString(offset++));
                data.setUserName(c.getString(offset++));
                data.setStoryTxt(c.getString(offset++));
                data.setTitle(c.getString(offset++));
                data.setBackgroundUrl(c.getString(offset++));
                data.setLyricId(c.getString(offset++));
                data.setCateName(c.getString(offset++));
                // Every row from this table is tagged with item type 3 before it is added.
                data.setItemType(3);
                list.add(data);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return list;
    }

}
