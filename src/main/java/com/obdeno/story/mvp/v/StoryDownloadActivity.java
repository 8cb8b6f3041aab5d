/*
 * Shows the stored download list and lets the user start, pause, retry, delete and play stories,
 * keeping the rows in step with download progress. Rows come from MyDownloadDBHelper through
 * loadItems, which puts a toolbar header row first. reload stores that same list in storyList and
 * gives it to the adapter, so adapter positions index storyList directly. Click handlers change
 * row state in the database and in the DownloadManager, post DownloadEvents on EventBus, and
 * reload. Incoming DownloadEvents and a short background thread feed a main-thread Handler that
 * schedules more reloads; the receiver and the EventBus registration stay active until onDestroy.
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
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.NetworkCallback;
import com.obdeno.common.util.NetworkChecker;
import com.obdeno.common.util.ServiceChecker;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.providers.DownloadManager;
import com.obdeno.common.providers.downloads.DownloadProvidersService;
import com.obdeno.audio.player.PlayMode;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.LoginHelper;
import com.obdeno.story.Navigator;
import com.obdeno.story.StoryApp;
import com.obdeno.story.StoryDownloadService;
import com.obdeno.story.StoryPlayer;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.event.DownloadEvent;
import com.obdeno.story.event.DownloadPathEvent;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;
import com.obdeno.story.mvp.v.adapter.DownloadItemListener;
import com.obdeno.story.mvp.v.adapter.StoryDownloadAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.mvp.v.base.PermissionCallback;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.PopupBuilder;
import com.obdeno.common.popup.view.PopupItemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryDownloadActivity extends BasePullListActivity<DownloadStoryData> {
    /**
     * Handler message that reloads the list at once.
     */
    private static final int MESSAGE_RELOAD = 1;
    /**
     * Handler message that reloads only if no newer state change has arrived since it was
     * scheduled; it carries the updateTime value current when it was sent.
     */
    private static final int MESSAGE_CHECK = 2;
    private StoryDownloadAdapter storyDownloadAdapter;
    private DownloadReceiver downloadReceiver;
    /**
     * Written in the start-all path from ServiceChecker, just before it decides whether to restart
     * the download service.
     */
    boolean serviceRunning;
    /**
     * Mirrors the adapter's data after each reload, header row included, so a click position maps
     * straight to a row here.
     */
    ArrayList<DownloadStoryData> storyList;
    MyDownloadDBHelper dbHelper;
    DownloadManager.Query downloadQuery;
    DownloadManager downloadManager;
    /**
     * Time in milliseconds of the latest state-change event; 0 means none yet, which MESSAGE_CHECK
     * treats as "do not reload".
     */
    long updateTime = 0;
    long prevUpdateTime = 0;
    /**
     * Main-thread handler built in initComponents; startRefreshThread and the event handler post
     * to it.
     */
    Handler handler;

    /**
     * Broadcasts FINISH_SELF, an action this activity's own receiver also listens for, before
     * opening a fresh instance through Navigator.
     */
    public static void start(Context context) {
        context.sendBroadcast(new Intent("FINISH_SELF"));
        Navigator.openActivity(context, StoryDownloadActivity.class, false, null);
    }

/**
 * Plays every successfully downloaded story that still has a local path, up to 100, and drops
 * database rows whose local path is empty.
 */
private void loadDownloads(DownloadStoryData storyList) {
    // Goes on only when the argument is null, as the header click passes it; any non-null argument
    // returns at once.
    if (storyList != null) return;
    ArrayList<DownloadStoryData> queueStories = dbHelper.getSuccessStoriesByPlayTime();
    List<DownloadStoryData> finalStories = new ArrayList<>();
    for (int i = 0; i < queueStories.size(); i++) {
        Logger.debug("hhh---,list..." + queueStories.get(i).getStoryName() + "---" + queueStories.get(i).getHostName());
        String url = queueStories.get(i).getStoryUrl();
        String localPath = dbHelper.getLocalPath(url);
        // Rows with no local path are deleted here, so they disappear from the list after the
        // reload below.
        if (!TextUtils.isEmpty(localPath)) {
            finalStories.add(queueStories.get(i));
        } else {
            dbHelper.deleteByUrl(url);
        }
    }
    // The sizes differ only when at least one row was deleted above; the user is told and the list
    // is reloaded, but playback still goes on with the rows that remain.
    if (queueStories.size() != finalStories.size()) {
        ToastUtil.show("找不到音频文件");
        reload();
    }
    ArrayList<StoryAudioInfo> audios = new ArrayList<>();
    for (int i = 0; i < finalStories.size(); i++) {
        // Caps the play queue at 100 items; the rows after that are ignored.
        if (audios.size() >= 100) break;
        DownloadStoryData data = finalStories.get(i);
        String json = data.getStoryJson();
        // Rebuilds the player item from the JSON stored with the row; when parsing gives null, a
        // minimal item is built from the row's id, name and version instead.
        StoryAudioInfo audioInfo = new Gson().fromJson(StringUtil.sanitize(json), new TypeToken<StoryAudioInfo>() {}.getType());
        if (audioInfo == null) {
            audioInfo = new StoryAudioInfo();
            audioInfo.setStoryId(StringUtil.toSafeId(data.getStoryId()));
            audioInfo.setTitle(data.getStoryName());
            audioInfo.setStoryVId(Integer.parseInt(data.getStoryVersion()));
        }
        // The version always comes from the row rather than the JSON, so a non-numeric version
        // makes Integer.parseInt throw here.
        audioInfo.setStoryVId(Integer.parseInt(data.getStoryVersion()));
        audios.add(audioInfo);
    }
    // Hands the whole list to StoryPlayer in PlayMode.Rondom.
    StoryPlayer.play(this, audios, true, PlayMode.Rondom);
}

    /**
     * Posts a DownloadPathEvent whose path is the value dbHelper looks up for the given enqueue
     * id; the delete handlers call this only after a file was actually deleted.
     */
    private void postEvent(String downloadId) {
        DownloadPathEvent event = new DownloadPathEvent();
        String path = dbHelper.getStoryVersionByEnqueueId("" + downloadId);
        event.setPath(path);
        EventBus.getDefault().post(event);
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // Created here on the thread running setup, which is the main thread, so reload runs on it
        // even when a message comes from the worker in startRefreshThread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_RELOAD:
                        reload();
                        Logger.debug("hhh---,收到请求刷新页面消息了");
                        break;
                    case MESSAGE_CHECK:
                        // Reloads only when no state change has arrived since this check was
                        // scheduled. Both values are written only in onEventMainThread.
                        if (updateTime != 0 && Long.valueOf(updateTime).equals(msg.obj)) {
                            reload();
                            Logger.debug("hhh---,thread有段时间没更新数据了,手动刷一下");
                        }
                        break;
                    default:
                        break;
                }
                // Passes every message on to the base Handler after the switch, known kinds
                // included.
                super.handleMessage(msg);
            }
        };
        // Talks to the download provider through this app's ContentResolver and package name; the
        // pause, restart, remove and status lookups below all go through it.
        downloadManager = new DownloadManager(getContentResolver(), getPackageName());
        //设置用于下载查询的类
        downloadQuery = new DownloadManager.Query();
        // dbHelper is assigned only in loadItems, so this line needs loadItems to have run
        // already. This list has no header row, and the reload posted by startRefreshThread below
        // replaces it about 100 ms later.
        storyList = dbHelper.getAllStories();
        for (int i = 0; i < storyList.size(); i++) {
            Logger.debug("hhh---,storyList---" + storyList.get(i).toString());
        }
        // The receiver gets both the download-complete broadcast and FINISH_SELF, which start
        // sends before opening this screen again; it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction("FINISH_SELF");
        downloadReceiver = new DownloadReceiver(this);
        registerReceiver(downloadReceiver, filter);
        startRefreshThread();
        // If downloading on the current network is refused, the waiting rows are paused and the
        // list is redrawn; when it is allowed nothing more is done here.
        NetworkChecker.checkNetwork(this, Constant.NetNotifyTitle.DOWNLOAD.value, false, new NetworkCallback() {
            @Override
            public void onAllowed() {
            }

            @Override
            public void onDenied() {
                dbHelper.pauseWaiting();
                reload();
            }
        });
        // Asks for storage permission, with request code 100, only when the database reports files
        // kept in the older location.
        if (dbHelper.hasOldLocalFiles()) {
            requestPermission(StoryDownloadActivity.this, Constant.PERMISSONURL.EXTRA_STORY.value, "", 100, new PermissionCallback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied() {
                    Toast.makeText(StoryDownloadActivity.this, Constant.PERMISSONURL.EXTRA_STORY.errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds the adapter data. When at least one story exists, a blank row with item type 2 is put
     * at index 0 as the toolbar header; an empty database gives an empty list, so the adapter's
     * empty view shows.
     */
    private List<DownloadStoryData> loadItems() {
        // Creates the helper on first use; initComponents and all click handlers depend on it
        // existing by then.
        if (dbHelper == null) {
            dbHelper = new MyDownloadDBHelper(StoryDownloadActivity.this);
        }
        ArrayList<DownloadStoryData> lists = dbHelper.getAllStories();
        if (lists.size() != 0) {
            // 列表头部的工具栏项
            DownloadStoryData storyData = new DownloadStoryData();
            storyData.setItemType(2);
            lists.add(0, storyData);
        }
        return lists;
    }

    /**
     * Waits 100 ms on a worker thread, then asks the handler for a reload, so the database read
     * and adapter update run on the main thread after the delay. It is called after setup, after
     * start-all, on resume from pause and for several events.
     */
    final void startRefreshThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(100L);
                Message msg = handler.obtainMessage();
                msg.what = MESSAGE_RELOAD;
                handler.sendMessage(msg);
            }
        }).start();
    }


    @Override
    protected BaseQuickAdapter initToolbar() {
        // The adapter's first data comes from loadItems, which also creates dbHelper when it is
        // missing.
        return new StoryDownloadAdapter(this, loadItems());
    }

    /**
     * Sets up the whole screen: title, disabled pull-to-refresh and load-more, the empty view, a
     * start of StoryDownloadService with the justOpen extra, then initComponents and the row
     * listeners.
     */
    @Override
    protected void registerStoryReceiver() {
        setTitle("下载故事");
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);
        View emptyV = getLayoutInflater().inflate(R.layout.empty_default_view, recyclerView, false);
        TextView title = (TextView) emptyV.findViewById(R.id.title);
        title.setText("你没有下载过故事");
        StoryApp.getInstance().startService(new Intent().putExtra("justOpen", "").setClass(StoryApp.getInstance(), StoryDownloadService.class));
        adapter.setEmptyView(emptyV);
        adapter.loadComplete();
        initComponents();
        // This cast holds because initToolbar always builds a StoryDownloadAdapter.
        storyDownloadAdapter = (StoryDownloadAdapter) adapter;
        storyDownloadAdapter.setItemListener(new DownloadItemListener() {
            @Override
            public void onHeaderClick(final BaseQuickAdapter adapter, View v, int position) {
                LoginHelper.preventDoubleClick(StoryDownloadActivity.this, v, false, 300);
                // Passing null is required; loadDownloads returns at once for any other value.
                loadDownloads(null);
            }

            @Override
            public void onToggleAllClick(final BaseQuickAdapter adapter, View v, int position) {
                LoginHelper.preventDoubleClick(StoryDownloadActivity.this, v, false, 300);
                // The toolbar toggle starts all downloads when none is active, and pauses all of
                // them otherwise.
                if (dbHelper.isNoneDownloading()) {
                    Logger.debug("hhh---,全部开始--可以立即下载");
                    NetworkChecker.checkNetwork(StoryDownloadActivity.this, Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                        @Override
                        public void onAllowed() {
                            // The service is looked up by class name, so renaming
                            // DownloadProvidersService would make this check always report it as
                            // stopped.
                            boolean isServiceRunning = ServiceChecker.isServiceRunning(StoryDownloadActivity.this, "com.obdeno.common.providers.downloads.DownloadProvidersService");
                            serviceRunning = isServiceRunning;
                            String downloadId = Constant.getDownloadId();
                            Logger.debug("hhh---,全部开始--downloadId..." + downloadId);
                            // The service is restarted only when it is stopped and a last download
                            // id is known; the row for that id is marked downloading again before
                            // the paused and failed rows are queued.
                            if (!serviceRunning && !TextUtils.isEmpty(downloadId)) {
                                // 重启下载服务
                                Intent serviceIntent = new Intent();
                                serviceIntent.setClass(StoryDownloadActivity.this, DownloadProvidersService.class);
                                startService(serviceIntent);
                                // 修改最新暂停的页面为下载状态
                                dbHelper.setDownloadingByEnqueueId(downloadId);
                                // 重置所有暂停或下载错误的为等待下载状态
                                dbHelper.resumePausedAndErrors();
                                // 刷新页面
                                reload();
                                Logger.debug("hhh---,全部开始--服务没有运行");
                            } else {
                                // 重置所有暂停或下载错误的为等待下载状态
                                dbHelper.resetUnfinishedToWait();
                                // 发送刷新通知
                                DownloadEvent event = new DownloadEvent();
                                event.setDoneFlag("1");
                                EventBus.getDefault().post(event);
                                // 刷新页面
                                reload();
                                Logger.debug("hhh---,全部开始--服务已经运行");
                            }
                            // Schedules a delayed reload in both branches so the list picks up the
                            // state changes made above.
                            startRefreshThread();
                        }

                        @Override
                        public void onDenied() {
                            reload();
                        }
                    });
                } else {
                    // 暂停全部
                    Logger.debug("hhh---,全部暂停");
                    //  获取 下载中 的 enqueueId
                    String pausingId = dbHelper.getDownloadingEnqueueId();
                    // Long.parseLong throws if no row has an enqueue id while another row is in
                    // the downloading state.
                    downloadQuery.setFilterById(Long.parseLong(pausingId));
                    Cursor cursor = downloadManager.query(downloadQuery);
                    int downloadState = 0;
                    // A status of 0 stays when the provider has no record, and then only the
                    // database is paused.
                    if (cursor.moveToNext()) {
                        downloadState = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    }
                    cursor.close();
                    if (downloadState == DownloadManager.STATUS_RUNNING) {
                        // A running transfer is paused in the provider; one that has already
                        // finished is recorded as a success so pauseAll does not mark it paused.
                        downloadManager.pause(Long.parseLong(pausingId));
                    } else if (downloadState == DownloadManager.STATUS_SUCCESSFUL) {
                        dbHelper.setSuccessByEnqueueId(pausingId);
                    }
                    dbHelper.pauseAll();
                }
                // Runs for both toggle directions, straight after the network check has been
                // started.
                reload();
            }

            @Override
            public void onItemMoreClick(final BaseQuickAdapter adapter, View v, final int position) {
                // Id, last time and URL are captured when the popup opens, because the list can be
                // reloaded before the user picks an option.
                final String storyEnqueueId = storyList.get(position).getStoryEnqueueId();
                final String storyLastTime = storyList.get(position).getStoryLastTime();
                final String storyUrl = storyList.get(position).getStoryUrl();
                PopupBuilder popupBuilder = new PopupBuilder(StoryDownloadActivity.this);
                popupBuilder.setItems("删除", getString(R.string.cancel));
                popupBuilder.setItemListener(new PopupItemListener() {
                    @Override
                    public void onItemClick(int index) {
                        switch (index) {
                            case 0:
                                // 删除
                                if (!TextUtils.equals(storyList.get(position).getStoryUrl(), storyUrl)) {
                                    String oldPath = dbHelper.getLocalPathIfDownloaded(storyUrl);
                                    File oldFile = new File(oldPath);
                                    Logger.debug("hhh---,oldStoryUrl.." + storyUrl);
                                    Logger.debug("hhh---,path.." + oldPath + "..." + oldFile.exists());
                                    if (oldFile.exists()) {
                                        oldFile.delete();
                                        postEvent(String.valueOf(storyEnqueueId));
                                    }
                                    dbHelper.deleteByUrl(storyUrl);
                                    reload();
                                } else {
                                    long downloadId;
                                    // An empty enqueue id gives -1, and then the provider removal
                                    // is skipped; the path event still gets "-1".
                                    if (TextUtils.isEmpty(storyEnqueueId)) {
                                        downloadId = -1;
                                    } else {
                                        downloadId = Long.parseLong(storyEnqueueId);
                                        downloadManager.remove(new long[]{downloadId});
                                    }
                                    String path = dbHelper.getLocalPath(storyUrl);
                                    File file = new File(path);
                                    Logger.debug("hhh---,oldStoryUrl.." + storyUrl);
                                    Logger.debug("hhh---,path.." + path + "..." + file.exists());
                                    if (file.exists()) {
                                        file.delete();
                                        postEvent(String.valueOf(downloadId));
                                    }
                                    // This row is deleted by its last-time key, and a flag "1"
                                    // event is posted so the download side and this screen both
                                    // refresh.
                                    dbHelper.deleteByLastTime(storyLastTime);
                                    // 发送刷新通知
                                    DownloadEvent event = new DownloadEvent();
                                    event.setDoneFlag("1");
                                    EventBus.getDefault().post(event);
                                    reload();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                popupBuilder.showPopupWindow();
            }

            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View v, final int position) {
                LoginHelper.preventDoubleClick(StoryDownloadActivity.this, v, false, 300);
                // A negative adapter position is ignored so that storyList.get cannot throw.
                if (position < 0) {
                    Logger.debug("hhh---,点击位置小于零了,防止越界异常崩溃,该次点击无效");
                    return;
                }
                String downloadIdString = storyList.get(position).getStoryEnqueueId();
                final long downloadId;
                // Only an empty string is mapped to -1; a null or non-numeric id makes
                // Long.parseLong throw.
                if (TextUtils.equals(downloadIdString, "")) {
                    downloadId = -1;
                } else {
                    downloadId = Long.parseLong(downloadIdString);
                }
                String storyLastTime = storyList.get(position).getStoryLastTime();
                switch (storyList.get(position).getStoryState()) {
                    // A waiting row becomes paused. The row and the header at position 0 are
                    // redrawn so the toolbar's start/pause text stays in step with the row.
                    case "wait":
                        // 设置点击的页面下载状态为暂停
                        dbHelper.setPauseByLastTime(storyLastTime);
                        // 更改ui
                        storyList.get(position).setStoryState("pause");
                        StoryDownloadActivity.this.adapter.notifyItemChanged(position);
                        StoryDownloadActivity.this.adapter.notifyItemChanged(0);
                        break;
                    case "error":
                        // A failed row is started at once if nothing else is downloading, through
                        // an event carrying its URL; otherwise it is queued as waiting.
                        NetworkChecker.checkNetwork(StoryDownloadActivity.this, Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                            @Override
                            public void onAllowed() {
                                // 检查下载状态
                                if (dbHelper.isNoneDownloading()) {
                                    DownloadEvent event = new DownloadEvent();
                                    event.setStoryUrl(storyList.get(position).getStoryUrl());
                                    EventBus.getDefault().post(event);
                                    reload();
                                } else {
                                    // 设置点击的页面下载状态为等待
                                    dbHelper.setWaitByLastTime(storyLastTime);
                                    // 更改ui
                                    storyList.get(position).setStoryState("wait");
                                    StoryDownloadActivity.this.adapter.notifyItemChanged(position);
                                    StoryDownloadActivity.this.adapter.notifyItemChanged(0);
                                }
                            }

                            @Override
                            public void onDenied() {
                                reload();
                            }
                        });
                        break;
                    case "download":
                        // Uses the provider status to decide how to stop. A running download is
                        // paused, and a failed one is restarted and paused at once so it ends
                        // paused. For any other status only the database changes.
                        downloadQuery.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(downloadQuery);
                        int downloadState = 0;
                        if (cursor.moveToNext()) {
                            downloadState = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        }
                        cursor.close();
                        Logger.debug("hhh---,download---state..." + downloadState);
                        if (downloadState == DownloadManager.STATUS_RUNNING) {
                            downloadManager.pause(downloadId);
                        } else if (downloadState == DownloadManager.STATUS_FAILED) {
                            downloadManager.restart(downloadId);
                            downloadManager.pause(downloadId);
                        }
                        // 设置点击的页面下载状态为暂停
                        dbHelper.setPauseByLastTime(storyLastTime);
                        // 发送刷新通知
                        DownloadEvent event = new DownloadEvent();
                        event.setDoneFlag("1");
                        EventBus.getDefault().post(event);
                        reload();
                        break;
                    case "pause":
                        NetworkChecker.checkNetwork(StoryDownloadActivity.this, Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                            @Override
                            public void onAllowed() {
                                // The status read here is only logged; the branch below depends on
                                // dbHelper alone.
                                downloadQuery.setFilterById(downloadId);
                                Cursor cursor = downloadManager.query(downloadQuery);
                                int state = -1;
                                if (cursor.moveToNext()) {
                                    state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                }
                                cursor.close();
                                Logger.debug("hhh---,pause---state..." + state);
                                // 检查下载状态
                                if (dbHelper.isNoneDownloading()) {
                                    // An empty done flag keeps onEventMainThread from treating
                                    // this request as a completion; the row is shown as
                                    // downloading right away and a refresh is scheduled.
                                    DownloadEvent event = new DownloadEvent();
                                    event.setStoryUrl(storyList.get(position).getStoryUrl());
                                    event.setDoneFlag("");
                                    //发送下载请求通知
                                    EventBus.getDefault().post(event);
                                    //更新ui
                                    storyList.get(position).setStoryState("download");
                                    StoryDownloadActivity.this.adapter.notifyItemChanged(position);
                                    StoryDownloadActivity.this.adapter.notifyItemChanged(0);
                                    // 重开必要的刷新
                                    startRefreshThread();
                                    Logger.debug("hhh---,pause可以立刻下载");
                                } else {
                                    // 设置点击的页面下载状态为等待
                                    dbHelper.setWaitByLastTime(storyLastTime);
                                    // 更改ui
                                    storyList.get(position).setStoryState("wait");
                                    StoryDownloadActivity.this.adapter.notifyItemChanged(position);
                                    StoryDownloadActivity.this.adapter.notifyItemChanged(0);
                                    Logger.debug("hhh---,pause不能立刻下载");
                                }
                            }

                            @Override
                            public void onDenied() {
                                reload();
                            }
                        });
                        break;
                    case "success":
                        // An empty path means the file is gone, so the row is deleted and the user
                        // is told, with no playback attempt.
                        String localPath = dbHelper.getLocalPathIfDownloaded(storyList.get(position).getStoryUrl());
                        if (TextUtils.isEmpty(localPath)) {
                            dbHelper.deleteByLastTime(storyLastTime);
                            reload();
                            ToastUtil.show("找不到音频文件");
                            return;
                        }
                        File file = new File(localPath);
                        // An unreadable file leads to a storage permission request first; playback
                        // starts only after it is granted.
                        if (!file.canRead()) {
                            requestPermission(StoryDownloadActivity.this, Constant.PERMISSONURL.EXTRA_STORY.value, "", 100, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // Id and version must be numeric, or Integer.parseInt throws
                                    // before the player screen opens.
                                    StoryPlayActivity.startPlayWithVersion(StoryDownloadActivity.this, Integer.parseInt(storyList.get(position).getStoryId()), Integer.parseInt(storyList.get(position).getStoryVersion()), StringUtil.sanitize(storyList.get(position).getStoryName()), storyList.get(position).getStoryJson());
                                }

                                @Override
                                public void onDenied() {
                                    Toast.makeText(StoryDownloadActivity.this, Constant.PERMISSONURL.EXTRA_STORY.errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            StoryPlayActivity.startPlayWithVersion(StoryDownloadActivity.this, Integer.parseInt(storyList.get(position).getStoryId()), Integer.parseInt(storyList.get(position).getStoryVersion()), StringUtil.sanitize(storyList.get(position).getStoryName()), storyList.get(position).getStoryJson());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View v, int position) {
                // Long-press deletion is offered only for finished downloads.
                if (TextUtils.equals(storyList.get(position).getStoryState(), "success")) {
                    final String storyUrl = storyList.get(position).getStoryUrl();
                    PopupBuilder popupBuilder = new PopupBuilder(StoryDownloadActivity.this);
                    popupBuilder.setItems("删除", getString(R.string.cancel));
                    popupBuilder.setItemListener(new PopupItemListener() {
                        @Override
                        public void onItemClick(int index) {
                            switch (index) {
                                case 0:
                                    String path = dbHelper.getLocalPath(storyUrl);
                                    File file = new File(path);
                                    Logger.debug("hhh---,storyUrl.." + storyUrl);
                                    Logger.debug("hhh---,path.." + path + "..." + file.exists());
                                    if (file.exists()) {
                                        file.delete();
                                        // The enqueue id is looked up by URL before deleteByUrl
                                        // below, because after that no row would be left to find
                                        // it in.
                                        postEvent(dbHelper.getEnqueueIdByUrl(storyUrl));
                                    }
                                    dbHelper.deleteByUrl(storyUrl);
                                    reload();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    popupBuilder.showPopupWindow();
                }
            }
        });
    }

    @Override
    protected void unregisterStoryReceiver() {

    }

    @Override
    protected void loadMoreData() {

    }

    /**
     * Replaces storyList with a freshly built list and hands that same object to the adapter, so
     * click positions keep matching rows.
     */
    public void reload() {
        storyList = (ArrayList<DownloadStoryData>) loadItems();
        adapter.setNewData(storyList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initComponents and the EventBus registration made in
        // onStart.
        unregisterReceiver(downloadReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread by EventBus for each DownloadEvent; the three fields are checked
     * on their own, so a single event can start more than one of these reactions.
     */
    public void onEventMainThread(DownloadEvent event) {
        // Any non-empty done flag schedules a refresh. A flag other than "1" is posted again as
        // "1", and that second event only schedules another refresh, so the re-posting ends after
        // one round.
        if (!TextUtils.isEmpty(event.getDoneFlag())) {
            if (!TextUtils.equals(event.getDoneFlag(), "1")) {
                DownloadEvent d = new DownloadEvent();
                d.setDoneFlag("1");
                EventBus.getDefault().post(d);
            }
            Logger.debug("hhh---,我收到了从adapter传来下载完成的消息");
            startRefreshThread();
        }
        // State changes reload at once and also schedule MESSAGE_CHECK as a later catch-up reload.
        if (!TextUtils.isEmpty(event.getStateChanged())) {
            Logger.debug("hhh---,我收到了从downloadThread传来下载状态改变的消息");
            reload();
            // Shifts the timestamps on every state change. For example, changes at 1000 and 1800
            // ms leave prevUpdateTime 1000 and updateTime 1800. MESSAGE_CHECK carries updateTime
            // and compares it with updateTime 2500 ms later.
            prevUpdateTime = updateTime;
            updateTime = System.currentTimeMillis();
            Message msg = handler.obtainMessage();
            msg.what = MESSAGE_CHECK;
            msg.obj = updateTime;
            handler.sendMessageDelayed(msg, 2500);
        }
        // A failure message schedules a refresh so the row shows its new error state.
        if (!TextUtils.isEmpty(event.getFailedMessage())) {
            Logger.debug("hhh---,我收到了从downloadThread传来下载失败的消息");
            startRefreshThread();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, so changes made elsewhere
        // show up.
        reload();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen but unregistering happens only in onDestroy,
        // so this check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
