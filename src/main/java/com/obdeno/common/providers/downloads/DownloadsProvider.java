/*
 * Keeps the download rows in one SQLite table and answers content uris for the whole table or for
 * a single row, turning a row uri into an extra "_id=?" condition. Inserts and updates that set
 * status to pending start DownloadProvidersService, which is how enqueue, resume and restart start
 * work without calling the service. Deletes start nothing; a running fetch finds out about them
 * through its next guarded progress update.
 */
package com.obdeno.common.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.obdeno.common.providers.DownloadManager;

/**
 * The table of DownloadManager's requests (downloads.db). A row that becomes pending starts
 * DownloadProvidersService, which fetches it.
 */
public class DownloadsProvider extends ContentProvider {

    public static final String TABLE = "downloads";
    public static final String COLUMN_VISIBLE = "visible";
    public static final String COLUMN_NOTIFICATION_VISIBILITY = "notification_visibility";
    public static final String COLUMN_ALLOWED_OVER_METERED = "allowed_over_metered";

    /**
     * Created in onCreate; the database file opens lazily on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private SQLiteOpenHelper helper;

    public static Uri contentUri(String packageName) {
        return Uri.parse("content://" + packageName + ".downloads/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        // At version 1 the table is created once, when downloads.db is first opened, and the empty
        // onUpgrade leaves the schema unchanged.
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id is AUTOINCREMENT, so ids of removed rows are not reused, and an old id held
                // by a caller matches nothing.
                db.execSQL("CREATE TABLE " + TABLE + " (" + DownloadManager.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + DownloadManager.COLUMN_URI + " TEXT, " + DownloadManager.COLUMN_LOCAL_FILENAME + " TEXT, "
                        + DownloadManager.COLUMN_STATUS + " INTEGER, " + DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR + " INTEGER, "
                        + DownloadManager.COLUMN_TOTAL_SIZE_BYTES + " INTEGER, " + COLUMN_VISIBLE + " INTEGER, "
                        + COLUMN_NOTIFICATION_VISIBILITY + " INTEGER, " + COLUMN_ALLOWED_OVER_METERED + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause; where and args combine the row uri with the caller's
        // selection.
        return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLite's insert returns -1 on failure, which reaches DownloadManager as a null uri.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        // enqueue's values set status to pending, so each successful enqueue starts the service.
        startIfPending(values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
        // The service starts only when some row changed and the values set status to pending, so a
        // status-guarded update that matches nothing starts nothing.
        if (count > 0) {
            startIfPending(values);
        }
        return count;
    }

    private void startIfPending(ContentValues values) {
        // Checks the new values, not the stored row, so progress updates, which carry no status,
        // never start the service.
        Integer status = values.getAsInteger(DownloadManager.COLUMN_STATUS);
        if (status != null && status == DownloadManager.STATUS_PENDING) {
            Context context = getContext();
            context.startService(new Intent(context, DownloadProvidersService.class));
        }
    }

    /** A row's uri (".../downloads/<id>") narrows the selection to that id. */
    private static String where(Uri uri, String selection) {
        if (!isRow(uri)) {
            return selection;
        }
        String byId = DownloadManager.COLUMN_ID + "=?";
        // Parentheses keep an OR in the caller's selection from escaping the AND: "status IN
        // (?,?)" becomes "(status IN (?,?)) AND _id=?".
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isRow(uri)) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 0, n);
        }
        // The id goes last to match where, which appends "_id=?" after the caller's conditions:
        // args {"1","2"} on row 7 become {"1","2","7"}.
        all[n] = uri.getLastPathSegment();
        return all;
    }

    private static boolean isRow(Uri uri) {
        // "downloads" alone is one path segment and "downloads/7" is two, so any uri with more
        // than one segment is treated as a single row.
        return uri.getPathSegments().size() > 1;
    }
}
