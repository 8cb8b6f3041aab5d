/*
 * Keeps a play history of videos in "play_video_history" with no per-user filter. insertVideo
 * stamps the row with the current time and passes videoId as the key column to insert. After a
 * successful insert, a delete or a clear, a sticky HomeRefreshEvent is posted on the default
 * EventBus, so subscribers that register later still receive the latest one. getCount and
 * getHistoryList are both capped at MAX_NUM.
 */
package com.jalmerio.qbstory.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.greenrobot.event.EventBus;

import com.obdeno.common.database.BaseDao;
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData;
import com.jalmerio.qbstory.model.eventbus.HomeRefreshEvent;

import java.util.ArrayList;

/**
 * 数据库
 */
public class PlayVideoDBHelper extends BaseDao {

    /**
     * 表名
     */
    public final static String mTableName = "play_video_history";

    public final static String COLUMN_VIDEO_ID = "videoId";

    public final static String COLUMN_VIDEO_NAME = "videoName";

    public final static String COLUMN_LAST_DATE = "lastDate";

    public final static String COLUMN_USERNICK = "usernick";

    public final static String COLUMN_VIDEO_LEN = "videoLen";

    public final static String COLUMN_COVER = "cover";

    /**
     * Upper bound on reported history. getCount clamps to it and getHistoryList limits its query
     * to it.
     */
    public final static int MAX_NUM = 300;

    public PlayVideoDBHelper(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return mTableName;
    }

    public void insertVideo(String videoId, String videoName, String usernick, String videoLen, String cover) {
        ContentValues val = new ContentValues();
        val.put(COLUMN_VIDEO_ID, videoId);
        val.put(COLUMN_VIDEO_NAME, videoName);
        val.put(COLUMN_LAST_DATE, "" + System.currentTimeMillis());
        val.put(COLUMN_USERNICK, usernick);
        val.put(COLUMN_VIDEO_LEN, videoLen);
        val.put(COLUMN_COVER, cover);
        // A result above -1 counts as success, and only then is the refresh event posted.
        if (insert(val, COLUMN_VIDEO_ID, videoId, true) > -1) {
            EventBus.getDefault().postSticky(new HomeRefreshEvent());
        }

    }

    @Override
    public int getCount() {
        // Clamps the base count; for example, 450 stored rows report 300, while 120 report 120.
        int size = super.getCount();
        if (size > MAX_NUM) {
            size = MAX_NUM;
        }
        return size;
    }

    public void deleteVideo(String videoId) {
        delete(COLUMN_VIDEO_ID, videoId);
        // The event is posted whether or not any row matched videoId.
        EventBus.getDefault().postSticky(new HomeRefreshEvent());
    }

    public ArrayList<StoryPlayHistoryData> getHistoryList() {
        ArrayList<StoryPlayHistoryData> list = new ArrayList<StoryPlayHistoryData>();
        // Newest first by lastDate, at most 300 rows, with no user filter.
        String sql = "SELECT " + COLUMN_VIDEO_ID + "," + COLUMN_VIDEO_NAME + "," + COLUMN_LAST_DATE + "," + COLUMN_USERNICK + "," + COLUMN_VIDEO_LEN + "," + COLUMN_COVER + " FROM " + getTableName() + " ORDER BY " + COLUMN_LAST_DATE + " DESC " + " limit " + MAX_NUM;
        Cursor c = db.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                StoryPlayHistoryData data = new StoryPlayHistoryData();
                int offset = 0;
                // Video columns go into the story-shaped fields: videoId into storyId, videoName
                // into title, usernick into userName and cover into backgroundUrl.
                data.setStoryId(c.getString(offset++));
                data.setTitle(c.getString(offset++));
                data.setLastDate(c.getString(offset++));
                data.setUserName(c.getString(offset++));
                data.setVideoLen(c.getString(offset++));
                data.setBackgroundUrl(c.getString(offset++));
                list.add(data);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return list;
    }

    /**
     * 清空历史记录
     */
    public void clearHistory() {
        deleteAll();
        EventBus.getDefault().postSticky(new HomeRefreshEvent());
    }

}
