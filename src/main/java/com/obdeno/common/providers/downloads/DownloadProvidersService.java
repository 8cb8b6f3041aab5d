/*
 * Runs each download on one shared background thread, so downloads happen strictly one after
 * another. It coordinates with DownloadManager only through status values stored in the provider.
 * onStartCommand queues each pending or running row that is not already waiting. download claims a
 * row with a guarded switch to RUNNING, then streams the body into the file and saves progress
 * about every 64 KiB. It stops quietly as soon as a guarded progress update shows the row is no
 * longer RUNNING, and only a run that still finds it RUNNING at the end writes the final status
 * and broadcasts.
 */
package com.obdeno.common.providers.downloads;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import com.obdeno.common.providers.DownloadManager;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.MemoryUtil;
import com.jalmerio.qbstory.model.eventbus.DownLoadEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * Fetches the pending rows of DownloadsProvider over HTTP, one at a time, into their files. A
 * paused row goes on from the bytes already written (a Range request). A download larger than the
 * free storage fails with a DownLoadEvent "out of memory space". When a download ends, as
 * successful or failed, "android.intent.action.DOWNLOAD_COMPLETE" goes to the app with the id.
 * Starting the service again picks up whatever is pending.
 */
public class DownloadProvidersService extends Service {

    /**
     * Static, so the single worker thread and its queue outlive any one service instance and are
     * shared by every start.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Holds the ids that are queued but not yet started. It is synchronized because the main
     * thread adds to it and the worker thread removes from it.
     */
    private static final Set<Long> QUEUED = Collections.synchronizedSet(new HashSet<Long>());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Uri table = DownloadsProvider.contentUri(getPackageName());
        Cursor c = getContentResolver().query(table, new String[]{DownloadManager.COLUMN_ID},
                DownloadManager.COLUMN_STATUS + " IN (?,?)",
                new String[]{String.valueOf(DownloadManager.STATUS_PENDING), String.valueOf(DownloadManager.STATUS_RUNNING)},
                DownloadManager.COLUMN_ID);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    final long id = c.getLong(0);
                    // add returns false for an id already waiting in the queue, so repeated starts
                    // do not queue it twice.
                    if (QUEUED.add(id)) {
                        final Uri row = ContentUris.withAppendedId(table, id);
                        EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Leaves the set as the task begins, so the set holds only ids
                                // still waiting to run.
                                QUEUED.remove(id);
                                download(getContentResolver(), row, id);
                            }
                        });
                    }
                }
            } finally {
                c.close();
            }
        }
        // Not sticky: the system does not recreate the service after killing it, and the next
        // insert or update through the provider that sets a row to pending starts it again.
        return START_NOT_STICKY;
    }

    private void download(ContentResolver resolver, Uri row, long id) {
        String url;
        String path;
        int status;
        Cursor c = resolver.query(row, null, null, null, null);
        try {
            // A deleted row, or one paused or cancelled while it waited, is skipped without a
            // broadcast.
            if (c == null || !c.moveToFirst()) {
                return;
            }
            status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status != DownloadManager.STATUS_PENDING && status != DownloadManager.STATUS_RUNNING) {
                return;
            }
            url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
            path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Switches to RUNNING only if the status is still the one just read, so a pause or cancel
        // between the read and this update wins and the download is skipped.
        if (setStatus(resolver, row, DownloadManager.STATUS_RUNNING, String.valueOf(status)) == 0) {
            return;
        }
        int result = DownloadManager.STATUS_FAILED;
        HttpURLConnection connection = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // An existing file's length is the resume point: with 40000 bytes on disk, the request
            // asks for "bytes=40000-".
            long written = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (written > 0) {
                connection.setRequestProperty("Range", "bytes=" + written + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // Only 206 means the server honoured the range; a 200 sends the whole body, so the
            // count restarts at 0 and the file is overwritten instead of appended to.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                written = 0;
            }
            long length = connection.getContentLengthLong();
            // Compares only the bytes still to come with the free size MemoryUtil reports; a
            // missing content length arrives here as -1.
            if (length > MemoryUtil.getAvailableSize()) {
                // StoryDownloadService marks the row failed, starts the next one and says so
                DownLoadEvent full = new DownLoadEvent();
                full.setError("out of memory space");
                EventBus.getDefault().post(full);
                throw new IOException("no free storage for " + url);
            }
            // The total includes the bytes already on disk: resuming at 40000 with 60000 to come
            // gives 100000, and an unknown length stays -1.
            long total = length < 0 ? -1 : length + written;
            ContentValues progress = new ContentValues();
            progress.put(DownloadManager.COLUMN_TOTAL_SIZE_BYTES, total);
            progress.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, written);
            // An unguarded update, so the total and start position are written whatever the row's
            // status is.
            resolver.update(row, progress, null, null);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[16 * 1024];
                long reported = written;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    // Progress reaches the provider about every 64 KiB rather than every 16 KiB
                    // read, which limits database writes; it is also how often a pause or cancel
                    // gets noticed.
                    if (written - reported >= 64 * 1024) {
                        reported = written;
                        if (!stillRunning(resolver, row, written)) {
                            // Returns without changing the status or broadcasting; the finally
                            // blocks still close the streams and disconnect, and the bytes on disk
                            // stay, so a resumed row continues from them.
                            return;
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A last check after the final chunk saves the exact byte count and catches a pause
            // that came after the last periodic check.
            if (!stillRunning(resolver, row, written)) {
                return;
            }
            result = DownloadManager.STATUS_SUCCESSFUL;
        } catch (IOException e) {
            // An I/O error, an HTTP status other than 200 or 206, or a lack of storage leaves
            // result as FAILED.
            LogUtil.log("download " + id + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A row paused, cancelled or removed meanwhile keeps what DownloadManager set.
        if (setStatus(resolver, row, result, String.valueOf(DownloadManager.STATUS_RUNNING)) > 0) {
            Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // setPackage limits the broadcast to this app's own receivers.
            done.setPackage(getPackageName());
            done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
            sendBroadcast(done);
        }
    }

    /** Saves the progress; false once the row is no longer running (paused, cancelled, removed). */
    private static boolean stillRunning(ContentResolver resolver, Uri row, long written) {
        ContentValues values = new ContentValues();
        values.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, written);
        // Guarded by status = RUNNING, so this one update both saves progress and reports whether
        // the row was paused, cancelled or deleted: 0 rows updated means false.
        return resolver.update(row, values, DownloadManager.COLUMN_STATUS + "=?",
                new String[]{String.valueOf(DownloadManager.STATUS_RUNNING)}) > 0;
    }

    /**
     * onlyFrom turns the write into a compare-and-set on status; a null onlyFrom would update
     * without a guard, but both calls here pass a value.
     */
    private static int setStatus(ContentResolver resolver, Uri row, int status, String onlyFrom) {
        ContentValues values = new ContentValues();
        values.put(DownloadManager.COLUMN_STATUS, status);
        return onlyFrom == null ? resolver.update(row, values, null, null)
                : resolver.update(row, values, DownloadManager.COLUMN_STATUS + "=?", new String[]{onlyFrom});
    }
}
