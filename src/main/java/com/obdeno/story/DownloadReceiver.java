/*
 * Handles the download manager's completion broadcasts for StoryDownloadService, reading and
 * sharing the service's downloadManager, downloadQuery and dbHelper. Each broadcast looks up its
 * download's status, records success or failure against the row with that enqueue id, and then
 * starts the next waiting URL. A successful download also posts a DownloadEvent on the default
 * EventBus. Downloads still pending, running or paused change nothing.
 */
package com.obdeno.story;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdeno.common.providers.DownloadManager;
import com.obdeno.common.util.Logger;
import com.obdeno.story.event.DownloadEvent;

import de.greenrobot.event.EventBus;

/**
 * StoryDownloadService's receiver: when a download ends, its row is marked successful (event type
 * "1" tells the screens) or failed, and the next waiting story starts.
 */
class DownloadReceiver extends BroadcastReceiver {
    private final StoryDownloadService service;

    DownloadReceiver(StoryDownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // Without the id extra, the service's own current downloadId is looked up instead.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, service.downloadId);
        // The query object belongs to the service and is reused, so the filter must be reset on
        // each broadcast.
        service.downloadQuery.setFilterById(id);
        // Stays 0 when the cursor is null or has no row, which matches neither branch below, so
        // nothing is recorded and no next download starts.
        int status = 0;
        Cursor cursor = service.downloadManager.query(service.downloadQuery);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            cursor.close();
        }
        Logger.log("hhh---,download complete, state=" + status);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            service.dbHelper.setSuccessByEnqueueId("" + id);
            DownloadEvent downloadEvent = new DownloadEvent();
            downloadEvent.setType("1");
            EventBus.getDefault().post(downloadEvent);
        } else if (status == DownloadManager.STATUS_FAILED) {
            service.dbHelper.setErrorByEnqueueId("" + id);
        } else {
            // Only a finished download frees the queue, so the next waiting story is not started
            // here.
            return;
        }
        // An empty or null URL means nothing is waiting and the queue stops.
        String nextWaitingUrl = service.dbHelper.getNextWaitingUrl();
        if (!TextUtils.isEmpty(nextWaitingUrl)) {
            service.startDownload(nextWaitingUrl);
        }
    }
}
