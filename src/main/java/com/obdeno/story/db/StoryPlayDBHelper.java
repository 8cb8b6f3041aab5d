/*
 * Records which stories were played in story_play_history: recordPlay writes a row keyed by
 * storyId, removePlayHistory and clearHistory delete rows, and each change posts a sticky
 * DataRefreshEvent on the default EventBus so screens can reload. getPlayHistory returns the
 * newest 300 rows, and getCappedCount holds the base count to the same 300.
 */
package com.obdeno.story.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdeno.common.db.DBConnectHelper;
import com.obdeno.story.StoryApp;
import com.obdeno.story.event.DataRefreshEvent;
import com.obdeno.story.mvp.report.StoryPlayReporter;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 
 * 故事播放历史记录数据库
 */
public class StoryPlayDBHelper extends DBConnectHelper {

	public StoryPlayDBHelper(Context ctx) {
		super(ctx);
	}

	@Override
	public String getTableName() {
		return "story_play_history";
	}

	/**
	 * 删除故事播放历史
	 * @param storyId
	 */
	public void removePlayHistory(String storyId) {
		deleteBy("storyId", storyId);
		// A sticky post keeps the latest event, so a subscriber that registers later still
		// receives it.
		EventBus.getDefault().postSticky(new DataRefreshEvent());
	}

	/**
	 * 记录故事播放历史
	 * @param storyId
	 * @param storyName
	 */
	public void recordPlay(String storyId, String storyName,String editors,String storyTxt) {
		ContentValues cv = new ContentValues();
		cv.put("storyId", storyId);
		cv.put("storyName", storyName);
		cv.put("lastDate", "" + System.currentTimeMillis());
		cv.put("storyStoryTxt", storyTxt);
		// The refresh event is posted only when insert returns a value above -1, but the analytics
		// event and the editors report below are sent on every call, whatever the insert result.
		if(insert(cv, "storyId", storyId, true)>-1){
			EventBus.getDefault().postSticky(new DataRefreshEvent());
		}
		MobclickAgent.onEvent(StoryApp.getInstance(), "Story_All_Play");
		new StoryPlayReporter().report(editors);
	}

	@Override
	public int getCappedCount() {
		// Caps the base count at 300, so 450 becomes 300 and 120 stays 120, matching the limit 300
		// in getPlayHistory.
		int sz = super.getCappedCount();
		return sz > 300 ? 300 : sz;
	}

	/**
	 * 故事播放历史列表
	 * @return
	 */
	public ArrayList<StoryPlayHistoryData> getPlayHistory() {
		ArrayList<StoryPlayHistoryData> list = new ArrayList<>();
		// 不分页
		String sql = "SELECT storyId, storyName,lastDate,storyStoryTxt FROM story_play_history "
				+ "ORDER BY lastDate DESC limit 300";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				StoryPlayHistoryData data = new StoryPlayHistoryData();
				data.setStoryId(cursor.getString(0));
				// The story name is the item's title and the name its rows show.
				data.setTitle(cursor.getString(1));
				data.setStoryName(cursor.getString(1));
				data.setLastDate(cursor.getString(2));
				data.setStoryTxt(cursor.getString(3));
				list.add(data);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return list;
	}

	/**
	 * 清理播放历史
	 */
	public void clearHistory() {
		clearTable();
		EventBus.getDefault().postSticky(new DataRefreshEvent());
	}
}
