/*
 * Keeps a download queue and a library of stories in one SQLite table reached through the db field
 * inherited from BaseDao. Each row has a text state that moves among wait, download, pause, error
 * and success. insertStory adds a row, and setters then change its state by URL, by enqueue id or
 * by storyLastTime, while bulk updates move whole groups of states at once. Readers pick the next
 * wait row, find the row in download, count states per type and build DownloadStoryData lists.
 * getLocalPath and isFileSuccess check each row against a file on disk, and isFileSuccess deletes
 * rows whose file is gone.
 */
package com.jalmerio.qbstory.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.obdeno.common.database.BaseDao;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.data.DownloadStoryData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MyDownloadDBHelper extends BaseDao {

    public static final String mTableName = "story_download";

    /**
     * Column names used in queries and by insertStory. Readers built on select * use positions
     * instead: getDownloadList maps position 1 to storyUrl, 3 to storyState, 5 to storyEnqueueId
     * and 14 to type, so the table's column order must stay in step with those indexes.
     */
    public static final String COLUMN_URL = "storyUrl";
    public static final String COLUMN_JSON = "storyJson";
    public static final String COLUMN_STATE = "storyState";
    public static final String COLUMN_LASTTIME = "storyLastTime";
    public static final String COLUMN_ENQUEUEID = "storyEnqueueId";
    public static final String COLUMN_STORYNAME = "storyName";
    public static final String COLUMN_STORYID = "storyId";
    public static final String COLUMN_STORYVERSION = "storyVersion";
    public static final String COLUMN_HOSTNAME = "hostName";
    public static final String COLUMN_LASTPLAYTIME = "lastPlayTime";
    public static final String COLUMN_LOCALPATH = "storyLocalPath";
    public static final String COLUMN_TITLE = "storyTitle";
    public static final String COLUMN_BG_URL = "storyBgUrl";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_ITEM_LEN = "itemLen";


    public MyDownloadDBHelper(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return mTableName;
    }

    public void deleteByUrl(String storyUrl) {
        // String.valueOf turns a null argument into the text "null", so here and in the other
        // bound queries a null key matches only rows that hold that text.
        String sql = "delete from " + getTableName() + " where " + COLUMN_URL + " = ?";
        db.execSQL(sql, new Object[]{String.valueOf(storyUrl)});
    }

    public void deleteByTime(String lastTime) {
        // storyLastTime acts as a row key here and in the ...ByLastTime setters below, and every
        // row sharing the value is affected.
        String sql = "delete from " + getTableName() + " where " + COLUMN_LASTTIME + " = ?";
        db.execSQL(sql, new Object[]{String.valueOf(lastTime)});
    }

    public void updatePauseByUrl(String storyUrl) {
        // Only the state changes; the enqueue id and the other columns keep their values.
        String sql = "UPDATE " + getTableName() + " SET storyState = 'pause' WHERE storyUrl = ?";
        db.execSQL(sql, new Object[]{String.valueOf(storyUrl)});
    }

    public void updatePauseByIdPro(String enqueueId) {
        String sql = "UPDATE " + getTableName() + " SET storyState = 'pause' WHERE storyEnqueueId = ?";
        db.execSQL(sql, new Object[]{String.valueOf(enqueueId)});
    }

    public void updateStateByUrl(String storyUrl, String state) {
        // Stores whatever state string it is given, but the readers in this class only react to
        // wait, download, pause, error and success.
        String sql = "UPDATE " + getTableName() + " SET storyState = ? WHERE storyUrl = ?";
        db.execSQL(sql, new Object[]{String.valueOf(state), String.valueOf(storyUrl)});
    }

    public String getNextDownloadUrl() {
        // Orders by storyLastTime descending and keeps one row, so the wait row with the greatest
        // storyLastTime is picked next.
        String sql = "select * from " + getTableName() + " where " + COLUMN_STATE + " = " + "'" + "wait"
                + "'" + " order by " + COLUMN_LASTTIME + " desc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        String url = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Position 1 is storyUrl. Because of LIMIT 1 the loop body runs once, and with no
                // wait row the result stays "".
                url = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return url;
    }

    public String getNextDownloadType() {
        // Same query as getNextDownloadUrl, so both return data from the same row as long as the
        // table does not change between the two calls. Position 14 is type.
        String sql = "select * from " + getTableName() + " where " + COLUMN_STATE + " = " + "'" + "wait"
                + "'" + " order by " + COLUMN_LASTTIME + " desc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        String type = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                type = cursor.getString(14);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return type;
    }


    public String getDownloadUrl() {
        String url = "";
        // There is no ORDER BY, so when more than one row is in download, the first row SQLite
        // returns decides the URL. With no such row the result is "".
        String sql = "select " + COLUMN_URL + " from " + getTableName() + " where " + COLUMN_STATE + " = " + "'" + "download" + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            url = cursor.getString(0);
        }
        if (cursor != null) cursor.close();
        return url;
    }

    public void updateNoSuccess2Wait() {
        // Every state other than success, including download, pause and error, becomes wait. Rows
        // whose state is NULL are not matched, because != against NULL is never true in SQL.
        String sql = "UPDATE " + getTableName() + " SET storyState = 'wait' WHERE storyState != 'success'";
        db.execSQL(sql);
    }

    public void updateJsonByUrl(String storyUrl, String storyJson) {
        String sql = "UPDATE " + getTableName() + " SET storyJson = ? WHERE storyUrl = ?";
        db.execSQL(sql, new Object[]{String.valueOf(storyJson), String.valueOf(storyUrl)});
    }

    public void updateNoSuccess2Pause() {
        // Wait and download rows become pause, while error and success rows keep their state. The
        // two statements run one after the other.
        String sql = "UPDATE " + getTableName() + " SET storyState = 'pause' WHERE storyState = 'wait'";
        String sql2 = "UPDATE " + getTableName() + " SET storyState = 'pause' WHERE storyState = 'download'";
        db.execSQL(sql);
        db.execSQL(sql2);
    }

    public void insertStory(
            String storyUrl
            , String storyJson
            , String storyState
            , String storyLastTime
            , String storyEnqueueId
            , String storyName, String storyId
            , String storyVersion, String hostName, String storyTitle, String storyBgUrl, String type, String itemLen) {

        // storyLastTime is written to both storyLastTime and lastPlayTime, so a new row starts
        // with its play time equal to its queue time. storyLocalPath is always set to "new", which
        // makes getLocalPath look for the file under the app's files directory.
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_URL, storyUrl);
        values.put(COLUMN_JSON, storyJson);
        values.put(COLUMN_STATE, storyState);
        values.put(COLUMN_LASTTIME, storyLastTime);
        values.put(COLUMN_ENQUEUEID, storyEnqueueId);
        values.put(COLUMN_STORYNAME, storyName);
        values.put(COLUMN_STORYID, storyId);
        values.put(COLUMN_STORYVERSION, storyVersion);
        values.put(COLUMN_HOSTNAME, hostName);
        values.put(COLUMN_LASTPLAYTIME, storyLastTime);
        values.put(COLUMN_LOCALPATH, "new");
        values.put(COLUMN_TITLE, storyTitle);
        values.put(COLUMN_BG_URL, storyBgUrl);
        values.put(COLUMN_ITEM_LEN, itemLen);
        insert(values, null, null, false);
    }

    /**
     * Maps each storyId to true when its state is success and to false otherwise. Ids with no row
     * are left out of the map, and one query runs per id.
     */
    public HashMap<String, Boolean> getDownState(ArrayList<String> mIdList) {
        HashMap<String, Boolean> map = new HashMap<>();
        for (int i = 0; i < mIdList.size(); i++) {
            String id = mIdList.get(i);
            String sql = "select " + COLUMN_STATE + " from " + getTableName() + " where " + COLUMN_STORYID + " = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // When several rows share a storyId, each one overwrites the entry, so the last
                // row read decides the value.
                do {
                    if (TextUtils.equals(cursor.getString(0), "success"))
                        map.put(id, true);
                    else
                        map.put(id, false);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }
        return map;
    }

    public String getLocalPath(String mStoryUrl) {
        String sql = "select " + COLUMN_LOCALPATH + " from " + mTableName + " where storyUrl = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mStoryUrl)});
        // moveToFirst runs before the count check. On an empty result it simply fails, and the
        // method falls through to return "".
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            String localPath = cursor.getString(0);
            cursor.close();
            // Only the exact value "old" selects the external-storage path. "new" and any other
            // value, NULL included, use the app files directory.
            if (TextUtils.equals(localPath, "old")) {
                // 旧路径：外部存储目录
                String endName = mStoryUrl.substring(mStoryUrl.lastIndexOf("/") + 1);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + AppConfig.StoryPath.Old_Story_Path + endName;
                File file = new File(path);
                LogUtil.log("hhh---,sd/file..." + file.getAbsolutePath());
                // The path is returned only if the file exists. A row whose file is gone yields
                // "", just like a missing row.
                if (file.exists()) {
                    return path;
                } else {
                    return "";
                }
            } else {
                // 新路径：应用私有目录
                String endName = mStoryUrl.substring(mStoryUrl.lastIndexOf("/") + 1);
                String path = App.getInstance().getFilesDir().getAbsolutePath()
                        + AppConfig.StoryPath.Story_Path + endName;
                File file = new File(path);
                LogUtil.log("hhh---,data/data/file..." + file.getAbsolutePath());

                if (file.exists()) {
                    return path;
                } else {
                    return "";
                }
            }
        }
        cursor.close();
        return "";
    }

    public void updateErrorByLastTime(String lastTime) {
        // The ...ByLastTime setters match on storyLastTime and the ...ByIdPro setters match on
        // storyEnqueueId. Each of them updates every matching row.
        String sql = "UPDATE " + getTableName() + " SET storyState = 'error' WHERE storyLastTime = ?";
        db.execSQL(sql, new Object[]{String.valueOf(lastTime)});
    }

    public void updateDownloadByLastTime(String lastTime) {
        String sql = "UPDATE " + getTableName() + " SET storyState = 'download' WHERE storyLastTime = ?";
        db.execSQL(sql, new Object[]{String.valueOf(lastTime)});
    }

    public void updatePauseByLastTime(String lastTime) {
        String sql = "UPDATE " + getTableName() + " SET storyState = 'pause' WHERE storyLastTime = ?";
        db.execSQL(sql, new Object[]{String.valueOf(lastTime)});
    }

    public void updateWaitByLastTime(String lastTime) {
        String sql = "UPDATE " + getTableName() + " SET storyState = 'wait' WHERE storyLastTime = ?";
        db.execSQL(sql, new Object[]{String.valueOf(lastTime)});
    }

    public void updateWaitByIdPro(String enqueueId) {
        String sql = "UPDATE " + getTableName() + " SET storyState = 'wait' WHERE storyEnqueueId = ?";
        db.execSQL(sql, new Object[]{String.valueOf(enqueueId)});
    }

    public void updateSuccessByLastTime(String lastTime) {
        String sql = "UPDATE " + getTableName() + " SET storyState = 'success' WHERE storyLastTime = ?";
        db.execSQL(sql, new Object[]{String.valueOf(lastTime)});
    }

    public void updateErrorByIdPro(String enqueueId) {
        String sql = "UPDATE " + getTableName() + " SET storyState = 'error' WHERE storyEnqueueId = ?";
        db.execSQL(sql, new Object[]{String.valueOf(enqueueId)});
    }

    public void updateSuccessByIdPro(String enqueueId) {
        String sql = "UPDATE " + getTableName() + " SET storyState = 'success' WHERE storyEnqueueId = ?";
        db.execSQL(sql, new Object[]{String.valueOf(enqueueId)});
    }

    public void updateDownloadByIdPro(String enqueueId) {
        String sql = "UPDATE " + getTableName() + " SET storyState = 'download' WHERE storyEnqueueId = ?";
        db.execSQL(sql, new Object[]{String.valueOf(enqueueId)});
    }

    public void updateNoSuccessAndDownload2Wait() {
        // Pause and error rows become wait, so getNextDownloadUrl can pick them again. Download
        // and success rows are left alone.
        String sql = "UPDATE " + getTableName() + " SET storyState = 'wait' WHERE storyState = 'pause'";
        String sql2 = "UPDATE " + getTableName() + " SET storyState = 'wait' WHERE storyState = 'error'";
        db.execSQL(sql);
        db.execSQL(sql2);
    }

    /**
     * 获取正在下载任务的队列ID
     */
    public String getDownloadIdPro() {
        String id = "";
        String sql = "select * from " + getTableName() + " where " + COLUMN_STATE + " = " + "'" + "download" + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Position 5 is storyEnqueueId. The loop visits every download row and keeps the
                // last one read, and the result is "" when nothing is downloading.
                id = cursor.getString(5);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return id;
    }

    public String getIdProByUrl(String storyUrl) {
        // The URL placeholder never survives: a found row gives its enqueue id and no row gives
        // "".
        String id = storyUrl;
        String sql = "select " + COLUMN_ENQUEUEID + " from " + getTableName() + " where " + COLUMN_URL + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(storyUrl)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            id = cursor.getString(0);
        } else {
            cursor.close();
            return "";
        }
        cursor.close();
        return id;
    }

    public void updateIdProByUrl(String storyUrl, String enqueueId) {
        // Once the enqueue id is rewritten, the ...ByIdPro setters and getVersionByIdPro find this
        // row only under the new id.
        String sql = "UPDATE " + getTableName() + " SET storyEnqueueId = ? WHERE storyUrl = ?";
        db.execSQL(sql, new Object[]{String.valueOf(enqueueId), String.valueOf(storyUrl)});
    }

    public String getVersionByUrl(String storyUrl) {
        String version = "";
        String sql = "select " + COLUMN_STORYVERSION + " from " + getTableName() + " where " + COLUMN_URL + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(storyUrl)});
        cursor.moveToFirst();
        // Takes the first matching row; with no match the result is "".
        if (cursor.getCount() > 0) {
            version = cursor.getString(0);
        } else {
            cursor.close();
            return "";
        }
        cursor.close();
        return version;
    }

    public String getVersionByIdPro(String enqueueId) {
        String version = "";
        String sql = "select " + COLUMN_STORYVERSION + " from " + getTableName() + " where " + COLUMN_ENQUEUEID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(enqueueId)});
        cursor.moveToFirst();
        // Same as getVersionByUrl but keyed by enqueue id: the first matching row is used, and no
        // match gives "".
        if (cursor.getCount() > 0) {
            version = cursor.getString(0);
        } else {
            cursor.close();
            return "";
        }
        cursor.close();
        return version;
    }

    /**
     * 该类型下没有正在下载的任务时返回 true
     */
    public boolean canDownload(String type) {
        // Any row of this type in download blocks a new download. Wait rows do not block, and a
        // type with no rows returns true.
        ArrayList<String> stateList = getStateList(type);
        for (int i = 0; i < stateList.size(); i++) {
            if (TextUtils.equals("download", stateList.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns one state string per row of the given type. The counting helpers below all walk this
     * list in Java rather than counting in SQL.
     */
    public ArrayList<String> getStateList(String type) {
        ArrayList<String> list = new ArrayList<>();
        String sql = "select " + COLUMN_STATE + " from " + getTableName() + " where " + COLUMN_TYPE + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(type)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return list;
    }

    public int getSuccessNum(String type) {
        int sum = 0;
        ArrayList<String> stateList = getStateList(type);
        for (int i = 0; i < stateList.size(); i++) {
            if (TextUtils.equals("success", stateList.get(i))) {
                sum++;
            }
        }
        return sum;
    }

    public int getDownloadNum(String type) {
        int sum = 0;
        ArrayList<String> stateList = getStateList(type);
        for (int i = 0; i < stateList.size(); i++) {
            // Download and wait are counted together, so the states [download, wait, pause,
            // success] give 2.
            if (TextUtils.equals("download", stateList.get(i))
                    || TextUtils.equals("wait", stateList.get(i))
                    ) {
                sum++;
            }
        }
        return sum;
    }

    public int getPauseNum(String type) {
        int sum = 0;
        ArrayList<String> stateList = getStateList(type);
        for (int i = 0; i < stateList.size(); i++) {
            if (TextUtils.equals("pause", stateList.get(i))) {
                sum++;
            }
        }
        return sum;
    }

    public int getErrorNum(String type) {
        int sum = 0;
        ArrayList<String> stateList = getStateList(type);
        for (int i = 0; i < stateList.size(); i++) {
            if (TextUtils.equals("error", stateList.get(i))) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * 是否存在文件路径为旧路径的story
     */
    public boolean isOldFileExist() {
        // count(*) always returns exactly one row, so reading position 0 needs no count check.
        String sql = "select count(*) from story_download where storyLocalPath = " + "'old'";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int fileCount = cursor.getInt(0);
        cursor.close();
        LogUtil.log("hhh---,count..." + fileCount);

        return fileCount > 0;
    }

    /**
     * Only a success row can return true, and only while its file still exists. If the file is
     * missing, the row is deleted and the result is false. A non-success state or a missing row
     * also gives false.
     */
    public boolean isFileSuccess(String url) {
        boolean existed = false;
        String sql = "select " + COLUMN_STATE + " from " + getTableName() + " where " + COLUMN_URL + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(url)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (TextUtils.equals("success", cursor.getString(0))) {
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                // getLocalPath runs its own query on the same URL and returns "" when the file is
                // absent. new File("") does not exist, so that case also takes the delete branch.
                String localPath = getLocalPath(url);
                File file = new File(localPath);
                LogUtil.log("hhh---,isFileSuccess..." + file.getAbsolutePath());

                if (file.exists()) {
                    cursor.close();
                    return true;
                } else {
                    // deleteByUrl removes every row with this URL, so the story drops out of all
                    // lists and counts.
                    deleteByUrl(url);
                    cursor.close();
                    return false;
                }
            }
        }
        if (cursor != null) cursor.close();
        return existed;
    }

    public String getSuccessPlayPath(String url) {
        String localPath = "";
        // isFileSuccess runs twice here, once in the log line and again in the condition. Because
        // it deletes a row whose file is missing, the first call may already remove the row, and
        // the second call then returns false.
        LogUtil.log("hhh---,isFileSuccess..." + isFileSuccess(url));
        if (isFileSuccess(url)) {
            localPath = getLocalPath(url);
        }
        return localPath;
    }

    public void updateLastPlayTimeByUrl(String storyUrl, String lastPlayTime) {
        String sql = "UPDATE " + getTableName() + " SET lastPlayTime = ? WHERE storyUrl = ?";
        db.execSQL(sql, new Object[]{String.valueOf(lastPlayTime), String.valueOf(storyUrl)});
    }

    public void updateWait2Pause() {
        // Unlike updateNoSuccess2Pause, this leaves download rows in their current state.
        String sql = "UPDATE " + getTableName() + " SET storyState = 'pause' WHERE storyState = 'wait'";
        db.execSQL(sql);
    }

    public ArrayList<DownloadStoryData> getDownloadList(String type) {
        ArrayList<DownloadStoryData> mStoryList = new ArrayList<>();
        // SQLite treats == the same as =. The result holds only the type's download and wait rows,
        // ordered by storyLastTime descending.
        String sql = "select * from " + getTableName()
                + " where " + COLUMN_TYPE + " = ?"
                + " and (" + COLUMN_STATE + " == 'download'" + " or " + COLUMN_STATE + " = 'wait') order by " + COLUMN_LASTTIME + " desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(type)});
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
                // Position 11 is skipped and position 0 is never read, so the built objects carry
                // no value from either.
                data.setStoryTitle(cursor.getString(12));
                data.setStoryBgUrl(cursor.getString(13));
                data.setType(cursor.getString(14));
                data.setItemLen(cursor.getString(15));
                mStoryList.add(data);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return mStoryList;
    }

    public ArrayList<DownloadStoryData> getOtherList(String type) {
        ArrayList<DownloadStoryData> mStoryList = new ArrayList<>();
        // Keeps the type's rows that are not success, meaning wait, download, pause and error.
        // Rows with a NULL state fail the != test and are left out.
        String sql = "select * from " + getTableName()
                + " where " + COLUMN_TYPE + " = ?"
                + " and " + COLUMN_STATE + " != 'success'" + " order by " + COLUMN_LASTTIME + " desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(type)});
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
                data.setType(cursor.getString(14));
                data.setItemLen(cursor.getString(15));
                mStoryList.add(data);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return mStoryList;
    }

    public ArrayList<DownloadStoryData> getSuccessList(String type) {
        ArrayList<DownloadStoryData> mStoryList = new ArrayList<>();
        // Only success rows of the type, ordered by storyLastTime descending, using the same
        // positional mapping as getDownloadList.
        String sql = "select * from " + getTableName()
                + " where " + COLUMN_TYPE + " = ?"
                + " and " + COLUMN_STATE + " = " + " 'success'"
                + " order by " + COLUMN_LASTTIME + " desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(type)});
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
                data.setType(cursor.getString(14));
                data.setItemLen(cursor.getString(15));
                mStoryList.add(data);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return mStoryList;
    }

    public ArrayList<DownloadStoryData> getRandomList() {
        ArrayList<DownloadStoryData> mStoryList = new ArrayList<>();
        // The inner query sorts success rows by lastPlayTime ascending. Grouping by storyId
        // collapses them to one row per story, and the outer order lists the most recently played
        // first.
        String sql = "select * from (select * from " + getTableName()
                + " where " + COLUMN_STATE + " = 'success' order by lastPlayTime asc) as u" +
                " group by u.storyId order by u.lastPlayTime desc";
        Cursor cursor = db.rawQuery(sql, null);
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
                data.setType(cursor.getString(14));
                data.setItemLen(cursor.getString(15));
                mStoryList.add(data);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return mStoryList;
    }

    /**
     * Unfinished rows come first, then finished ones, each block ordered by storyLastTime
     * descending. These are two separate queries, so a row whose state changes between them can
     * appear in both lists or in neither.
     */
    public ArrayList<DownloadStoryData> getStoryList(String type) {
        ArrayList<DownloadStoryData> mStoryList = new ArrayList<>();

        ArrayList<DownloadStoryData> mOtherList = getOtherList(type);
        ArrayList<DownloadStoryData> mSuccessList = getSuccessList(type);
        mStoryList.addAll(mOtherList);
        mStoryList.addAll(mSuccessList);

        return mStoryList;
    }

    public int getStoryNum(String type) {

        String sql = "select count(*) from " + getTableName() + " where " + COLUMN_TYPE + " = ?";
        String[] args = new String[]{String.valueOf(type)};

        // A null or empty type counts every row in the table instead of filtering by type.
        if (TextUtils.isEmpty(type)) {
            sql = "select count(*) from " + getTableName();
            args = null;
        }
        Cursor cursor = db.rawQuery(sql, args);
        cursor.moveToFirst();
        int fileNum = cursor.getInt(0);
        cursor.close();

        return fileNum;
    }

    /**
     * url 是否存在
     */
    public boolean isUrlExist(String url) {
        boolean existed = false;
        // Reads every URL and compares them in Java, stopping at the first match. TextUtils.equals
        // treats two nulls as equal, so a null url matches a row whose URL is NULL.
        String sql = "select " + COLUMN_URL + " from " + getTableName();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                if (TextUtils.equals(cursor.getString(0), url)) {
                    cursor.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return existed;
    }
}
