package com.obdeno.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Base for table DAOs, where each subclass names its table through getTableName. Every instance
 * shares one DatabaseHelper singleton.
 */
public abstract class BaseDao {
    /**
     * This is static and shared by every DAO. Each constructor reassigns it from the same
     * singleton.
     */
    private static DatabaseHelper DB_HELPER; // Database
    private static int sOpenCount; // DAOs not yet closed
    protected SQLiteDatabase db;
    private boolean closed;

    public BaseDao(Context context) {
        synchronized (BaseDao.class) {
            DB_HELPER = DatabaseHelper.getInstance(context);
            db = DB_HELPER.getWritableDatabase();
            sOpenCount++;
        }
    }

    /**
     * When the last open DAO is closed, this also closes and clears the helper shared by all DAOs.
     * A later constructor gets it again from getInstance.
     */
    public void closeConnect() {
        synchronized (BaseDao.class) {
            if (closed) {
                return;
            }
            closed = true;
            if (--sOpenCount > 0) {
                return;
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (DB_HELPER != null) {
                DB_HELPER.close();
                DB_HELPER = null;
            }
        }
    }

    public abstract String getTableName(); // Get table name

    /**
     * Delete records
     *
     * @param col   Search column
     * @param value Search value
     */
    public void delete(String col, String value) {
        // col is spliced into the SQL text and must be a column name. Only value is bound as an
        // argument.
        String sql = "delete from " + getTableName() + " where " + col + " =?";
        db.execSQL(sql, new String[]{value});
    }

    /**
     * Delete all records in table
     */
    public void deleteAll() {
        String sql = "delete from " + getTableName();
        db.execSQL(sql);
    }

    /**
     * Update original data
     *
     * @param values Values to write
     * @param where  Column to match
     * @param args   Value to match
     */
    public void update(ContentValues values, String where, String args) {
        // where is a single column name. "=?" is appended to it, so only rows whose column equals
        // args are changed.
        db.update(getTableName(), values, where + "=? ", new String[]{args});
    }

    /**
     * 插入数据
     */
    public long insert(ContentValues contentValues, String key, String keyValue, boolean checkDuplicate) {
        long result = 0;
        // With checkDuplicate set, a row whose key equals keyValue is updated instead, and the
        // result is the number of rows changed. Otherwise the result is the new row id, or -1 on
        // failure.
        if (checkDuplicate) {
            boolean dup;
            dup = duplicateData(key, keyValue);
            if (dup) {
                result = db.update(getTableName(), contentValues, key + "=? ", new String[]{keyValue});

            } else {
                result = db.insert(getTableName(), null, contentValues);
            }
        } else {
            result = db.insert(getTableName(), null, contentValues);
        }
        return result;
    }

    /**
     * Judging duplicate data
     *
     * @param key   Search column
     * @param value Search value
     */
    public boolean duplicateData(String key, String value) {
        // An empty key or value counts as no duplicate, so insert then always inserts.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        } else {
            String sql = "SELECT * FROM " + getTableName() + " WHERE " + key + "=?";
            String[] selectionArgs = {value};
            boolean dup = false;
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0)
                dup = true;
            if (cursor != null)
                cursor.close();
            return dup;
        }
    }

    public int getCount() {
        // count(*) always yields one row, so moveToFirst needs no check.
        String sql = "select count(*) from " + getTableName();
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
