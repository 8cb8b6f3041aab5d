/*
 * Shows the user's story downloads, both finished and in progress, and lets them play, pause,
 * resume, retry and delete them. The rows come from MyDownloadDBHelper, and each row's system
 * download is driven through a DownloadManager wrapper using its enqueue id. The base class builds
 * the adapter from initToolbar, which also creates dbHelper. registerStoryReceiver then configures
 * the screen, calls setup and attaches the click listener. Every reload goes through refreshList,
 * which hands the same storyList instance to the adapter, so click positions index storyList
 * directly. DownloadEvents from EventBus and Handler messages trigger those reloads.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.providers.DownloadManager;
import com.obdeno.common.providers.downloads.DownloadProvidersService;
import com.obdeno.common.util.NetworkChecker;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.NetworkCallback;
import com.obdeno.common.util.ServiceUtils;
import com.obdeno.common.util.StringUtils;
import com.obdeno.audio.player.PlayMode;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.Navigator;
import com.obdeno.story.PlayerController;
import com.obdeno.story.StoryApp;
import com.obdeno.story.StoryDownloadService;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.AnimUtil;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.obdeno.story.event.DownloadEvent;
import com.obdeno.story.mvp.m.StoryInfo;
import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;
import com.obdeno.story.mvp.v.adapter.DownloadAdapter;
import com.obdeno.story.mvp.v.adapter.DownloadItemListener;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.mvp.v.base.ConfirmCallback;
import com.jalmerio.story.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

/**
 * 下载管理
 */
public class DownloadManagerActivity extends BasePullListActivity<DownloadStoryData> {

    /**
     * The same object as the base class adapter, cast to DownloadAdapter in registerStoryReceiver,
     * so the listener can be attached to it.
     */
    private DownloadAdapter adapter;
    /**
     * 下载相关
     */

    MyDownloadDBHelper dbHelper;
    /**
     * Built in setup from the content resolver and package name. It queries, pauses, restarts and
     * removes system downloads by their numeric enqueue id.
     */
    DownloadManager downloadManager;
    /**
     * One query object is reused by every status lookup, so each caller must set its id filter
     * again before querying.
     */
    DownloadManager.Query downloadQuery;
    /**
     * Created in setup with the no-argument constructor, so it runs on the thread that called
     * setup. It handles message 1 (refresh now) and message 2 (a delayed refresh check after a
     * state change).
     */
    Handler handler;

    /**
     * The list currently shown by the adapter. When it is non-empty, index 0 is the header item
     * and the story rows follow, so an adapter position maps straight to an index here.
     */
    ArrayList<DownloadStoryData> storyList;

    /**
     * Registered in setup and unregistered in onDestroy.
     */
    private DownloadReceiver receiver;//状态广播接收者
    /**
     * Only written inside the start-all branch of onToggleAllClick, just before it is tested
     * there.
     */
    boolean serviceRunning;
    /**
     * The time of the most recent state-changed event. It is also placed in each delayed message 2
     * as a token that the handler compares against.
     */
    long lastUpdateTime = 0;
    /**
     * The time of the state-changed event before the latest one. It stays 0 until the second such
     * event arrives, which stops the first event's delayed check from refreshing.
     */
    long previousUpdateTime = 0;


    /**
     * Sends the FINISH_SELF broadcast before launching the activity. Instances that are already
     * running registered for this action in setup.
     */
    public static void start(Context context) {
        context.sendBroadcast(new Intent("FINISH_SELF"));
        Navigator.startActivity(context, DownloadManagerActivity.class,false,null);
    }


    /**
     * Acts only when the argument is null; a non-null argument does nothing. It plays every
     * finished download whose file path is still known, in PlayMode.Rondom.
     */
    private void playDownloaded(DownloadStoryData downloadStoryData){
        if (downloadStoryData == null) {
            List<DownloadStoryData> downloadStoryData_tmp = dbHelper.getFinishedList();
            List<DownloadStoryData> playData = new ArrayList<>();

            for (int i = 0; i < downloadStoryData_tmp.size(); i++) {
                Logger.debug("hhh---,list..." + downloadStoryData_tmp.get(i).getStoryName() + "---" + downloadStoryData_tmp.get(i).getHostName());
                // A finished row with no recorded file path is deleted from the database instead
                // of being queued for play.
                String path = dbHelper.getDownloadedPath(downloadStoryData_tmp.get(i).getStoryUrl());

                if (TextUtils.isEmpty(path)) {
                    dbHelper.deleteByUrl(downloadStoryData_tmp.get(i).getStoryUrl());
                } else {
                    playData.add(downloadStoryData_tmp.get(i));
                }
            }
            // A size difference means at least one row was just deleted above. The user is told,
            // and the list is reloaded so the deleted rows disappear.
            if (downloadStoryData_tmp.size() != playData.size()) {
                ToastUtil.show("找不到音频文件");
                refreshList();
            }

            ArrayList<StoryInfo> models = new ArrayList<>();
            for (int i = 0; i < playData.size(); i++) {
                DownloadStoryData sheet = playData.get(i);
                // The play list is capped at 100 entries. For example, with 150 playable rows only
                // the first 100 are queued.
                if (models.size() >= 100) {
                    break;
                }
                String jsonStr = sheet.getStoryJson();
                // The row's stored JSON is parsed back into a StoryInfo. If that yields null, a
                // minimal StoryInfo is built from the row's id, name and version.
                StoryInfo story = new Gson().fromJson(StringUtils.toSafeString(jsonStr),
                        new TypeToken<StoryInfo>() {
                        }.getType());
                if (story == null) {
                    story = new StoryInfo();
                    story.setStoryId(StringUtils.toInt(sheet.getStoryId()));
                    story.setTitle(sheet.getStoryName());
                    story.setStoryVId(Integer.parseInt(sheet.getStoryVersion()));
                }
                // The row's version is applied even when the JSON parsed, so the database version
                // wins. Integer.parseInt throws NumberFormatException on a non-numeric version.
                story.setStoryVId(Integer.parseInt(sheet.getStoryVersion()));
                models.add(story);
            }
            PlayerController.playList(this, models, true, PlayMode.Rondom);
        }
    }

    private void setup() {

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent by scheduleRefresh after its 100 ms delay.
                    case 1:
                        refreshList();
                        Logger.debug("hhh---," + "收到请求刷新页面消息了");
                        break;
                    case 2:
                        // Refreshes only when a second state change has been seen and no newer
                        // state change arrived after this message was queued. Otherwise the
                        // message does nothing.
                        if (previousUpdateTime != 0) {
                            // msg.obj holds the boxed lastUpdateTime from when the message was
                            // sent, so this is a value comparison. Example: events at 1000 and
                            // 1800 queue checks for 3500 and 4300. At 3500 the token 1000 no
                            // longer matches 1800, so nothing happens; at 4300 it matches and the
                            // list refreshes.
                            if (Long.valueOf(lastUpdateTime).equals(msg.obj)) {
                                refreshList();
                                Logger.debug("hhh---," + "thread有段时间没更新数据了,手动刷一下");
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }

        };
        // setup reads dbHelper, which is only created in loadDownloadList, so that method must
        // already have run through initToolbar.
        downloadManager = new DownloadManager(getContentResolver(), getPackageName());
        downloadQuery = new DownloadManager.Query();
        // This list has no header row. The refresh scheduled below replaces it with the headed
        // list whose indexes match adapter positions.
        storyList = dbHelper.getDownloadList();
        for (int i = 0; i < storyList.size(); i++) {
            Logger.debug("hhh---," + "storyList---" + storyList.get(i).toString());
        }

        // The system download-complete action and the FINISH_SELF action sent by start are both
        // delivered to the DownloadReceiver created below.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        filter.addAction("FINISH_SELF");
        receiver = new DownloadReceiver(this);
        registerReceiver(receiver, filter);
        scheduleRefresh();//子线程刷新adapter列表
        // On denial the stored download states are reset in the database and the list is reloaded
        // to show them.
        NetworkChecker.check(this, Constant.NetNotifyTitle.DOWNLOAD.value, false, new NetworkCallback() {

            @Override
            public void onAllowed() {
            }

            @Override
            public void onDenied() {
                dbHelper.resetDownloadState();
                refreshList();
            }
        });
        // When the database reports extra stories, a permission request with request code 100 is
        // made. Cancelling it only shows the error message toast.
        if (dbHelper.hasExtraStory()) {
            requestPermission(this, Constant.PERMISSONURL.EXTRA_STORY.value, "", 100, new ConfirmCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    Toast.makeText(DownloadManagerActivity.this, Constant.PERMISSONURL.EXTRA_STORY.errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns the database rows with a header item of type 2 prepended, but only when there is at
     * least one row. An empty result stays empty, so the adapter shows its empty view. For
     * example, 3 rows give 4 items, with the stories at positions 1 to 3.
     */
    private List<DownloadStoryData> loadDownloadList() {

        if (dbHelper == null) {
            dbHelper = new MyDownloadDBHelper(this);
        }
        List<DownloadStoryData> data = dbHelper.getDownloadList();
        if (data.size() != 0) {//只有当下载列表有数据时才加头部
            DownloadStoryData head = new DownloadStoryData();
            head.setItemType(2);
            data.add(0, head);
        }
        return data;
    }

    /**
     * 在子线程中延迟100毫秒后发送刷新消息
     */
    final void scheduleRefresh() {
        new Thread(new Runnable() {//增加线程，防止阻塞主线程

            @Override
            public void run() {
                SystemClock.sleep(100);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }


    @Override
    protected void registerStoryReceiver() {
        setTitle("下载故事");
        setRefreshEnable(false);
        setLoadMoreEnable(false);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_default_view, recyclerView, false);
        TextView titleView = (TextView) emptyView.findViewById(R.id.title);

        titleView.setText("你没有下载过故事");
        StoryApp.getInstance().startService(new Intent().putExtra("justOpen", "").setClass(StoryApp.getInstance(), StoryDownloadService.class));
        DownloadManagerActivity.super.adapter.setEmptyView(emptyView);
        DownloadManagerActivity.super.adapter.loadComplete();

        setup();//初始化参数
        // The cast assumes the base class adapter is the DownloadAdapter returned by initToolbar.
        adapter = (DownloadAdapter) DownloadManagerActivity.super.adapter;

        adapter.setItemListener(new DownloadItemListener() {
            @Override
            public void onPlayAllClick(BaseQuickAdapter adapterAdpater, View view, int position) {
                AnimUtil.playClickAnim(DownloadManagerActivity.this, view, false, 300);
                // Passing null selects the play-all-finished path of playDownloaded.
                playDownloaded(null);
            }

            @Override
            public void onToggleAllClick(BaseQuickAdapter adapterAdpater, View view,
                            int position) {

                AnimUtil.playClickAnim(DownloadManagerActivity.this, view, false, 300);
                if (dbHelper.canDownloadNow()) {
                    Logger.debug("hhh---," + "全部开始--可以立即下载");
                    NetworkChecker.check(DownloadManagerActivity.this, Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                        @Override
                        public void onAllowed() {
                            // The service is looked up by its class name string.
                            serviceRunning = ServiceUtils.isServiceRunning(DownloadManagerActivity.this,
                                    "com.obdeno.common.providers.downloads.DownloadProvidersService");
                            String downloadId = Constant.getDownloadId();
                            Logger.debug("hhh---," + "全部开始--downloadId..." + downloadId);
                            // If the provider service is not running and a download id exists, the
                            // service is started, the id is stored and all rows are marked
                            // started. Otherwise all rows are set waiting and a refresh event is
                            // posted for other subscribers.
                            if (!serviceRunning && !TextUtils.isEmpty(downloadId)) {
                                Intent i = new Intent();
                                i.setClass(DownloadManagerActivity.this, DownloadProvidersService.class);
                                startService(i);
                                dbHelper.setDownloadingId(downloadId);
                                dbHelper.startAll();
                                refreshList();
                                Logger.debug("hhh---," + "全部开始--服务没有运行");
                            } else {
                                dbHelper.waitAll();
                                DownloadEvent event = new DownloadEvent();
                                event.setRefresh("1");
                                EventBus.getDefault().post(event);
                                refreshList();
                                Logger.debug("hhh---," + "全部开始--服务已经运行");
                            }
                            // A second delayed reload follows the immediate one, to pick up state
                            // written shortly after.
                            scheduleRefresh();
                        }

                        @Override
                        public void onDenied() {
                            refreshList();
                        }
                    });

                } else {
                    Logger.debug("hhh---," + "全部暂停");
                    // The pause path reads the status of the current downloading row's system
                    // download. state stays 0 when no matching row is found.
                    String enqueueId = dbHelper.getDownloadingEnqueueId();
                    downloadQuery.setFilterById(Long.parseLong(enqueueId));
                    Cursor cursor = downloadManager.query(downloadQuery);

                    int state = 0;
                    if (cursor.moveToNext()) {
                        state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    }
                    cursor.close();
                    // A running download is paused in the system. One that already succeeded is
                    // marked successful before pauseAll runs.
                    if (state == DownloadManager.STATUS_RUNNING) {
                        downloadManager.pause(Long.parseLong(enqueueId));
                    } else if (state == DownloadManager.STATUS_SUCCESSFUL) {
                        dbHelper.markSuccess(enqueueId);
                    }
                    dbHelper.pauseAll();
                }
                // This runs right away for both branches. It does not wait for the network check's
                // callback.
                refreshList();
            }

            @Override
            public void onDeleteClick(BaseQuickAdapter adapter, View view,
                            final int position) {
                final String enqueueId = storyList.get(position).getStoryEnqueueId();
                final String enqueueTime = storyList.get(position).getStoryLastTime();
                final String oldStoryUrl = storyList.get(position).getStoryUrl();
                MenuPopupWindow popup = new MenuPopupWindow(DownloadManagerActivity.this);
                popup.setMenuItems("删除", getString(R.string.cancel));
                popup.setOnMenuClickListener(new OnPopupItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        // Menu index 0 is the delete entry; index 1, the cancel entry, falls
                        // through and does nothing.
                        switch (which) {
                            case 0:
                                // The row is unchanged. Its system download is removed (when it
                                // has an enqueue id), its downloaded file is deleted, its database
                                // row is removed by time, and a refresh event is posted.
                                if (TextUtils.equals(storyList.get(position).getStoryUrl(), oldStoryUrl)) {
                                    if (!TextUtils.isEmpty(enqueueId)) {
                                        long downloadId = Long.parseLong(enqueueId);
                                        downloadManager.remove(downloadId);
                                    }

                                    String path = dbHelper.getDownloadedPath(oldStoryUrl);
                                    File myFile = new File(path);
                                    Logger.debug("hhh---," + "oldStoryUrl.." + oldStoryUrl);
                                    Logger.debug("hhh---," + "path.." + path + "..." + myFile.exists());
                                    if (myFile.exists()) {
                                        myFile.delete();
                                    }
                                    dbHelper.deleteByTime(enqueueTime);
                                    DownloadEvent event = new DownloadEvent();
                                    event.setRefresh("1");
                                    EventBus.getDefault().post(event);
                                    refreshList();
                                }else {
                                    // The row at this position has changed, so the captured URL
                                    // alone is used to find the file and delete the row.
                                    String path = dbHelper.getFilePath(oldStoryUrl);
                                    File myFile = new File(path);
                                    Logger.debug("hhh---," + "oldStoryUrl.." + oldStoryUrl);
                                    Logger.debug("hhh---," + "path.." + path + "..." + myFile.exists());
                                    if (myFile.exists()) {
                                        myFile.delete();
                                    }
                                    dbHelper.deleteByUrl(oldStoryUrl);
                                    refreshList();
                                }
                                break;
                        }
                    }
                });
                popup.showPopupWindow();
            }

            @Override
            public void onStateClick(BaseQuickAdapter adapter, View view, int position) {
                AnimUtil.playClickAnim(DownloadManagerActivity.this, view, false, 300);
                if (position < 0) {
                    Logger.debug("hhh---," + "点击位置小于零了,防止越界异常崩溃,该次点击无效");
                    return;
                }
                final String enqueueId = storyList.get(position).getStoryEnqueueId();
                final long downloadId;
                // An empty enqueue id becomes -1, so later status queries simply find no row.
                if (TextUtils.equals(enqueueId, "")) {
                    downloadId = -1;
                } else {
                    downloadId = Long.parseLong(enqueueId);
                }
                final String enqueueTime = storyList.get(position).getStoryLastTime();
                switch (storyList.get(position).getStoryState()) {
                    case "success": {

                        final String path = dbHelper.getFilePath(storyList.get(position).getStoryUrl());
                        // A finished row with no file path is dropped with a toast instead of
                        // being played.
                        if (TextUtils.isEmpty(path)) {
                            dbHelper.deleteByTime(enqueueTime);
                            refreshList();
                            ToastUtil.show("找不到音频文件");
                            return;
                        }
                        File myFile = new File(path);
                        // A readable file plays at once. Otherwise storage permission is requested
                        // and playback starts only on confirm.
                        if (myFile.canRead()) {
                            StoryPlayActivity.startPlayWithVersion(DownloadManagerActivity.this,
                                    Integer.parseInt(storyList.get(position).getStoryId()),
                                    Integer.parseInt(storyList.get(position).getStoryVersion()),
                                    StringUtils.toSafeString(storyList.get(position).getStoryName()), storyList.get(position).getStoryJson());
                        } else {
                            requestPermission(DownloadManagerActivity.this, Constant.PERMISSONURL.EXTRA_STORY.value, "", 100, new ConfirmCallback() {
                                @Override
                                public void onConfirm() {

                                    StoryPlayActivity.startPlayWithVersion(DownloadManagerActivity.this,
                                            Integer.parseInt(storyList.get(position).getStoryId()),
                                            Integer.parseInt(storyList.get(position).getStoryVersion()),
                                            StringUtils.toSafeString(storyList.get(position).getStoryName()), storyList.get(position).getStoryJson());
                                }

                                @Override
                                public void onCancel() {
                                    Toast.makeText(DownloadManagerActivity.this, Constant.PERMISSONURL.EXTRA_STORY.errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        break;
                    }
                    case "download": {
                        downloadQuery.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(downloadQuery);
                        // state stays 0 when the system has no row for this id.
                        int state = 0;
                        if (cursor.moveToNext()) {
                            state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        }
                        cursor.close();
                        Logger.debug("hhh---," + "download---state..." + state);
                        if (state == DownloadManager.STATUS_RUNNING) {
                            downloadManager.pause(downloadId);
                        } else if (state == DownloadManager.STATUS_FAILED) {
                            downloadManager.restart(downloadId);
                            downloadManager.pause(downloadId);
                        }
                        // Whatever the system state, the database row is paused and the list is
                        // reloaded.
                        dbHelper.pauseByTime(enqueueTime);
                        DownloadEvent event = new DownloadEvent();
                        event.setRefresh("1");
                        EventBus.getDefault().post(event);
                        refreshList();
                        break;
                    }
                    case "wait": {
                        // Only the database row and the in-memory item change. Row 0, the header,
                        // and this row are redrawn without a full reload.
                        dbHelper.pauseByTime(enqueueTime);
                        storyList.get(position).setStoryState("pause");
                        DownloadManagerActivity.super.adapter.notifyItemChanged(position);
                        DownloadManagerActivity.super.adapter.notifyItemChanged(0);
                        break;
                    }
                    case "error": {
                        NetworkChecker.check(DownloadManagerActivity.this, Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                            @Override
                            public void onAllowed() {
                                // When downloading is allowed now, an event carrying the story URL
                                // is posted to the download side. Otherwise the row is moved to
                                // wait.
                                if (dbHelper.canDownloadNow()) {
                                    DownloadEvent event = new DownloadEvent();
                                    event.setStoryUrl(storyList.get(position).getStoryUrl());
                                    EventBus.getDefault().post(event);
                                    refreshList();
                                } else {
                                    dbHelper.waitByTime(enqueueTime);
                                    storyList.get(position).setStoryState("wait");
                                    DownloadManagerActivity.super.adapter.notifyItemChanged(position);
                                    DownloadManagerActivity.super.adapter.notifyItemChanged(0);
                                }
                            }

                            @Override
                            public void onDenied() {
                                refreshList();
                            }
                        });

                        break;
                    }
                    case "pause": {
                        NetworkChecker.check(DownloadManagerActivity.this, Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                            @Override
                            public void onAllowed() {
                                downloadQuery.setFilterById(downloadId);
                                Cursor cursor = downloadManager.query(downloadQuery);
                                // state starts at -1 here and is only logged.
                                int state = -1;
                                if (cursor.moveToNext()) {
                                    state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                }
                                cursor.close();
                                Logger.debug("hhh---," + "pause---state..." + state);
                                // The row is shown as downloading straight away and a delayed
                                // reload follows to pick up the real state. When downloading is
                                // not allowed now, the row is set to wait instead.
                                if (dbHelper.canDownloadNow()) {
                                    DownloadEvent event = new DownloadEvent();
                                    event.setStoryUrl(storyList.get(position).getStoryUrl());
                                    event.setRefresh("");
                                    EventBus.getDefault().post(event);
                                    storyList.get(position).setStoryState("download");
                                    DownloadManagerActivity.super.adapter.notifyItemChanged(position);
                                    DownloadManagerActivity.super.adapter.notifyItemChanged(0);
                                    scheduleRefresh();
                                    Logger.debug("hhh---," + "pause可以立刻下载");


                                } else {
                                    dbHelper.waitByTime(enqueueTime);
                                    storyList.get(position).setStoryState("wait");
                                    DownloadManagerActivity.super.adapter.notifyItemChanged(position);
                                    DownloadManagerActivity.super.adapter.notifyItemChanged(0);
                                    Logger.debug("hhh---," + "pause不能立刻下载");
                                }

                            }

                            @Override
                            public void onDenied() {
                                refreshList();
                            }
                        });

                        break;
                    }
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                if (TextUtils.equals(storyList.get(position).getStoryState(), "success")) {
                    final String oldStoryUrl = storyList.get(position).getStoryUrl();
                    MenuPopupWindow popup = new MenuPopupWindow(DownloadManagerActivity.this);
                    popup.setMenuItems("删除", getString(R.string.cancel));
                    popup.setOnMenuClickListener(new OnPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 0:
                                    // The downloaded file is removed if it exists, then every
                                    // database row with this URL is deleted and the list is
                                    // reloaded.
                                    String path = dbHelper.getDownloadedPath(oldStoryUrl);
                                    File myFile = new File(path);
                                    Logger.debug("hhh---," + "storyUrl.." + oldStoryUrl);
                                    Logger.debug("hhh---," + "path.." + path + "..." + myFile.exists());
                                    if (myFile.exists()) {
                                        myFile.delete();
                                    }
                                    dbHelper.deleteByUrl(oldStoryUrl);
                                    refreshList();
                                    break;
                            }
                        }
                    });
                    popup.showPopupWindow();
                }
            }
        });
    }

    /**
     * Pull-refresh and load-more are turned off in registerStoryReceiver, so these callbacks do
     * nothing.
     */
    @Override
    protected void onPullRefresh() {
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        return new DownloadAdapter(this, loadDownloadList());
    }

    /**
     * Reloads from the database and passes the same list instance to the adapter, which keeps
     * storyList aligned with adapter positions. The cast holds because the database helper's
     * download list is an ArrayList.
     */
    public void refreshList() {
        storyList = (ArrayList<DownloadStoryData>) loadDownloadList();
        DownloadManagerActivity.super.adapter.setNewData(storyList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * <b>功能描述：</b>EventBus内容 <br>
     */
    public void onEventMainThread(DownloadEvent event) {

        if (!TextUtils.isEmpty(event.getFinished())) {
            // A refresh event is posted for other subscribers. This handler ignores the refresh
            // field, so the repost does not come back here.
            DownloadEvent refreshEvent = new DownloadEvent();
            refreshEvent.setRefresh("1");
            EventBus.getDefault().post(refreshEvent);
            Logger.debug("hhh---," + "我收到了从adapter传来下载完成的消息");
            scheduleRefresh();
        }
        if (!TextUtils.isEmpty(event.getStateChanged())) {
            Logger.debug("hhh---," + "我收到了从downloadThread传来下载状态改变的消息");
            // The list is reloaded immediately. A check 2500 ms later repeats the reload only if
            // no newer state change has arrived by then.
            refreshList();
            previousUpdateTime = lastUpdateTime;
            lastUpdateTime = System.currentTimeMillis();
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = lastUpdateTime;
            handler.sendMessageDelayed(msg, 2500);

        }
        // A failure reloads the list after the usual 100 ms delay.
        if (!TextUtils.isEmpty(event.getFailed())) {
            Logger.debug("hhh---," + "我收到了从downloadThread传来下载失败的消息");
            scheduleRefresh();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reloads so changes made while the activity was hidden are shown.
        super.onResume();
        refreshList();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run several times while the registration from an earlier run is still
        // active, which lasts until onDestroy. The check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

}
