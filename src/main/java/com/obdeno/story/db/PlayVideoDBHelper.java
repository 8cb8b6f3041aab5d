/*
 * Stores video play history in the play_video_history table through the base class's insert,
 * delete and query helpers, keeping one row per videoId. Each save, delete or clear posts a sticky
 * PlayHistoryChangedEvent on the default EventBus. Because the event is sticky, subscribers that
 * register later still receive the latest change. getHistoryList reads rows back, newest first.
 */
package com.obdeno.story.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdeno.common.db.DBConnectHelper;
import com.obdeno.story.event.PlayHistoryChangedEvent;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PlayVideoDBHelper extends DBConnectHelper {

	public PlayVideoDBHelper(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return "play_video_history";
	}
	
	public void deleteHistory(String videoId){
		delete("videoId", videoId);
		// The event is posted whether or not a row matched the id.
		EventBus.getDefault().postSticky(new PlayHistoryChangedEvent());
	}

	public void saveHistory(String videoId, String title,String userNName,String videoLen,String bgImgUrl) {

		ContentValues values = new ContentValues();
		values.put("videoId", videoId);
		values.put("videoName", title);
		// Storing millis as text still sorts correctly in the DESC query while the values share a
		// digit count, since 13-digit strings compare in numeric order.
		values.put("lastDate", "" + System.currentTimeMillis());
		values.put("usernick", userNName);
		values.put("videoLen", videoLen);
		values.put("cover", bgImgUrl);
		// Keying on videoId replaces an existing row, so replaying a video refreshes its lastDate
		// instead of adding a duplicate; no event is posted on a -1 result.
		long result = insertOrUpdate(values, "videoId", videoId, true);
		if (result > -1) {
			EventBus.getDefault().postSticky(new PlayHistoryChangedEvent());
		}
	}

	public ArrayList<StoryPlayHistoryData> getHistoryList() {

		ArrayList<StoryPlayHistoryData> data = new ArrayList<StoryPlayHistoryData>();
		// Only the 300 most recent entries are returned; older rows stay in the table.
		String sql = "SELECT videoId, videoName,lastDate,usernick,videoLen,cover FROM play_video_history ORDER BY lastDate DESC limit 300";
		Cursor cursor = db.rawQuery(sql, null);
		// The count check guards the do-while, which reads a row before testing moveToNext; the
		// column indexes below follow the SELECT order.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				StoryPlayHistoryData obj = new StoryPlayHistoryData();
				obj.setStoryId(cursor.getString(0));
				obj.setTitle(cursor.getString(1));
				obj.setLastDate(cursor.getString(2));
				obj.setUserName(cursor.getString(3));
				obj.setVideoLen(cursor.getString(4));
				obj.setBackgroundUrl(cursor.getString(5));
				data.add(obj);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return data;
	}

	public void clearHistory() {
		deleteAll();
		EventBus.getDefault().postSticky(new PlayHistoryChangedEvent());
	}
}
