/*
 * Runs story downloads one at a time through the download provider and tracks each story as a row
 * in MyDownloadDBHelper. A start intent inserts a row. The row is stored as "download" and started
 * at once when nothing else is downloading, and as "wait" otherwise. startDownload first checks
 * network permission. It then either enqueues a new request or reads the provider status of an
 * earlier enqueue id and restarts, resumes, re-enqueues or completes it. DownloadEvent posts for
 * pause and error pull the next "wait" row, and so does a success found in startDownload, which
 * keeps the queue moving.
 */
package com.obdeno.story;

import com.jalmerio.qbstory.base.model.AppConfig.StoryPath;
import com.obdeno.common.util.ToastUtil;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.obdeno.common.util.NetworkCallback;
import com.obdeno.common.util.NetworkChecker;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.common.util.Logger;
import com.obdeno.common.providers.DownloadManager;
import com.obdeno.common.providers.downloads.DownloadProvidersService;
import com.obdeno.story.event.DownloadEvent;
import com.obdeno.story.db.MyDownloadDBHelper;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Keeps a one-at-a-time queue of story downloads. Each story is a row in MyDownloadDBHelper with a
 * state ("download", "wait", error or success) and the enqueue id from DownloadManager. Only
 * one row should be "download" at a time, and every finished, paused or failed download pulls the
 * next "wait" row.
 */
public class StoryDownloadService extends Service {
    /**
     * Built in init, so it is null until onCreate has run.
     */
    public DownloadManager downloadManager;
    /**
     * A single query object is reused for every status lookup, and startDownload sets its id
     * filter before each query.
     */
    public DownloadManager.Query downloadQuery;
    MyDownloadDBHelper dbHelper;
    private DownloadReceiver downloadReceiver;
    /**
     * Holds the enqueue id of the latest request made in startDownload. onStartCommand copies this
     * value into the new row right after calling startDownload.
     */
    long downloadId;

    /**
     * Called from onCreate after EventBus registration. The receiver registered here for
     * completion and notification-click broadcasts is unregistered in onDestroy, so the two calls
     * stay paired.
     */
    private void init() {
        this.downloadManager = new DownloadManager(getContentResolver(), getPackageName());
        this.downloadQuery = new DownloadManager.Query();
        this.dbHelper = new MyDownloadDBHelper(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        intentFilter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        this.downloadReceiver = new DownloadReceiver(this);
        registerReceiver(this.downloadReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means callers can start this service but cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("hhh---,onCreate我跑了几次?");
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.downloadReceiver);
        EventBus.getDefault().unregister(this);
        Logger.log("hhh---,onDestroy我跑了几次?");
    }

    /**
     * The branches are tested in order, so an event that carries a pause value never reaches the
     * url or error handling, even if those fields are also set.
     */
    public void onEventMainThread(DownloadEvent downloadEvent) {
        if (!TextUtils.isEmpty(downloadEvent.getPause())) {
            Logger.log("hhh---,event.getPause()");
            // A paused download frees the single slot, so the next waiting story is started.
            String nextWaitingUrl = this.dbHelper.getNextWaitingUrl();
            if (!TextUtils.equals(nextWaitingUrl, "")) {
                startDownload(nextWaitingUrl);
            }
        } else if (!TextUtils.isEmpty(downloadEvent.getDownloadUrl())) {
            Logger.log("hhh---,event.getDownloadUrl()");
            // An event that carries a url hands it to startDownload, which decides whether it runs
            // now or waits.
            startDownload(downloadEvent.getDownloadUrl());
        } else if (!TextUtils.isEmpty(downloadEvent.getError())) {
            Logger.log("hhh---,event.getError()");
            // The failing row is found as the one currently marked downloading. It is set to error
            // and the queue moves on before any message is shown.
            String downloadingEnqueueId = this.dbHelper.getDownloadingEnqueueId();
            this.dbHelper.setErrorByEnqueueId(downloadingEnqueueId);
            String nextWaitingUrl = this.dbHelper.getNextWaitingUrl();
            if (!TextUtils.isEmpty(nextWaitingUrl)) {
                startDownload(nextWaitingUrl);
            }
            // Only this exact error text shows the storage-full toast, and any other error
            // advances the queue silently.
            if (downloadEvent.getError().equals("out of memory space")) {
                ToastUtil.show("存储空间已满,请清理后重试下载");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("hhh---,onStartCommand我跑了几次?");
        // A null intent adds nothing to the queue and only logs.
        if (intent == null) {
            Logger.log("hhh---,intent为空");
        } else if (intent.getStringExtra("justOpen").equals("")) {
            Logger.log("hhh---,justOpenService");
        } else {
            String storyUrl = intent.getStringExtra("storyUrl");
            String jsonString = intent.getStringExtra("jsonString");
            String storyName = intent.getStringExtra("storyName");
            String storyId = intent.getStringExtra("storyId");
            String storyVersion = intent.getStringExtra("storyVersion");
            String hostName = intent.getStringExtra("hostName");
            String storyTitle = intent.getStringExtra("storyTitle");
            String storyBgUrl = intent.getStringExtra("storyBgUrl");
            // Empty urls are dropped, and a url that already has a row is ignored, so a story is
            // never inserted twice.
            if (TextUtils.isEmpty(storyUrl)) {
                Logger.log("hhh---,传入的url为空");
            } else if (this.dbHelper.containsStoryUrl(storyUrl)) {
                Logger.log("hhh---,选中的故事已经在下载数据库中了,不做操作");
            } else {
                Logger.log("hhh---,选中的故事还不在下载数据库中,开始进行下载状态判断~");
                // With nothing downloading, the story is started and its row is stored as
                // "download" with whatever downloadId holds afterwards. Otherwise the row is
                // stored as "wait" with an empty enqueue id, to be picked up later through
                // getNextWaitingUrl.
                if (this.dbHelper.isNoneDownloading()) {
                    startDownload(storyUrl);
                    this.dbHelper.insertStory(storyUrl, jsonString, "download", "" + System.currentTimeMillis(), "" + this.downloadId, storyName, storyId, storyVersion, hostName, storyTitle, storyBgUrl);
                    Logger.log("hhh---,没有下载中的文件,开始下载");
                } else {
                    this.dbHelper.insertStory(storyUrl, jsonString, "wait", "" + System.currentTimeMillis(), "", storyName, storyId, storyVersion, hostName, storyTitle, storyBgUrl);
                    Logger.log("hhh---,已有下载状态,开始排队");
                }
            }
        }
        // Returns the base class result, so the restart behaviour is left at the platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The network check decides whether anything happens. onDenied pauses all waiting rows, and
     * onAllowed does the real work.
     */
    final void startDownload(final String url) {
        NetworkChecker.checkNetwork(this, Constant.NetNotifyTitle.DOWNLOAD.value, false, new NetworkCallback() {
            @Override
            public void onDenied() {
                StoryDownloadService.this.dbHelper.pauseWaiting();
            }

            @Override
            public void onAllowed() {
                int status;
                Logger.log("hhh---,startDownload里面网络允许下载");
                // The check is repeated inside the callback. If another row is downloading by
                // then, this url is only marked "wait" at the end.
                if (StoryDownloadService.this.dbHelper.isNoneDownloading()) {
                    Logger.log("hhh---,startDownload里面可以立刻下载");
                    String enqueueIdByUrl = StoryDownloadService.this.dbHelper.getEnqueueIdByUrl(url);
                    // No stored enqueue id means the url was never given to the provider, so a new
                    // request is built.
                    if (TextUtils.isEmpty(enqueueIdByUrl)) {
                        Uri uri = Uri.parse(url);
                        DownloadManager.Request downloadRequest = new DownloadManager.Request(uri);
                        // The story folder lies under the app's private files directory. mkdir
                        // creates only the last level of that path.
                        File file = new File(StoryDownloadService.this.getFilesDir().getAbsolutePath() + StoryPath.Story_Path);
                        Logger.log("hhh---,file..." + file.getAbsolutePath());
                        downloadRequest.setVisible(false);
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdir();
                        }
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        Logger.log("hhh---,正在下载的storyName..." + fileName);
                        downloadRequest.setDestination(StoryDownloadService.this.getApplicationContext(), StoryPath.Story_Path + fileName);
                        downloadRequest.setNotificationVisibility(3);
                        downloadRequest.setAllowedOverMetered(true);
                        StoryDownloadService.this.downloadId = StoryDownloadService.this.downloadManager.enqueue(downloadRequest);
                        // The new id must be stored on the url's row first, because
                        // setDownloadingByEnqueueId finds the row by that id.
                        StoryDownloadService.this.dbHelper.updateEnqueueIdByUrl(url, "" + StoryDownloadService.this.downloadId);
                        StoryDownloadService.this.dbHelper.setDownloadingByEnqueueId("" + StoryDownloadService.this.downloadId);
                        Logger.log("hhh---,startDownload里面没加入过队列");
                    } else {
                        Logger.log("hhh---,startDownload里面曾加入过队列");
                        // A stored id means the url was enqueued before, so the provider's current
                        // status for that id decides how to continue.
                        long enqueueId = Long.parseLong(enqueueIdByUrl);
                        StoryDownloadService.this.downloadQuery.setFilterById(enqueueId);
                        Cursor query = StoryDownloadService.this.downloadManager.query(StoryDownloadService.this.downloadQuery);
                        if (query.moveToNext()) {
                            status = query.getInt(query.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        } else {
                            // When the provider has no row for the id, status becomes 0 and is
                            // compared with the constants below like any other value.
                            status = 0;
                        }
                        query.close();
                        Logger.log("hhh---,state=" + status);
                        // Failed and paused downloads are marked downloading again and handed back
                        // to the provider under the same id, through restart or resume.
                        if (status == DownloadManager.STATUS_FAILED) {
                            StoryDownloadService.this.dbHelper.setDownloadingByEnqueueId(enqueueIdByUrl);
                            StoryDownloadService.this.downloadManager.restart(enqueueId);
                            Logger.log("hhh---,startDownload里面STATUS_FAILED");
                        } else if (status == DownloadManager.STATUS_PAUSED) {
                            StoryDownloadService.this.dbHelper.setDownloadingByEnqueueId(enqueueIdByUrl);
                            StoryDownloadService.this.downloadManager.resume(enqueueId);
                            Logger.log("hhh---,startDownload里面STATUS_PAUSED");
                        } else if (status == DownloadManager.STATUS_RUNNING) {
                            StoryDownloadService.this.dbHelper.setDownloadingByEnqueueId(enqueueIdByUrl);
                            Intent intent = new Intent();
                            intent.setClass(StoryDownloadService.this, DownloadProvidersService.class);
                            StoryDownloadService.this.startService(intent);
                            Logger.log("hhh---,startDownload里面STATUS_RUNNING");
                        } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            StoryDownloadService.this.dbHelper.setSuccessByEnqueueId("" + enqueueId);
                            Logger.log("hhh---,startDownload里面STATUS_SUCCESSFUL");
                            String nextWaitingUrl = StoryDownloadService.this.dbHelper.getNextWaitingUrl();
                            if (!TextUtils.isEmpty(nextWaitingUrl)) {
                                StoryDownloadService.this.startDownload(nextWaitingUrl);
                            }
                            DownloadEvent downloadEvent = new DownloadEvent();
                            downloadEvent.setType("1");
                            EventBus.getDefault().post(downloadEvent);
                        } else if (status == DownloadManager.STATUS_PENDING) {
                            StoryDownloadService.this.downloadManager.remove(new long[]{enqueueId});
                            Uri uri = Uri.parse(url);
                            DownloadManager.Request downloadRequest = new DownloadManager.Request(uri);
                            File file = new File(StoryDownloadService.this.getFilesDir().getAbsolutePath() + StoryPath.Story_Path);
                            Logger.log("hhh---,file..." + file.getAbsolutePath());
                            downloadRequest.setVisible(false);
                            if (!file.exists() && !file.isDirectory()) {
                                file.mkdir();
                            }
                            String fileName = url.substring(url.lastIndexOf("/") + 1);
                            Logger.log("hhh---,正在下载的storyName..." + fileName);
                            downloadRequest.setDestination(StoryDownloadService.this.getApplicationContext(), StoryPath.Story_Path + fileName);
                            downloadRequest.setNotificationVisibility(3);
                            downloadRequest.setAllowedOverMetered(true);
                            StoryDownloadService.this.downloadId = StoryDownloadService.this.downloadManager.enqueue(downloadRequest);
                            StoryDownloadService.this.dbHelper.updateEnqueueIdByUrl(url, "" + StoryDownloadService.this.downloadId);
                            StoryDownloadService.this.dbHelper.setDownloadingByEnqueueId("" + StoryDownloadService.this.downloadId);

                            Logger.log("hhh---,startDownload里面STATUS_PENDING");
                        } else {
                            // Any status not matched above leaves the row as it was.
                            Logger.log("hhh---,startDownload里面没匹配到???");
                        }
                    }
                } else {
                    Logger.log("hhh---,startDownload里面wait下载");
                    StoryDownloadService.this.dbHelper.updateStateByUrl(url, "wait");
                }
            }
        });
    }
}
