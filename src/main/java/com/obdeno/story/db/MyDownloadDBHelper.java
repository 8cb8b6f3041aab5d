/*
 * Keeps the story_download table, one row per downloaded story keyed by its URL, and moves each
 * row through the states wait, download, pause, error and success. insertStory writes a row with
 * the same time string in storyLastTime and lastPlayTime, and the set...ByLastTime and
 * deleteByLastTime methods later find that row again by that string, while the ...ByEnqueueId
 * methods find it by the download task id stored through insertStory or updateEnqueueIdByUrl.
 * Methods that count or test states read every state through getAllStates and compare them in
 * Java. getLocalPath turns a row's storyLocalPath flag and the URL's last segment into a file
 * path, and isStoryDownloadedAndPresent uses it to drop success rows whose file is gone.
 */
package com.obdeno.story.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.obdeno.common.util.Logger;
import com.obdeno.common.db.DBConnectHelper;
import com.jalmerio.qbstory.base.model.AppConfig.StoryPath;
import com.obdeno.story.StoryApp;
import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;

import java.io.File;
import java.util.ArrayList;

public class MyDownloadDBHelper extends DBConnectHelper {
    public MyDownloadDBHelper(Context ctx) {
        super(ctx);
    }

    @Override
    public String getTableName() {
        return "story_download";
    }

    /**
     * Adds one row; the single time argument fills both storyLastTime and lastPlayTime, so the row
     * can be found later by passing the same string to setSuccessByLastTime, setPauseByLastTime,
     * setWaitByLastTime or deleteByLastTime.
     */
    public void insertStory(String storyUrl, String storyJson,
                            String storyState, String time,
                            String enqueueId, String storyName,
                            String storyId, String storyVersion,
                            String hostName, String title, String bgUrl) {
        ContentValues cv = new ContentValues();
        cv.put("storyUrl", storyUrl);
        cv.put("storyJson", storyJson);
        cv.put("storyState", storyState);
        cv.put("storyLastTime", time);
        cv.put("storyEnqueueId", enqueueId);
        cv.put("storyName", storyName);
        cv.put("storyId", storyId);
        cv.put("storyVersion", storyVersion);
        cv.put("hostName", hostName);
        cv.put("lastPlayTime", time);
        // Any value but "old", such as this "new", makes getLocalPath resolve the file under the
        // app's internal files directory instead of the old external one.
        cv.put("storyLocalPath", "new");
        cv.put("storyTitle", title);
        cv.put("storyBgUrl", bgUrl);

        insert(cv, null, null, false);
    }

    /**
     * 判断某个url是否存在表中
     *
     * @param url
     * @return
     */
    public boolean containsStoryUrl(String url) {
        // Reads every storyUrl and compares them in Java with TextUtils.equals, stopping at the
        // first match; an empty table gives false, and a null url matches a row whose storyUrl is
        // null because TextUtils.equals treats two nulls as equal.
        boolean isInTable = false;
        String query = "select storyUrl from " + getTableName();

        Cursor cursor = db.rawQuery(query, null);
        // The getCount check is needed because the do/while would otherwise read row 0 of an empty
        // cursor.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String storyUrl = cursor.getString(0);
                if (TextUtils.equals(storyUrl, url)) {
                    isInTable = true;
                    break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return isInTable;
    }

    /**
     * 根据任务ID 设置一条数据为成功状态
     *
     * @param enqueueId
     */
    public void setSuccessByEnqueueId(String enqueueId) {
        String sql = "UPDATE " + getTableName()
                + " SET storyState = 'success' WHERE storyEnqueueId = ?";
        // Every row with this enqueueId is changed; if none matches, nothing happens and no error
        // is raised.
        db.execSQL(sql, new Object[]{enqueueId});
    }

    /**
     * 根据任务ID 设置一条数据为失败状态
     *
     * @param enqueueId
     */
    public void setErrorByEnqueueId(String enqueueId) {
        String sql = "UPDATE " + getTableName()
                + " SET storyState = 'error' WHERE storyEnqueueId = ?";
        db.execSQL(sql, new Object[]{enqueueId});
    }

    /**
     * 根据url更新上次播放时间。
     *
     * @param url
     * @param time
     */
    public void updateLastPlayTime(String url, String time) {
        String sql = "UPDATE " + getTableName()
                + " SET lastPlayTime = ? WHERE storyUrl = ?";
        // lastPlayTime is the column getSuccessStoriesByPlayTime sorts by, so this call moves the
        // story in that list.
        db.execSQL(sql, new Object[]{time, url});
    }

    /**
     * 返回故事总数。
     *
     * @return
     */
    public int getStoryCount() {
        // count(*) always yields exactly one row, so moveToFirst and getInt(0) need no empty
        // check; an empty table gives 0.
        String sql = "select count(*) from " + getTableName();
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * 根据任务ID设置正在下载
     *
     * @param enqueueId
     */
    public void setDownloadingByEnqueueId(String enqueueId) {
        String sql = "UPDATE " + getTableName()
                + " SET storyState = 'download' WHERE storyEnqueueId = ?";
        db.execSQL(sql, new Object[]{enqueueId});
    }

    /**
     * 通过url更新该条数据的enqueueId
     *
     * @param url
     * @param enqueueId
     */
    public void updateEnqueueIdByUrl(String url, String enqueueId) {
        String sql = "UPDATE " + getTableName()
                + " SET storyEnqueueId = ? WHERE storyUrl = ?";
        db.execSQL(sql, new Object[]{enqueueId, url});
    }

    /**
     * 查询正在下载或者等待的数量
     *
     * @return
     */
    public int countDownloadingOrWaiting() {
        // Counts rows whose state is "download" or "wait"; pause, error, success and null states
        // are not counted, so states [download, wait, pause, success] give 2.
        int count = 0;
        ArrayList<String> storyStates = getAllStates();
        for (int i = 0; i < storyStates.size(); i++) {
            if (TextUtils.equals("download", storyStates.get(i))) {
                count++;
            } else if (TextUtils.equals("wait", storyStates.get(i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * 通过Url更新状态
     *
     * @param url
     * @param state
     */
    public void updateStateByUrl(String url, String state) {
        String sql = "UPDATE " + getTableName()
                + " SET storyState = ? WHERE storyUrl = ?";
        // The state is stored as given with no check, so callers must pass one of the strings the
        // other methods compare against: wait, download, pause, error or success.
        db.execSQL(sql, new Object[]{state, url});
    }

    /**
     * 判断该url 是否在表中，并且本地文件依然存在
     *
     * @param url
     * @return
     */
    public boolean isStoryDownloadedAndPresent(String url) {
        boolean present = false;
        // Only the first matching row's state is examined.
        String query = "select storyState from " + getTableName() + " where storyUrl = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(url)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String state = cursor.getString(0);
            // Rows in any state other than "success" give false and are left in place.
            if (TextUtils.equals("success", state)) {
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                // getLocalPath returns "" when the file is missing, and new File("").exists() is
                // false, so a missing file always leads to the delete branch below.
                String filePath = getLocalPath(url);
                File f = new File(filePath);
                Logger.debug("hhh---,isFileSuccess..." + f.getAbsolutePath());
                if (!f.exists()) {
                    // A success row whose file is gone is deleted, so afterwards containsStoryUrl
                    // returns false for this URL and the story must be downloaded again.
                    deleteByUrl(url);
                } else {
                    present = true;
                }
            }
        }
        cursor.close();
        return present;
    }

    /**
     * 通过state 查询下载成功数量
     *
     * @return
     */
    public int countSuccess() {
        // Counts only rows in "success"; states [success, success, wait] give 2, and an empty
        // table gives 0.
        int count = 0;
        ArrayList<String> storyStates = getAllStates();
        for (int i = 0; i < storyStates.size(); i++) {
            if (TextUtils.equals("success", storyStates.get(i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * 判断该故事是否下载了。如果下载了，返回本地路径。否则返回“”
     *
     * @param url
     * @return
     */
    public String getLocalPathIfDownloaded(String url) {
        // Each call of isStoryDownloadedAndPresent runs the full check, so this logging call can
        // already delete a success row whose file is missing; the call in the condition then finds
        // no row and returns false.
        Logger.debug("hhh---,isFileSuccess..." + isStoryDownloadedAndPresent(url));
        if (isStoryDownloadedAndPresent(url)) {
            // The path is resolved again through getLocalPath, which rereads the row and checks
            // the file once more.
            return getLocalPath(url);
        } else {
            return "";
        }
    }

    /**
     * 根据任务ID获取到版本号
     *
     * @return
     */
    public String getStoryVersionByEnqueueId(String enqueueId) {
        String version = "";
        String query = "select storyVersion from " + getTableName() + " where storyEnqueueId = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(enqueueId)});
        cursor.moveToFirst();
        // moveToFirst returns false on an empty cursor without throwing, so the count check
        // afterwards is enough; "" means no row has this enqueueId, and with several matches the
        // first row's version is returned.
        if (cursor.getCount() == 0) {
            version = "";
            cursor.close();
        } else {
            version = cursor.getString(0);
            cursor.close();
        }
        return version;
    }

    /**
     * 获取到数据库中的所有数据的状态
     *
     * @return
     */
    public ArrayList<String> getAllStates() {
        // One entry per row in query order, nulls included; an empty table gives an empty list,
        // which makes the counting methods return 0 and isNoneDownloading return true.
        ArrayList<String> states = new ArrayList<>();
        String query = "select storyState from " + getTableName();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                states.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return states;
    }

    /**
     * 通过当前系统时间 与 全部一致的 特性 。设置此 故事成功状态
     *
     * @param curTime
     */
    public void setSuccessByLastTime(String curTime) {
        // Matches by the time string given to insertStory, e.g. a row inserted with time "t1" is
        // updated by setSuccessByLastTime("t1"); every row sharing that string changes together.
        String sql = "UPDATE " + getTableName()
                + " SET storyState = 'success' WHERE storyLastTime = ?";
        db.execSQL(sql, new Object[]{curTime});
    }

    /**
     * 是否 没有正在下载的
     *
     * @return
     */
    public boolean isNoneDownloading() {
        // True when no row is in "download"; waiting rows do not matter, and an empty table gives
        // true.
        boolean isNoneDownloading = true;
        ArrayList<String> storyStates = getAllStates();
        for (int i = 0; i < storyStates.size(); i++) {
            if (TextUtils.equals("download", storyStates.get(i))) {
                isNoneDownloading = false;
                break;
            }
        }
        return isNoneDownloading;
    }

    /**
     * 获得已下载故事
     *
     * @return
     */
    public ArrayList<DownloadStoryData> getSuccessStoriesByPlayTime() {
        ArrayList<DownloadStoryData> datas = new ArrayList<>();
        // The inner query takes success rows ordered by lastPlayTime ascending; the outer one
        // groups them by storyId so each storyId appears once even if several URLs share it, then
        // sorts the groups by lastPlayTime, newest first.
        String query = "select * from (" + "select * from " + getTableName() + " where storyState = 'success' "
                + "order by lastPlayTime asc) as u group by u.storyId order by u.lastPlayTime desc";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                DownloadStoryData data = new DownloadStoryData();
                // Columns are read by position from select *, so this mapping relies on the
                // table's column order: index 0 is not read, 1 to 10 follow the setters here, 11
                // is skipped and 12 and 13 give title and background URL; adding or reordering
                // columns changes what each setter receives.
                data.setStoryUrl(cursor.getString(1));
                data.setStoryJson(cursor.getString(2));
                data.setStoryState(cursor.getString(3));
                data.setStoryLastTime(cursor.getString(4));
                data.setStoryEnqueueId(cursor.getString(5));
                data.setStoryName(cursor.getString(6));
                data.setStoryId(cursor.getString(7));
                data.setStoryVersion(cursor.getString(8));
                data.setHostName(cursor.getString(9));
                data.setLastPlayTime(cursor.getString(10));

                data.setStoryTitle(cursor.getString(12));
                data.setStoryBgUrl(cursor.getString(13));
                datas.add(data);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return datas;
    }

    /**
     * 根据当前系统时间 和 全部一致的特性，设置此故事暂停状态
     *
     * @param curTime
     */
    public void setPauseByLastTime(String curTime) {
        String sql = "UPDATE " + getTableName()
                + " SET storyState = 'pause' WHERE storyLastTime = ?";
        db.execSQL(sql, new Object[]{curTime});
    }

    /**
     * 获取到下一个等待队列中的故事Url
     *
     * @return
     */
    public String getNextWaitingUrl() {
        // Picks the single wait row with the greatest storyLastTime and returns its column 1, the
        // URL by the same position mapping as the list methods; "" when no row is waiting.
        String sql = "select * from " + getTableName() + " where storyState = 'wait' order by storyLastTime desc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        String url = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // With LIMIT 1 this body runs at most once.
            do {
                url = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return url;
    }

    /**
     * 根据当前系统时间 和 全部一致的特性，设置此故事排队等待状态
     *
     * @param curTime
     */
    public void setWaitByLastTime(String curTime) {
        String sql = "UPDATE " + getTableName()
                + " SET storyState = 'wait' WHERE storyLastTime = ?";
        db.execSQL(sql, new Object[]{curTime});
    }

    /**
     * 通过url 返回 enqueueId
     *
     * @param url
     * @return
     */
    public String getEnqueueIdByUrl(String url) {
        String query = "select storyEnqueueId from " + getTableName() + " where storyUrl = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(url)});
        cursor.moveToFirst();

        String enqueueId;
        // "" when no row has this URL; with several matches the first row's id is returned.
        if (cursor.getCount() == 0) {
            enqueueId = "";
            cursor.close();
        } else {
            enqueueId = cursor.getString(0);
            cursor.close();
        }
        return enqueueId;
    }

    /**
     * 获取到已下载的故事
     *
     * @return
     */
    public ArrayList<DownloadStoryData> getSuccessStories() {
        ArrayList<DownloadStoryData> datas = new ArrayList<>();
        // All success rows, greatest storyLastTime first; unlike getSuccessStoriesByPlayTime, rows
        // sharing a storyId are all returned.
        String query = "select * from " + getTableName() + " where storyState = 'success' order by storyLastTime desc";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                DownloadStoryData data = new DownloadStoryData();
                data.setStoryUrl(cursor.getString(1));
                data.setStoryJson(cursor.getString(2));
                data.setStoryState(cursor.getString(3));
                data.setStoryLastTime(cursor.getString(4));
                data.setStoryEnqueueId(cursor.getString(5));
                data.setStoryName(cursor.getString(6));
                data.setStoryId(cursor.getString(7));
                data.setStoryVersion(cursor.getString(8));
                data.setHostName(cursor.getString(9));
                data.setLastPlayTime(cursor.getString(10));

                data.setStoryTitle(cursor.getString(12));
                data.setStoryBgUrl(cursor.getString(13));
                datas.add(data);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return datas;
    }

    /**
     * 获取到未完成下载的故事
     *
     * @return
     */
    public ArrayList<DownloadStoryData> getUnfinishedStories() {
        ArrayList<DownloadStoryData> datas = new ArrayList<>();
        // Every row not in "success": wait, download, pause and error rows alike.
        String query = "select * from " + getTableName() + " where storyState != 'success' order by storyLastTime desc";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                DownloadStoryData data = new DownloadStoryData();
                data.setStoryUrl(cursor.getString(1));
                data.setStoryJson(cursor.getString(2));
                data.setStoryState(cursor.getString(3));
                data.setStoryLastTime(cursor.getString(4));
                data.setStoryEnqueueId(cursor.getString(5));
                data.setStoryName(cursor.getString(6));
                data.setStoryId(cursor.getString(7));
                data.setStoryVersion(cursor.getString(8));
                data.setHostName(cursor.getString(9));
                data.setLastPlayTime(cursor.getString(10));

                data.setStoryTitle(cursor.getString(12));
                data.setStoryBgUrl(cursor.getString(13));

                datas.add(data);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return datas;
    }

    /**
     * 通过当前系统时间 与 全部一致的 特性。删除一条
     *
     * @param curTime
     */
    public void deleteByLastTime(String curTime) {
        String sql = "delete from " + getTableName() + " where storyLastTime = ?";
        db.execSQL(sql, new Object[]{curTime});
    }

    /**
     * 获取到全部的故事
     *
     * @return
     */
    public ArrayList<DownloadStoryData> getAllStories() {
        // Unfinished rows come first, then success rows, each part sorted by storyLastTime newest
        // first; a row whose storyState is null is in neither part, because an SQL comparison with
        // NULL matches nothing.
        ArrayList<DownloadStoryData> allDatas = new ArrayList<DownloadStoryData>();
        ArrayList<DownloadStoryData> unfinishedDatas = getUnfinishedStories();
        ArrayList<DownloadStoryData> finishedDatas = getSuccessStories();
        allDatas.addAll(unfinishedDatas);
        allDatas.addAll(finishedDatas);
        return allDatas;
    }

    /**
     * 通过url 删除一条记录
     *
     * @param url
     */
    public void deleteByUrl(String url) {
        // Removes every row with this URL; containsStoryUrl then returns false and getLocalPath
        // returns "" for it.
        String sql = "delete from " + getTableName() + " where storyUrl = ?";
        db.execSQL(sql, new Object[]{url});
    }

    /**
     * 获取到正在下载的enqueueId
     *
     * @return
     */
    public String getDownloadingEnqueueId() {
        String enqueueId = "";
        // Column 5 is storyEnqueueId by the position mapping; if several rows are in "download"
        // the loop keeps overwriting, so the last row the cursor returns wins, and "" means none
        // is downloading.
        String query = "select * from " + getTableName() + " where storyState = 'download'";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                enqueueId = cursor.getString(5);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return enqueueId;
    }

    /**
     * 根据url获取到本地路径
     * storyLocalPath 为 old 时使用旧的SD卡目录
     */
    public String getLocalPath(String url) {
        String filePath = "";
        // The literal table name here is the same one getTableName returns.
        String query = "select storyLocalPath from story_download where storyUrl = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(url)});
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            filePath = "";
            cursor.close();
        } else {
            String storyLocalPath = cursor.getString(0);
            cursor.close();
            if (TextUtils.equals(storyLocalPath, "old")) {
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + StoryPath.Old_Story_Path + fileName;
                File f = new File(filePath);
                Logger.debug("hhh---,sd/file..." + f.getAbsolutePath());
                // The path is returned only if the file exists; otherwise "" comes back just as
                // for an unknown URL, so callers cannot tell the two cases apart.
                if (!f.exists()) {
                    filePath = "";
                }
            } else {
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                filePath = StoryApp.getInstance().getFilesDir().getAbsolutePath() + StoryPath.Story_Path + fileName;
                File f = new File(filePath);
                Logger.debug("hhh---,data/data/file..." + f.getAbsolutePath());
                if (!f.exists()) {
                    filePath = "";
                }
            }
        }
        return filePath;
    }

    /**
     * Moves every row not in "success" to "wait"; rows with a null state are left alone because
     * the comparison with NULL does not match.
     */
    public void resetUnfinishedToWait() {
        String sql = "UPDATE " + getTableName()
                + " SET storyState = 'wait' WHERE storyState != 'success'";
        db.execSQL(sql);
    }

    /**
     * 全部暂停
     */
    public void pauseAll() {
        // Waiting and downloading rows both become paused; error and success rows are untouched.
        String sql1 = "UPDATE " + getTableName()
                + " SET storyState = 'pause' WHERE storyState = 'wait'";
        String sql2 = "UPDATE " + getTableName()
                + " SET storyState = 'pause' WHERE storyState = 'download'";
        db.execSQL(sql1);
        db.execSQL(sql2);
    }

    /**
     * 断点续传，将之前的暂停和失败的变成等待状态
     */
    public void resumePausedAndErrors() {
        // Paused and failed rows become waiting; download and success rows are untouched.
        String sql1 = "UPDATE " + getTableName()
                + " SET storyState = 'wait' WHERE storyState = 'pause'";
        String sql2 = "UPDATE " + getTableName()
                + " SET storyState = 'wait' WHERE storyState = 'error'";
        db.execSQL(sql1);
        db.execSQL(sql2);
    }

    /**
     * Only waiting rows are paused; a row in "download" keeps its state, unlike in pauseAll.
     */
    public void pauseWaiting() {
        String sql = "UPDATE " + getTableName()
                + " SET storyState = 'pause' WHERE storyState = 'wait'";
        db.execSQL(sql);
    }

    public boolean hasOldLocalFiles() {
        // True when at least one row still has storyLocalPath "old", meaning getLocalPath would
        // look for its file in the old external directory.
        String query = "select count(*) from story_download where storyLocalPath = 'old'";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        Logger.debug("hhh---,count..." + count);
        return count > 0;
    }
}
