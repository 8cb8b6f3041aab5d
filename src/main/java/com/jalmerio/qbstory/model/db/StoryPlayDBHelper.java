/*
 * Records played stories in "story_play_history". insertStory stamps the current time and picks
 * the key column it passes to insert: voiceId when that has content, otherwise versionId. A
 * successful insert, each delete and a clear post a sticky HomeRefreshEvent. getCount and
 * getHistoryList are both capped at MAX_NUM, the list coming back newest first.
 */
package com.jalmerio.qbstory.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.greenrobot.event.EventBus;

import com.obdeno.common.database.BaseDao;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData;
import com.jalmerio.qbstory.model.eventbus.HomeRefreshEvent;

import java.util.ArrayList;

/**
 * 数据库
 */
public class StoryPlayDBHelper extends BaseDao {

    /**
     * 表名
     */
    public final static String mTableName = "story_play_history";

    public final static String COLUMN_STORY_ID = "storyId";

    public final static String COLUMN_STORY_NAME = "storyName";

    public final static String COLUMN_LAST_DATE = "lastDate";

    /**
     * The stored column name is "storyStoryTxt", not "storyTxt".
     */
    public final static String COLUMN_STORY_TXT = "storyStoryTxt";

    /**
     * insertStory uses this as the key column when voiceId is empty.
     */
    public final static String COLUMN_VSERION_ID = "versionId";

    public final static String COLUMN_VOICE_ID = "voiceId";

    public final static String COLUMN_STORY_LEN = "storyLen";

    public final static String COLUMN_STORY_COVER = "storyCover";

    public final static String COLUMN_USER_NAME = "userName";

    /**
     * Upper bound shared by getCount and the LIMIT in getHistoryList.
     */
    public final static int MAX_NUM = 300;

    public StoryPlayDBHelper(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return mTableName;
    }

    @Override
    public int getCount() {
        // For example, 500 stored rows report 300, while 40 report 40.
        int size = super.getCount();
        if (size > MAX_NUM) {
            size = MAX_NUM;
        }
        return size;
    }

    public void insertStory(String storyId, String storyName, String versionId, String storyTxt, String storyLen, String storyCover,String userName,String voiceId) {
        ContentValues val = new ContentValues();
        val.put(COLUMN_STORY_ID, storyId);
        val.put(COLUMN_STORY_NAME, storyName);
        val.put(COLUMN_LAST_DATE, "" + System.currentTimeMillis());
        val.put(COLUMN_STORY_TXT, storyTxt);
        val.put(COLUMN_VSERION_ID, versionId);
        val.put(COLUMN_STORY_LEN, storyLen);
        val.put(COLUMN_STORY_COVER, storyCover);
        val.put(COLUMN_USER_NAME,userName);
        val.put(COLUMN_VOICE_ID,voiceId);
        LogUtil.i(storyName +"-storyName----len="+ storyLen);
        // Picks the key column. With voiceId "v1" the insert keys on voiceId; with voiceId "" it
        // keys on versionId.
        if(StringUtil.length(voiceId) > 0) {
            // A return above -1 counts as success and triggers the refresh event; the versionId
            // branch below follows the same rule.
            if (insert(val, COLUMN_VOICE_ID, voiceId, true) > -1) {
                EventBus.getDefault().postSticky(new HomeRefreshEvent());
            }
        } else {
            if (insert(val, COLUMN_VSERION_ID, versionId, true) > -1) {
                EventBus.getDefault().postSticky(new HomeRefreshEvent());
            }
        }
    }

    public void deleteStory(String storyId) {
        // Deletes by storyId and posts the event whether or not anything matched.
        delete(COLUMN_STORY_ID, storyId);
        EventBus.getDefault().postSticky(new HomeRefreshEvent());
    }

    public void deleteVoiceStory(String voiceId) {
        // Deletes by voiceId and posts the event unconditionally, like deleteStory.
        delete(COLUMN_VOICE_ID, voiceId);
        EventBus.getDefault().postSticky(new HomeRefreshEvent());
    }

    public ArrayList<StoryPlayHistoryData> getHistoryList() {
        ArrayList<StoryPlayHistoryData> list = new ArrayList<StoryPlayHistoryData>();
        // The SELECT order must match the offset reads: 0 is storyId, 1 storyName, through 8,
        // which is voiceId.
        String sql = "SELECT " + COLUMN_STORY_ID + "," + COLUMN_STORY_NAME + "," + COLUMN_LAST_DATE + "," + COLUMN_STORY_TXT + "," + COLUMN_VSERION_ID + "," + COLUMN_STORY_LEN
                + "," + COLUMN_STORY_COVER + "," + COLUMN_USER_NAME + "," + COLUMN_VOICE_ID + " FROM " + getTableName()
                + " ORDER BY " + COLUMN_LAST_DATE + " DESC " + " limit " + MAX_NUM;
        Cursor c = db.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                StoryPlayHistoryData data = new StoryPlayHistoryData();
                int offset = 0;
                data.setStoryId(c.getString(offset++));
                // storyName is stored into the title field, not a story-name field.
                data.setTitle(c.getString(offset++));
                data.setLastDate(c.getString(offset++));
                data.setStoryTxt(c.getString(offset++));
                data.setVersionId(c.getString(offset++));
                data.setStoryLen(c.getString(offset++));
                data.setCover(c.getString(offset++));
                data.setUserName(c.getString(offset++));
                data.setVoiceId(c.getString(offset++));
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
