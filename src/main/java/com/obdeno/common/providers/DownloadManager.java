/*
 * Turns requests into provider rows through a ContentResolver and moves them between states with
 * status-guarded updates; the class itself never downloads. enqueue inserts a pending row, and
 * that insert makes the provider start the fetching service. pause, resume and cancel rewrite one
 * row at a time, changing only rows whose status is one of the allowed source states. restart and
 * remove first read the row's file path and delete the file, then reset or delete the row.
 */
package com.obdeno.common.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdeno.common.providers.downloads.DownloadsProvider;

import java.io.File;

/**
 * The app's own download queue. Requests are rows of DownloadsProvider (authority
 * "<package>.downloads"); DownloadProvidersService fetches them over HTTP into the app's files
 * and sends "android.intent.action.DOWNLOAD_COMPLETE" to the app when one ends. Statuses are the
 * platform's: 1 pending, 2 running, 4 paused, 8 successful, 16 failed.
 */
public class DownloadManager {

    public static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_LOCAL_FILENAME = "local_filename";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
    public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    /**
     * Both are fixed at construction; contentUri is the table uri, and rowUri derives each row's
     * uri from it.
     */
    private final ContentResolver resolver;
    private final Uri contentUri;

    public DownloadManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.contentUri = DownloadsProvider.contentUri(packageName);
    }

    /** Queues the request and returns its id. */
    public long enqueue(Request request) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URI, request.uri.toString());
        values.put(COLUMN_LOCAL_FILENAME, request.destination);
        values.put(COLUMN_STATUS, STATUS_PENDING);
        values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, 0L);
        // -1 marks the size as unknown until the service reads the response's content length.
        values.put(COLUMN_TOTAL_SIZE_BYTES, -1L);
        values.put(DownloadsProvider.COLUMN_VISIBLE, request.visible ? 1 : 0);
        values.put(DownloadsProvider.COLUMN_NOTIFICATION_VISIBILITY, request.notificationVisibility);
        values.put(DownloadsProvider.COLUMN_ALLOWED_OVER_METERED, request.allowedOverMetered ? 1 : 0);
        Uri row = resolver.insert(contentUri, values);
        // The provider returns the table uri with the new id appended, so the last path segment is
        // the id: ".../downloads/7" gives 7. A failed insert returns null, which becomes -1 here.
        return row == null ? -1 : Long.parseLong(row.getLastPathSegment());
    }

    /** The rows the query names, all when it names none. */
    public Cursor query(Query query) {
        String selection = null;
        String[] args = null;
        // A null or empty id list leaves selection and args null, so every row comes back.
        if (query.ids != null && query.ids.length > 0) {
            StringBuilder sb = new StringBuilder(COLUMN_ID).append(" IN (");
            args = new String[query.ids.length];
            for (int i = 0; i < query.ids.length; i++) {
                // One placeholder per id: ids {3, 5} give "_id IN (?,?)" with args {"3", "5"}, so
                // the ids are bound as arguments rather than written into the SQL.
                sb.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(query.ids[i]);
            }
            selection = sb.append(")").toString();
        }
        // A null projection returns all columns, sorted by ascending id; the caller must close the
        // cursor.
        return resolver.query(contentUri, null, selection, args, COLUMN_ID);
    }

    /** Stops pending or running downloads; resume goes on from the bytes already written. */
    public void pause(long... ids) {
        // Rows already paused, successful or failed stay as they are, because the status filter
        // does not match them.
        setStatus(STATUS_PAUSED, ids, STATUS_PENDING, STATUS_RUNNING);
    }

    /** Queues paused downloads again. */
    public void resume(long... ids) {
        // Setting PENDING through the provider's update starts the service again, and the service
        // picks the row up.
        setStatus(STATUS_PENDING, ids, STATUS_PAUSED);
    }

    /** Starts failed or finished downloads again from the first byte. */
    public void restart(long... ids) {
        // There is no status filter here, so the reset applies to each known row whatever its
        // status.
        for (long id : ids) {
            Cursor c = query(new Query().setFilterById(id));
            try {
                if (c.moveToFirst()) {
                    // The file must go: the service resumes from an existing file's length with a
                    // Range request, so a leftover file would keep the restart from beginning at
                    // byte 0.
                    deleteFile(c.getString(c.getColumnIndex(COLUMN_LOCAL_FILENAME)));
                }
            } finally {
                c.close();
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, STATUS_PENDING);
            values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, 0L);
            values.put(COLUMN_TOTAL_SIZE_BYTES, -1L);
            // An unknown id updates nothing; a matched row now set to pending makes the provider
            // start the service.
            resolver.update(rowUri(id), values, null, null);
        }
    }

    /** Stops pending, running or paused downloads; they end as failed. */
    public void cancel(long... ids) {
        // A running fetch notices at its next progress save, when its RUNNING-guarded update
        // matches nothing, and it stops without broadcasting.
        setStatus(STATUS_FAILED, ids, STATUS_PENDING, STATUS_RUNNING, STATUS_PAUSED);
    }

    /** Stops the downloads, deletes their files and forgets them; returns how many were known. */
    public int remove(long... ids) {
        int removed = 0;
        for (long id : ids) {
            Cursor c = query(new Query().setFilterById(id));
            try {
                if (c.moveToFirst()) {
                    deleteFile(c.getString(c.getColumnIndex(COLUMN_LOCAL_FILENAME)));
                }
            } finally {
                c.close();
            }
            // delete gives 0 for an unknown id and 1 for a known one, so the sum counts known ids;
            // a repeated id counts once, because the second delete finds nothing.
            removed += resolver.delete(rowUri(id), null, null);
        }
        return removed;
    }

    /**
     * Builds "status IN (?,?)" from the allowed source states and applies it id by id, so a row
     * changes only if its current status is among them; for example, pausing an already paused row
     * updates 0 rows.
     */
    private void setStatus(int status, long[] ids, int... from) {
        StringBuilder where = new StringBuilder(COLUMN_STATUS).append(" IN (");
        String[] args = new String[from.length];
        for (int i = 0; i < from.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(from[i]);
        }
        where.append(")");
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        for (long id : ids) {
            // The row uri makes the provider add the id condition, giving "(status IN (...)) AND
            // _id=?" with the id as the last argument.
            resolver.update(rowUri(id), values, where.toString(), args);
        }
    }

    private Uri rowUri(long id) {
        return ContentUris.withAppendedId(contentUri, id);
    }

    private static void deleteFile(String path) {
        if (path != null) {
            // On a missing file, delete returns false, and that result is ignored.
            new File(path).delete();
        }
    }

    /** One file to fetch. */
    public static class Request {

        final Uri uri;
        /**
         * The absolute path, set only through setDestination.
         */
        String destination;
        /**
         * Defaults: visible, allowed over metered networks, and notification visibility 0.
         */
        boolean visible = true;
        int notificationVisibility;
        boolean allowedOverMetered = true;

        public Request(Uri uri) {
            this.uri = uri;
        }

        public Request setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        /** The file goes to pathUnderFilesDir below the app's files folder. */
        public Request setDestination(Context context, String pathUnderFilesDir) {
            // Resolves against the app's private files folder, so "stories/a.mp3" becomes
            // filesDir/stories/a.mp3; the service creates any missing parent folders.
            this.destination = new File(context.getFilesDir(), pathUnderFilesDir).getAbsolutePath();
            return this;
        }

        public Request setNotificationVisibility(int visibility) {
            this.notificationVisibility = visibility;
            return this;
        }

        public Request setAllowedOverMetered(boolean allowed) {
            this.allowedOverMetered = allowed;
            return this;
        }
    }

    /** Which rows query returns. */
    public static class Query {

        /**
         * Null means no filter, and query then returns every row.
         */
        long[] ids;

        public Query setFilterById(long... ids) {
            this.ids = ids;
            return this;
        }
    }
}
