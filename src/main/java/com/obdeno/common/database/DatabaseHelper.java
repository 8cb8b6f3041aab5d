/*
 * Keeps one shared SQLiteOpenHelper for "story.db" at schema version 22. It creates four tables
 * and brings older databases forward one column at a time. getInstance hands out the single
 * helper. On its first call, getWritableDatabase makes the databases directory and points SQLite's
 * temp_store_directory at it. onUpgrade first reruns onCreate and then adds columns by old-version
 * range through addColumn, which skips any column that already exists.
 */
package com.obdeno.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.model.Constant;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

    static String databaseName = "story.db";
    // Version the database was last upgraded from
    private int version;
    private Context context;
    private boolean tempDirSet = false;
    private static DatabaseHelper instance;


    private DatabaseHelper(Context context) {
        // 22 is the current schema version; SQLiteOpenHelper calls onUpgrade with the stored older
        // version when a device's database is behind it.
        super(context.getApplicationContext(), databaseName, null, 22);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // Only the first caller's context builds the helper, and later contexts are ignored; the
        // method is synchronized so that two concurrent first calls still create just one
        // instance.
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (!tempDirSet) {
            File f = new File("/data/data/" + context.getPackageName() + "/databases");

            boolean rs = f.mkdir();
            LogUtil.debug("hhh---,rs..." + rs);
            super.getWritableDatabase().execSQL("PRAGMA temp_store_directory = '/data/data/" + context.getPackageName() + "/databases'");
            tempDirSet = true;
            return super.getWritableDatabase();
        } else {
            return super.getWritableDatabase();
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 新建表 play_video_history--
        db.execSQL("CREATE TABLE IF NOT EXISTS play_video_history (id integer primary key autoincrement, videoId varchar(20), videoName varchar(80),  lastDate varchar(50),usernick varchar(80),videoLen varchar(30), cover varchar(100) )");
        // 新建表 story_play_history--
        db.execSQL("CREATE TABLE IF NOT EXISTS story_play_history (id integer primary key autoincrement, storyId varchar(20), storyName varchar(50),  lastDate varchar(50),storyStoryTxt text,versionId varchar(20), storyLen varchar(20), storyCover varchar(50), userName varchar(50),voiceId varchar(20))");

        // 新建表 story_speak--
        db.execSQL("CREATE TABLE IF NOT EXISTS story_speak (id integer primary key autoincrement, userId varchar(20), storyId varchar(20), storyName varchar(50),  lastDate varchar(50), filePath varchar(100), userName varchar(20), storyTxt text,title varchar(20),bgUrl text,lyricId varchar(20),cateName varchar(20))");

        //新建表--story_dowload--
        db.execSQL("CREATE TABLE IF NOT EXISTS story_download (id integer primary key autoincrement, storyUrl varchar(100), storyJson text,storyState varchar(50),storyLastTime varchar(50),storyEnqueueId varchar(50),storyName varchar(50),storyId varchar(50),storyVersion varchar(50),hostName varchar(50),lastPlayTime varchar(50),storyLocalPath varchar(20),storyTitle varchar(20),storyBgUrl text,type varchar(20),itemLen varchar(20))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables use CREATE TABLE IF NOT EXISTS, so existing tables are untouched, and a table
        // missing from an old database is made with the full current schema; addColumn then finds
        // its columns present and skips them.
        onCreate(db);
        // Only a database at exactly version 10 gets storyLocalPath here, with existing rows
        // filled with 'old'.
        if (oldVersion == 10) {
            addColumn(db, "story_download", "storyLocalPath", "varchar(20) default 'old'");
        }
        if (oldVersion <= 11) {
            addColumn(db, "story_speak", "title", "varchar(20)");
            addColumn(db, "story_speak", "bgUrl", "text");
        }
        // Runs only for old versions 10 through 12; for example, from 11 both this block and the
        // one above run, while from 9 this one is skipped.
        if (oldVersion <= 12 && oldVersion >= 10) {
            addColumn(db, "story_download", "storyTitle", "varchar(20)");
            addColumn(db, "story_download", "storyBgUrl", "text");
        }
        // These checks are independent ifs rather than else-ifs, so every later step also runs;
        // for example, from version 18 the blocks for 19, 20, 21 and 22 all apply.
        if(oldVersion<14){

            addColumn(db, "story_play_history", "versionId", "varchar(20)");
        }
        if(oldVersion<15){
            // Existing download rows get Constant.MediaType.VOICE's type value as their default.
            addColumn(db, "story_download", "type", "varchar(20) default '"+Constant.MediaType.VOICE.type+"'");
        }
        if(oldVersion<17){
            addColumn(db, "story_download", "itemLen", "varchar(20) default '0'");
        }
        if (oldVersion<19){
            addColumn(db, "story_play_history", "storyLen", "varchar(20) default '00:00'");
        }
        if (oldVersion<20){
            addColumn(db, "story_play_history", "storyCover", "varchar(50) ");
        }
        if (oldVersion<21){
            addColumn(db, "story_play_history", "userName", "varchar(50) ");
        }
        if (oldVersion<22){
            addColumn(db, "story_play_history", "voiceId", "varchar(20)");
            addColumn(db, "story_speak", "lyricId", "varchar(20)");
            addColumn(db, "story_speak", "cateName", "varchar(20)");
        }
        this.version = oldVersion;
    }

    private static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(c.getColumnIndex("name")))) {
                    return;
                }
            }
        } finally {
            c.close();
        }
        // type may carry a DEFAULT clause, which fills the new column for rows that already exist.
        db.execSQL("ALTER TABLE " + table + " ADD " + column + " " + type);
    }

}
