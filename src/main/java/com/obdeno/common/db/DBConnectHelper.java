package com.obdeno.common.db;

import android.content.ContentValues;
import android.content.Context;

import com.obdeno.common.database.BaseDao;

/**
 * Table helper of the story database (story.db, one shared connection): the BaseDao of
 * com.obdeno.common.database under the names the com.obdeno.story.db helpers call.
 */
public abstract class DBConnectHelper extends BaseDao {

    public DBConnectHelper(Context context) {
        super(context);
    }

    /**
     * Inserts a row, or with checkDuplicate updates the row whose key equals keyValue.
     */
    public long insertOrUpdate(ContentValues contentValues, String key, String keyValue, boolean checkDuplicate) {
        return insert(contentValues, key, keyValue, checkDuplicate);
    }

    public void deleteBy(String col, String value) {
        delete(col, value);
    }

    public void clearTable() {
        deleteAll();
    }

    /**
     * Number of rows in the table; subclasses may cap it.
     */
    public int getCappedCount() {
        return getCount();
    }
}
