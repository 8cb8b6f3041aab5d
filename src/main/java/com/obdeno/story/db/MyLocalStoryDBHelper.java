/*
 * Keeps the story_speak table of the current user's recordings: insertSpeakRecord stores one row
 * tagged with the UserSession user id and the insert time in milliseconds, getLocalSpeakHistory
 * and countUserSpeaks read back only that user's rows, and getFilePathById and deleteById act on a
 * single row by its id.
 */
package com.obdeno.story.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdeno.common.util.Logger;
import com.obdeno.common.db.DBConnectHelper;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;

import java.util.ArrayList;

/**
 * 本地录制故事(新增/删除)
 */

public class MyLocalStoryDBHelper extends DBConnectHelper {

    public MyLocalStoryDBHelper(Context ctx) {
        super(ctx);
    }

    @Override
    public String getTableName() {
        return "story_speak";
    }

    /**
     * 根据id获取到录音文件在内存中的路径。
     *
     * @param id
     * @return
     */
    public String getFilePathById(int id) {
        String filePath = "";
        // id is an int, so placing it straight into the SQL text yields a plain number; "" is
        // returned when no row has this id.
        String query = "select filePath from " + getTableName() + " where id = " + id;
        Logger.info("getFilePath sql = " + query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            filePath = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return filePath;
    }

    public void insertSpeakRecord(String storyId, String storyName, String filePath, String storyTxt, String
            title, String backgroundUrl) {
        ContentValues cv = new ContentValues();
        // userId and lastDate are stored as strings built by concatenating with "", and the
        // history and count queries later compare userId against the session id again.
        cv.put("userId", "" + UserSession.getUserId());
        cv.put("storyId", storyId);
        cv.put("storyName", storyName);
        cv.put("lastDate", "" + System.currentTimeMillis());
        cv.put("filePath", filePath);
        cv.put("userName", UserSession.getUserName());
        cv.put("storyTxt", storyTxt);
        cv.put("title", title);
        cv.put("bgUrl", backgroundUrl);
        insert(cv, null, null, false);

    }

    public void deleteById(int id) {
        deleteBy("id", id + "");
    }

    public ArrayList<StoryPlayHistoryData> getLocalSpeakHistory() {
        ArrayList<StoryPlayHistoryData> list = new ArrayList<>();
        // Only rows whose userId equals the current session user, newest lastDate first; the
        // column positions read below follow this select list, not the table's own column order.
        String query = "SELECT id,storyId, storyName,lastDate,filePath,userName,storyTxt,title,bgUrl FROM story_speak" +
                " where userId = " + UserSession.getUserId() +
                " ORDER BY lastDate DESC ";
        Logger.info("get Speak local list sql = " + query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                StoryPlayHistoryData data = new StoryPlayHistoryData();
                data.setId(cursor.getInt(0));
                data.setStoryId(cursor.getString(1));
                data.setStoryName(cursor.getString(2));
                data.setLastDate(cursor.getString(3));
                data.setFilePath(cursor.getString(4));
                data.setUserName(cursor.getString(5));
                data.setStoryTxt(cursor.getString(6));
                data.setTitle(cursor.getString(7));
                data.setBackgroundUrl(cursor.getString(8));
                // Every item built here gets item type 3.
                data.setItemType(3);
                list.add(data);
            } while (cursor.moveToNext());
        }
        if (cursor != null){
            cursor.close();
        }
        return list;
    }

    /**
     * 获取到发音作品的总数量
     * @return
     */
    public int countUserSpeaks(){
        // count(*) always yields one row, so no empty check is needed; a user with no recordings
        // gives 0.
        String query = "select count(*) from "+getTableName()+" where userId = "+ UserSession.getUserId();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
