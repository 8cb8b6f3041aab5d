/*
 * Runs story and video downloads through the common-library DownloadManager and tracks each one as
 * a row in the local download table. Requests arrive in onStartCommand, which inserts a "wait" row
 * and calls startDownload only when canDownload allows; otherwise the row stays queued.
 * startDownload checks the network, then either enqueues a new request or acts on the status of
 * the entry already recorded for that URL. The completion receiver and EventBus DownLoadEvents
 * (pause, explicit URL, error) pull the next queued URL from getNextDownloadUrl, so one finished
 * or stopped download leads to the next. Both listeners are registered in onCreate and removed in
 * onDestroy.
 */
package com.jalmerio.qbstory.model.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.obdeno.common.util.NetworkUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.providers.DownloadManager;
import com.obdeno.common.providers.downloads.DownloadProvidersService;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.model.db.MyDownloadDBHelper;
import com.jalmerio.qbstory.model.eventbus.DownLoadEvent;
import com.jalmerio.qbstory.model.eventbus.DownloadSuccessEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class StoryDownloadService extends Service {
    /**
     * Created in initData from this service's content resolver and package name; every enqueue,
     * query, restart, resume and remove goes through it.
     */
    public DownloadManager mDownloadManager;
    /**
     * Id returned by the most recent enqueue.
     */
    private long idPro;
    /**
     * One Query object is shared by startDownload and the receiver; each sets the id filter just
     * before querying, so a lookup sees only the entry it filtered for.
     */
    public DownloadManager.Query query;
    private MyDownloadDBHelper myDownloadDBHelper;
    /**
     * Kept so onDestroy can unregister the same instance that initData registered.
     */
    private DownLoadCompleteReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("hhh---,onCreate我跑了几次?");
        // Registering before initData lets onEventMainThread receive events from creation onward;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        mDownloadManager=new DownloadManager(getContentResolver(), getPackageName());
        query = new DownloadManager.Query();
        myDownloadDBHelper = new MyDownloadDBHelper(this);

        IntentFilter filter = new IntentFilter();
        // Both actions are registered, but onReceive acts only on DOWNLOAD_COMPLETE.
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        filter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        receiver=new DownLoadCompleteReceiver();
        registerReceiver(receiver,filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        LogUtil.log("hhh---,onDestroy我跑了几次?");
    }

    /**
     * Fields are tested in order: pause, then download URL, then error, so only the first
     * non-empty one is handled. Every branch starts downloads with the VOICE type whatever the
     * queued row's type is.
     */
    public void onEventMainThread(DownLoadEvent event) {
        if (!TextUtils.isEmpty(event.getPause())) {
            //如果处于下载中后,点击暂停按钮,那就要自动进行下一个下载了
            LogUtil.log("hhh---,event.getPause()");
            String nextDownloadUrl = myDownloadDBHelper.getNextDownloadUrl();
            if (TextUtils.equals(nextDownloadUrl, "")) {
                //没有了,所以什么都不做
            } else {
                startDownload(nextDownloadUrl, Constant.MediaType.VOICE.type);
            }
        } else if (!TextUtils.isEmpty(event.getDownloadUrl())) {
            LogUtil.log("hhh---,event.getDownloadUrl()");
            startDownload(event.getDownloadUrl(), Constant.MediaType.VOICE.type);
        } else if (!TextUtils.isEmpty(event.getError())) {
            LogUtil.log("hhh---,event.getError()");
            // The failed entry's id is read back from the table, not from the event, and that row
            // is marked as an error before the next URL is looked up.
            String idPro = myDownloadDBHelper.getDownloadIdPro();
            myDownloadDBHelper.updateErrorByIdPro(idPro);
            //出现错误后进行下一个下载
            String nextDownloadUrl = myDownloadDBHelper.getNextDownloadUrl();
            if (!TextUtils.isEmpty(nextDownloadUrl)) {
                startDownload(nextDownloadUrl, Constant.MediaType.VOICE.type);
            }

            // The storage-full toast shows only on this exact error text.
            if (event.getError().equals("out of memory space")) {
                ToastUtil.show("存储空间已满,请清理后重试下载");
            }


        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("hhh---,onStartCommand我跑了几次?");
        // A null intent arrives when the system restarts the service with no pending start
        // request; nothing is queued then.
        if (intent == null ) {
            LogUtil.log("hhh---,intent为空");
        } else if (intent.getStringExtra("justOpen").equals("")) {
            LogUtil.log("hhh---,justOpenService");
        } else {
            String url = intent.getStringExtra("storyUrl");
            String jsonString = intent.getStringExtra("jsonString");
            String storyName = intent.getStringExtra("storyName");
            String storyId = intent.getStringExtra("storyId");
            String storyVersion = intent.getStringExtra("storyVersion");
            String hostName = intent.getStringExtra("hostName");
            String storyTitle = intent.getStringExtra("storyTitle");
            String storyBgUrl = intent.getStringExtra("storyBgUrl");
            String type = intent.getStringExtra("type");
            String itemLen = intent.getStringExtra("itemLen");

            if (TextUtils.isEmpty(url)) {
                LogUtil.log("hhh---,传入的url为空");
            } else if (myDownloadDBHelper.isUrlExist(url)) {
                LogUtil.log("hhh---,选中的故事已经在下载数据库中了,不做操作");
            } else {
                LogUtil.log("hhh---,选中的故事还不在下载数据库中,开始进行下载状态判断~");
                // The row is inserted as "wait" with an empty id. When allowed, startDownload
                // then stores the enqueued id and marks it as downloading.
                if (myDownloadDBHelper.canDownload(type)) {
                    // The row gets the current time in milliseconds and an empty download id. That
                    // empty id is what makes startDownload take its fresh-enqueue branch.
                    myDownloadDBHelper.insertStory(url, jsonString, "wait", "" + System.currentTimeMillis(), "", storyName, storyId, storyVersion, hostName, storyTitle, storyBgUrl, type, itemLen);
                    startDownload(url, type);
                    LogUtil.log("hhh---,没有下载中的文件,开始下载");
                } else {
                    //开始排队下载
                    myDownloadDBHelper.insertStory(url, jsonString, "wait", "" + System.currentTimeMillis(), "", storyName, storyId, storyVersion, hostName, storyTitle, storyBgUrl, type, itemLen);
                    LogUtil.log("hhh---,已有下载状态,开始排队");
                }

            }
        }


        // The superclass decides the restart behaviour; no custom return value is used.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     */
    private void startDownload(final String url, final String type) {
        // Nothing is queued until the network check calls allow(); noAllow() handles the refusal.
        NetworkUtil.checkNetwork(this, Constant.NetNotifyTitle.DOWNLOAD.value, false, new NetworkUtil.NetworkCallback() {
            @Override
            public void allow() {
                //有网络时才进行下面的步骤
                LogUtil.log("hhh---,startDownload里面网络允许下载");
                // Checked again because startDownload is also reached from events and the receiver
                // without the check in onStartCommand.
                if (myDownloadDBHelper.canDownload(type)) {
                    LogUtil.log("hhh---,startDownload里面可以立刻下载");
                    String idProByUrl = myDownloadDBHelper.getIdProByUrl(url);
                    // An empty stored id means this URL was never handed to the DownloadManager.
                    if (TextUtils.isEmpty(idProByUrl)) {
                        Uri uri = Uri.parse(url);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setVisible(false);
                        // mkdir creates only the last directory level, under the app's internal
                        // files directory.
                        File file = new File(getFilesDir().getAbsolutePath() + AppConfig.StoryPath.Story_Path);
                        LogUtil.log("hhh---,file..." + file.getAbsolutePath());
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdir();
                        }
                        // The file name is the text after the last "/". For example,
                        // ".../audio/s1.mp3" gives "s1.mp3". A URL with no "/" gives lastIndexOf
                        // -1, plus 1 is 0, so the whole URL is used.
                        String storyName = url.substring(url.lastIndexOf("/") + 1);
                        LogUtil.log("hhh---,正在下载的storyName..." + storyName);
                        request.setDestination(StoryDownloadService.this.getApplicationContext(), AppConfig.StoryPath.Story_Path + storyName);
                        request.setNotificationVisibility(3);
                        //设置在运营商的网络情况,是否可以下载
                        request.setAllowedOverMetered(true);
                        // The new id is kept in the idPro field as well as written to the row.
                        idPro = mDownloadManager.enqueue(request);
                        myDownloadDBHelper.updateIdProByUrl(url, "" + idPro);
                        myDownloadDBHelper.updateDownloadByIdPro("" + idPro);
                        LogUtil.log("hhh---,startDownload没加入过队列");
                    } else {
                        LogUtil.log("hhh---,startDownload曾加入过队列");
                        DownloadManager downloadManager = mDownloadManager;
                        // parseLong throws if the stored id is not a number.
                        long id = Long.parseLong(idProByUrl);
                        query.setFilterById(id);
                        //以status字段判断各个状态
                        int state = 0;
                        Cursor c = downloadManager.query(query);
                        // If the entry no longer exists, state stays 0, and only the final else
                        // branch runs, which just logs.
                        if (c.moveToNext()) {
                            state = c.getInt(c.getColumnIndex("status"));
                        }
                        c.close();
                        LogUtil.log("hhh---,state=" + state);
                        // 状态值: 1 等待, 2 运行中, 4 暂停, 8 成功, 16 失败
                        if (state == 16) {
                            myDownloadDBHelper.updateDownloadByIdPro(idProByUrl);
                            // Failed: the row is set to downloading and the failed entry is
                            // started again from the first byte.
                            downloadManager.restart(id);
                            LogUtil.log("hhh---,startDownload里面STATUS_FAILED");
                        } else if (state == 4) {
                            myDownloadDBHelper.updateDownloadByIdPro(idProByUrl);
                            mDownloadManager.resume(id);
                            LogUtil.log("hhh---,startDownload里面STATUS_PAUSED");
                        } else if (state == 2) {
                            // Running: the row is marked downloading and DownloadProvidersService
                            // is started with an empty intent.
                            myDownloadDBHelper.updateDownloadByIdPro(idProByUrl);
                            Intent t = new Intent();
                            t.setClass(StoryDownloadService.this, DownloadProvidersService.class);
                            startService(t);
                            LogUtil.log("hhh---,startDownload里面STATUS_RUNNING");
                        } else if (state == 8) {
                            // Found already finished. The row is marked successful, and the next
                            // queued URL is started with this call's type, not the next row's type
                            // as in the receiver. A DownLoadEvent with download "1" is then
                            // posted.
                            myDownloadDBHelper.updateSuccessByIdPro("" + id);
                            LogUtil.log("hhh---,startDownload里面STATUS_SUCCESSFUL");
                            String nextDownloadUrl = myDownloadDBHelper.getNextDownloadUrl();
                            if (!TextUtils.isEmpty(nextDownloadUrl)) {
                                startDownload(nextDownloadUrl, type);
                            }
                            DownLoadEvent downLoadEvent = new DownLoadEvent();
                            downLoadEvent.setDownload("1");
                            EventBus.getDefault().post(downLoadEvent);
                        } else if (state == 1) {
                            //先将那具体哪个id删除了
                            mDownloadManager.remove(new long[]{id});
                            //然后在来一次新的下载,这就相当于重试了
                            Uri uri = Uri.parse(url);
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            request.setVisible(false);
                            File file = new File(getFilesDir().getAbsolutePath() + AppConfig.StoryPath.Story_Path);
                            LogUtil.log("hhh---,file..." + file.getAbsolutePath());
                            if (!file.exists() && !file.isDirectory()) {
                                file.mkdir();
                            }
                            String storyName = url.substring(url.lastIndexOf("/") + 1);
                            LogUtil.log("hhh---,正在下载的storyName..." + storyName);
                            request.setDestination(StoryDownloadService.this.getApplicationContext(), AppConfig.StoryPath.Story_Path + storyName);
                            request.setNotificationVisibility(3);
                            //设置在运营商的网络情况,是否可以下载
                            request.setAllowedOverMetered(true);
                            idPro = mDownloadManager.enqueue(request);
                            myDownloadDBHelper.updateIdProByUrl(url, "" + idPro);
                            myDownloadDBHelper.updateDownloadByIdPro("" + idPro);
                            LogUtil.log("hhh---,startDownload里面STATUS_PENDING");
                        } else {
                            LogUtil.log("hhh---,startDownload里面没匹配到???");
                        }
                    }
                } else {
                    LogUtil.log("hhh---,startDownload里面wait下载");
                    // Not allowed now, so the row goes back to "wait" to be picked up later by
                    // getNextDownloadUrl.
                    myDownloadDBHelper.updateStateByUrl(url, "wait");
                }
            }

            @Override
            public void noAllow() {
                // When the network check refuses, updateWait2Pause is applied to the table and
                // nothing is enqueued.
                myDownloadDBHelper.updateWait2Pause();
            }
        });
    }

    /**
     * 更改状态的广播接收器,用来查出下载完成的状态
     */
    private class DownLoadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stays 0 if the cursor has no row, so no success handling happens.
            int state = 0;
            String action = intent.getAction();
            if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                // The download that completed, not always the last enqueued (a paused one resumed).
                long idPro = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                //以status字段判断各个状态
                query.setFilterById(idPro);
                // Uses the shared query with the id taken from the broadcast; the local idPro
                // hides the field, so a completed download that was resumed is matched correctly.
                Cursor c = mDownloadManager.query(query);
                if (c.moveToNext()) {
                    state = c.getInt(c.getColumnIndex("status"));
                }
                c.close();
                LogUtil.log("hhh---,state..." + state);
                // 8: 下载成功
                if (state == 8) {
                    // Success order: mark the row, read its version, post DownloadSuccessEvent,
                    // then fetch both the next URL and its type from the table.
                    myDownloadDBHelper.updateSuccessByIdPro("" + idPro);
                    DownloadSuccessEvent downloadSuccessEvent = new DownloadSuccessEvent();
                    String version = myDownloadDBHelper.getVersionByIdPro("" + idPro);
                    downloadSuccessEvent.setVersion(version);
                    EventBus.getDefault().post(downloadSuccessEvent);
                    String nextDownloadUrl = myDownloadDBHelper.getNextDownloadUrl();
                    String nextDownloadType = myDownloadDBHelper.getNextDownloadType();
                    // An empty next URL means the queue is empty; the next download keeps its own
                    // stored type.
                    if (TextUtils.equals(nextDownloadUrl, "")) {
                        //没有了,所以什么都不做
                        LogUtil.log("hhh---,下载成功,没有下一个下载了");
                    } else {
                        startDownload(nextDownloadUrl, nextDownloadType);
                        LogUtil.log("hhh---,下载成功,继续下一个下载..." + nextDownloadUrl);
                    }
                }
            }

        }
    }
}
