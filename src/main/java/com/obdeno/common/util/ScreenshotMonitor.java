/*
 * startListen registers a content observer on the external images table. Each change runs
 * checkLatestImage on the main thread; it reads only the newest row and hands that row's path to
 * the listener if the path passes the checks. stopListen unregisters the observer, start and stop
 * can be repeated, and a second start while listening does nothing.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store while listening and reports each new image whose path names it a
 * screenshot (added in the last 10 seconds), once per path.
 */
public class ScreenshotMonitor {

    /**
     * Compared with DATE_ADDED, which the media store keeps in seconds, so the current time is
     * taken in seconds too.
     */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context context;
    /**
     * Main-looper handler, so onChange, the query and the listener all run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenshotListener listener;
    private ContentObserver observer;
    /**
     * Path last reported; keeps one image from being reported twice when the media store sends
     * several changes for one insert.
     */
    private String lastPath;

    private ScreenshotMonitor(Context context) {
        // Application context, so a monitor left registered does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public static ScreenshotMonitor newInstance(Context context) {
        return new ScreenshotMonitor(context);
    }

    public void setListener(OnScreenshotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Already listening; a second observer would report every shot twice.
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage();
            }
        };
        // true also notifies for descendant uris, such as a single image's row.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            // Cleared so that startListen can register again.
            observer = null;
        }
    }

    private void checkLatestImage() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            long now = System.currentTimeMillis() / 1000;
            // Rejected if there is no path, if the image is older than 10 seconds (e.g. added at
            // 100 and now 111 gives 11 > 10), if the path was already reported, or if the path
            // lacks "screenshot" in any letter case.
            if (path == null || now - added > MAX_AGE_SECONDS || path.equals(lastPath)
                    || !path.toLowerCase().contains("screenshot")) {
                return;
            }
            // Set even when no listener is attached, so that shot is not reported to a listener
            // set later.
            lastPath = path;
            if (listener != null) {
                listener.onShot(path);
            }
        } catch (Exception e) {
            // Query failures, such as a SecurityException without storage permission, are logged
            // and skipped so the observer keeps running.
            LogUtil.debug("screenshot query failed: " + e.getMessage());
        } finally {
            // Runs in finally, so the early returns above also close the cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface OnScreenshotListener {
        /**
         * Receives the file path taken from the image's DATA column.
         */
        void onShot(String imagePath);
    }
}
