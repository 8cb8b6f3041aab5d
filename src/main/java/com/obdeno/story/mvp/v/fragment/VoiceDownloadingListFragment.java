/*
 * Shows the voice items that are still downloading and lets the user start, pause, resume, retry,
 * play and delete them. Task state lives in the MyDownloadDBHelper database and the provider
 * DownloadManager, and each user action writes to one or both of them. It then posts EventBus
 * DownloadEvents that ask the download controller to move on, and reloads the list from the
 * database. Reloads come from three places: direct calls, the background thread in
 * scheduleRefresh, and Handler messages. A what=2 message is delayed by 2500 ms and is dropped
 * when a newer state-change stamp has replaced lastUpdateTime. initView must run before the
 * receiver, the event handlers or the item listener can use dbHelper and downloadManager.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obdeno.common.util.NetworkCallback;
import com.obdeno.common.util.NetworkChecker;
import com.obdeno.common.providers.DownloadManager;
import com.obdeno.common.providers.downloads.DownloadProvidersService;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.ServiceUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.AnimUtil;
import com.obdeno.story.StoryApp;
import com.obdeno.story.StoryDownloadService;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.obdeno.story.event.DownloadChangedEvent;
import com.obdeno.story.event.DownloadCompleteEvent;
import com.obdeno.story.event.DownloadEvent;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.adapter.DownloadItemListener;
import com.obdeno.story.mvp.v.adapter.DownloadListAdapter;
import com.obdeno.story.mvp.v.base.PermissionCallback;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.view.DialogUtil;
import com.jalmerio.story.R;

import java.io.File;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

/**
 * 声音下载中列表界面
 */
public class VoiceDownloadingListFragment extends BaseRefreshListFragment {
    /**
     * Database of download rows, read by URL, by enqueue id and by the storyLastTime key. It is
     * created in initView, so every method here that uses it depends on initView having run first.
     */
    MyDownloadDBHelper dbHelper;
    /**
     * Provider-side manager that does the real queueing, pausing, restarting and removing of tasks
     * by their numeric enqueue id.
     */
    DownloadManager downloadManager;
    /**
     * A single Query object reused by every status lookup. Each lookup calls setFilterById right
     * before querying, so no earlier filter leaks into the next call.
     */
    DownloadManager.Query downloadQuery;
    /**
     * Set only in the start-all path, from a check of whether DownloadProvidersService is
     * currently running.
     */
    boolean serviceRunning;


    /**
     * Kept in a field so that onDestroy can unregister the same instance that registerReceivers
     * registered.
     */
    private DownloadCompleteReceiver downloadReceiver;
    /**
     * The host activity, cast in onAttach. It receives the number of downloading voice items on
     * every load, and that number excludes the header row.
     */
    private DownloadCountListener countListener;
    /**
     * Time in milliseconds of the last state-change event. A delayed what=2 message compares its
     * own stamp with this value to decide whether a reload is still needed.
     */
    long lastUpdateTime = 0;
    /**
     * Receives the old value of lastUpdateTime just before lastUpdateTime is overwritten.
     */
    long previousUpdateTime = 0;

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment. That lets reloadList touch the adapter even when scheduleRefresh sends
     * from a worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what=1 comes from scheduleRefresh and reloads at once. what=2 comes from
            // onEventMainThread and carries a Long time stamp in obj.
            switch (msg.what) {
                case 1:
                    reloadList();
                    LogUtil.debug("hhh---,收到请求刷新页面消息了");
                    break;
                case 2:
                    // Reloads only when the stamp carried by the message still equals
                    // lastUpdateTime, that is, no later state-change event arrived in the
                    // 2500 ms since it was sent.
                    if ((Long) msg.obj == lastUpdateTime) {
                        reloadList();
                        LogUtil.debug("hhh---,thread有段时间没更新数据了,手动刷一下");
                    }
                    break;
            }
            // Any other what value falls through the switch with no effect.
            super.handleMessage(msg);
        }
    };

    /**
     * 移除列表中的全部故事
     */
    private void removeSelectedStories(BaseQuickAdapter adapter) {
        // Goes through every adapter row by index. The list itself is not changed during the loop,
        // because the rows are rebuilt by reloadList only once the loop has finished.
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Skips any row that is not a DownloadStoryData, so the cast below cannot fail.
            if (!(adapter.getData().get(i) instanceof DownloadStoryData)) {
                continue;
            }
            long id = -1;
            DownloadStoryData item = (DownloadStoryData) adapter.getData().get(i);
            // Type 36 is the header row that loadDownloadList inserts at position 0. It has no URL
            // or enqueue id, so it is skipped.
            if (item.getItemType() == 36) {
                continue;
            }
            String storyEnqueueId = item.getStoryEnqueueId();
            String storyLastTime = item.getStoryLastTime();
            String oldStoryUrl = item.getStoryUrl();

            if (TextUtils.equals(item.getStoryUrl(), oldStoryUrl)) {
                // An empty enqueue id means the provider never queued this item, so nothing is
                // removed there. id stays -1, and any removal notice for it is looked up as "-1".
                if (TextUtils.isEmpty(storyEnqueueId)) {
                    id = -1;
                } else {
                    // A non-empty id must be a decimal number, because Long.parseLong throws
                    // NumberFormatException on anything else.
                    id = Long.parseLong(storyEnqueueId);
                    downloadManager.remove(new long[]{id});
                }
                // The file path is resolved from the database by URL. The removal notice below is
                // sent only when the file actually existed and the delete was attempted.
                String path = dbHelper.getFilePath(oldStoryUrl);
                File file = new File(path);

                LogUtil.debug("hhh---,oldStoryUrl.." + oldStoryUrl);
                LogUtil.debug("hhh---,path.." + path + "..." + file.exists());
                if (file.exists()) {
                    file.delete();
                    notifyDownloadRemoved(String.valueOf(id));
                }

                // The row is removed by its storyLastTime key, and only after the file lookup
                // above has used the URL.
                dbHelper.deleteByTime(storyLastTime);

                //通知控制器继续现在的任务
                DownloadEvent event = new DownloadEvent();
                // A next-task DownloadEvent is posted for each item deleted in this branch, so the
                // controller may be asked several times during one delete-all.
                event.setNextTask("1");
                EventBus.getDefault().post(event);
            } else {
                String path = dbHelper.getStoryPath(oldStoryUrl);
                File file = new File(path);

                LogUtil.debug("hhh---,oldStoryUrl.." + oldStoryUrl);
                LogUtil.debug("hhh---,path.." + path + "..." + file.exists());
                if (file.exists()) {
                    file.delete();
                    notifyDownloadRemoved(String.valueOf(storyEnqueueId));
                }

                dbHelper.deleteByUrl(oldStoryUrl);
            }
        }
        // A single reload after the loop rebuilds the list and refreshes the count from what
        // remains in the database.
        reloadList();
    }

    /**
     * 注册广播接收器
     */
    private void registerReceivers() {
        // One receiver handles both the provider's download-complete broadcast and a custom
        // FINISH_SELF action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction("FINISH_SELF");
        // The receiver is given this fragment, presumably so it can call back into it; its code is
        // not shown here.
        downloadReceiver = new DownloadCompleteReceiver(this);
        getActivity().registerReceiver(downloadReceiver, filter);
        // Queues a reload about 100 ms from now, off the current call stack.
        scheduleRefresh();
        // The false flag differs from the true passed in the user-triggered checks below. When the
        // network check is denied, every task is stopped in the database and the list is redrawn.
        NetworkChecker.check(getActivity(), Constant.NetNotifyTitle.DOWNLOAD.value, false, new NetworkCallback() {
            @Override
            public void onAllowed() {

            }

            @Override
            public void onDenied() {
                dbHelper.stopAll();
                reloadList();
            }
        });
        // The permission request for Constant.PERMISSONURL.EXTRA_STORY is made only when dbHelper reports
        // tasks; 100 is passed through as its code.
        if (dbHelper.hasTasks()) {
            // The request code 100 is the same one onItemClick uses when a finished file cannot be
            // read. A grant does nothing here; a denial shows the permission's error message.
            requestPermission((BaseActivity) getActivity(), Constant.PERMISSONURL.EXTRA_STORY.value, "", 100, new PermissionCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {
                    Toast.makeText(getActivity(), Constant.PERMISSONURL.EXTRA_STORY.errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 现状下载本地列表
     */
    private void loadDownloadList() {
        // Only voice-type rows in the downloading state are loaded, and they come back as a fresh
        // list each time.
        ArrayList<DownloadStoryData> dataLists = dbHelper.getDownloadingList(Constant.MediaType.VOICE.type);
        if (countListener != null) {
            // The count is reported before the header row is added. For example, three downloading
            // rows report 3 even though the list then holds 4 entries.
            countListener.onCountChanged(Constant.MediaType.VOICE, dataLists.size());
        }

        // An empty result gets no header, so setListData receives an empty list with size 0, which
        // the base class can show as its empty state.
        if (ListUtil.isNotEmpty(dataLists)) {
            for (int i = 0; i < dataLists.size(); i++) {
                // Type 33 marks an ordinary downloading row for DownloadListAdapter. Type 36, set
                // just below, marks the start-all/delete-all header.
                dataLists.get(i).setItemType(33);
            }
            DownloadStoryData storyData = new DownloadStoryData();
            storyData.setItemType(36);
            // The header goes to index 0. That is why item handlers also call notifyItemChanged(0)
            // after a state change: the header's buttons depend on the state of the rows.
            dataLists.add(0, storyData);
        }

        // Passing true here is assumed to replace the adapter data rather than append to it, since
        // requestData and loadMoreData never page.
        setListData(dataLists, dataLists.size(), true);

    }

    /**
     * A new thread is started on each call. It sleeps 100 ms and then posts what=1, so several
     * calls in a row produce several reloads.
     */
    final void scheduleRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(100);
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);

            }
        }).start();
    }

    /**
     * 文件删除后，发送移除通知
     */
    private void notifyDownloadRemoved(String id) {
        // The event carries the database row found for the given enqueue id. The id is taken as a
        // string, so callers pass String.valueOf of a long or the raw stored id.
        DownloadCompleteEvent event = new DownloadCompleteEvent();
        event.setData(dbHelper.getByEnqueueId("" + id));
        EventBus.getDefault().post(event);
    }

    @Override
    protected void initView() {
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Loading on start and both pull gestures are switched off. The list is filled only
        // through reloadList.
        setLoadOnStart(false);
        setPullDownEnable(false);
        setPullUpEnable(false);
        // The application context starts StoryDownloadService with the justOpen extra, so the
        // service is not tied to this activity's lifetime.
        StoryApp.getContext().startService(new Intent().putExtra("justOpen", "").setClass(StoryApp.getContext(), StoryDownloadService.class));
        // dbHelper, downloadManager and downloadQuery are created before registerReceivers. That
        // method reads dbHelper at once, through hasTasks, the denied callback and the scheduled
        // reload.
        dbHelper = new MyDownloadDBHelper(getActivity());
        downloadManager = new DownloadManager(getActivity().getContentResolver(), getActivity().getPackageName());
        downloadQuery = new DownloadManager.Query();
        // Registers the broadcast receiver, schedules the first reload and runs the network and
        // permission checks.
        registerReceivers();
        ((DownloadListAdapter) adapter).setOnDownloadItemListener(new DownloadItemListener() {
            @Override
            public void onToggleAllClick(BaseQuickAdapter adapter, View view, int position) {
                // 全部开始
                AnimUtil.playClickAnim(getActivity(), view, false, 300);
                // The header button toggles between two actions. It starts everything when the
                // database says a voice download may start, and pauses everything otherwise.
                if (dbHelper.canStartDownload(Constant.MediaType.VOICE.type)) {
                    LogUtil.debug("hhh---,全部开始--可以立即下载");
                    // Passing true here, unlike the false in registerReceivers, is the flag used
                    // for every user-triggered start. A denial only redraws the list.
                    NetworkChecker.check(getActivity(), Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                        @Override
                        public void onAllowed() {
                            // The running check is done by the service's class-name string. The
                            // string must stay equal to DownloadProvidersService's fully qualified
                            // name, or this check reports not running.
                            serviceRunning = ServiceUtil.isServiceRunning(getActivity(), "com.obdeno.common.providers.downloads.DownloadProvidersService");
                            // The id is read from Constant, which holds global state set
                            // elsewhere; it is not read from dbHelper.
                            String downloadId = Constant.getDownloadId();
                            LogUtil.debug("hhh---,全部开始--downloadId..." + downloadId);

                            // When the provider service is not running but Constant still
                            // holds an id, the service is started and resetRunning is called with
                            // that id before startAllWaiting. Otherwise every task is started and
                            // a next-task event is posted.
                            if (!serviceRunning && !TextUtils.isEmpty(downloadId)) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), DownloadProvidersService.class);
                                getActivity().startService(intent);
                                // The row with the leftover id is reset before the waiting rows
                                // are started, so that task does not stay marked as running with
                                // no service behind it.
                                dbHelper.resetRunning(downloadId);
                                dbHelper.startAllWaiting();
                                reloadList();
                                LogUtil.debug("hhh---,全部开始--服务没有运行");
                            } else {
                                // The running-service branch marks all rows started and asks the
                                // controller for the next task. The other branch starts only the
                                // waiting rows and posts no event.
                                dbHelper.startAll();
                                DownloadEvent event = new DownloadEvent();
                                event.setNextTask("1");
                                EventBus.getDefault().post(event);
                                reloadList();
                                LogUtil.debug("hhh---,全部开始--服务已经运行");
                            }
                            // A second reload about 100 ms later picks up any state the service or
                            // controller wrote after the synchronous reload just above.
                            scheduleRefresh();
                        }

                        @Override
                        public void onDenied() {
                            reloadList();
                        }
                    });
                } else {
                    LogUtil.debug("hhh---,全部暂停");
                    // 全部暂停
                    String downloadId = dbHelper.getRunningId();
                    // state stays 0 if the provider has no row for this id. 0 matches no case
                    // below, so only the database pause runs.
                    int state = 0;
                    // The running id must parse as a long here, because this branch does not check
                    // for an empty value first.
                    downloadQuery.setFilterById(Long.parseLong(downloadId));
                    Cursor query = downloadManager.query(downloadQuery);
                    if (query.moveToNext()) {
                        state = query.getInt(query.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    }
                    query.close();

                    // Only a running task is paused in the provider. A task the provider reports
                    // as successful is marked successful in the database, so pauseAll is applied
                    // to the rest.
                    switch (state) {
                        case DownloadManager.STATUS_RUNNING:
                            downloadManager.pause(Long.parseLong(downloadId));
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_FAILED:
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            dbHelper.markSuccess(downloadId);
                            break;
                    }
                    // Every row is paused in the database whatever the provider status was.
                    dbHelper.pauseAll();
                    // 通知下载详情界面刷新适配器
                    DownloadChangedEvent changedEvent = new DownloadChangedEvent();
                    changedEvent.setType(Constant.MediaType.VOICE);
                    EventBus.getDefault().post(changedEvent);
                }
                // This runs after both branches. In the start path it comes before the
                // asynchronous network check calls back.
                reloadList();
            }

            @Override
            public void onDeleteAllClick(BaseQuickAdapter adapter, View view, int position) {
                AnimUtil.playClickAnim(getActivity(), view, false, 300);
                // 全部删除
                DialogUtil.QbbDialog dialog = DialogUtil.createConfirmDialog(getActivity(), "确定删除？", "", "取消", "确定");
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes every listed item and then posts a change event so that the
                        // detail screen refreshes.
                        removeSelectedStories(adapter);
                        // 通知下载详情界面刷新适配器
                        DownloadChangedEvent changedEvent = new DownloadChangedEvent();
                        changedEvent.setType(Constant.MediaType.VOICE);
                        EventBus.getDefault().post(changedEvent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnimUtil.playClickAnim(getActivity(), view, false, 300);
                // Rejects the -1 that RecyclerView can report for a row being removed; that value
                // would otherwise throw in get(position).
                if (position < 0) {
                    LogUtil.debug("hhh---,点击位置小于零了,防止越界异常崩溃,该次点击无效");
                    return;
                }
                // The header row at 0 is a DownloadStoryData too, so the cast succeeds for it as
                // well, and its state string then picks the case.
                DownloadStoryData storyData = (DownloadStoryData) adapter.getData().get(position);

                String storyEnqueueId = storyData.getStoryEnqueueId();
                long id;
                // Only the exact empty string maps to -1. Any other value is parsed as a long.
                if (TextUtils.equals(storyEnqueueId, "")) {
                    id = -1L;
                } else {
                    id = Long.parseLong(storyEnqueueId);
                }
                // storyLastTime is the key that the setPaused and setWaiting calls and the delete
                // use for this row.
                String storyLastTime = storyData.getStoryLastTime();
                // The state string picks the action. success plays the file, download pauses it,
                // pause resumes or queues it, wait pauses it, and error retries or queues it. Any
                // other value does nothing.
                switch (storyData.getStoryState()) {
                    case "success":// 如果正在下载的内容已经下载完成，走完成的流程
                        // An empty path means the database has no file for this URL. The row is
                        // deleted and the user is told that the audio file is missing.
                        String path = dbHelper.getStoryPath(storyData.getStoryUrl());
                        if (TextUtils.isEmpty(path)) {
                            dbHelper.deleteByTime(storyLastTime);
                            reloadList();
                            ToastUtil.show("找不到音频文件");
                            break;
                        }

                        File file = new File(path);
                        // An unreadable file leads to a storage permission request. Playback then
                        // happens inside onGranted, and return stops it from also running below.
                        if (!file.canRead()) {
                            requestPermission((BaseActivity) getActivity(), Constant.PERMISSONURL.EXTRA_STORY.value, "", 100, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // When no JSON was stored, an AudioInfo is built from the row
                                    // with position 0, downloaded set to true and path set to the
                                    // story URL. It is serialized with Gson and cached back on the
                                    // row.
                                    if (StringUtil.isEmpty(storyData.getStoryJson())) {
                                        AudioInfo audioInfo = new AudioInfo();
                                        audioInfo.setTitle(storyData.getStoryName());
                                        audioInfo.setStoryId(StringUtil.toInt(storyData.getStoryId()));
                                        audioInfo.setStoryVId(StringUtil.toInt(storyData.getStoryVersion()));
                                        audioInfo.setPosithon(0);
                                        audioInfo.setDownloaded(true);
                                        audioInfo.setCurrentVId(StringUtil.toInt(storyData.getStoryVersion()));
                                        audioInfo.setNiceName(storyData.getHostName());
                                        audioInfo.setPath(storyData.getStoryUrl());
                                        PlayStoryReturn.Story story = new PlayStoryReturn.Story();
                                        story.setTitle(storyData.getStoryTitle());
                                        story.setStoryId(StringUtil.toInt(storyData.getStoryId()));
                                        story.setUrl(storyData.getStoryUrl());
                                        story.setContent("");
                                        audioInfo.setStory(story);
                                        storyData.setStoryJson(new Gson().toJson(audioInfo));
                                    }
                                    // Integer.parseInt needs the story id and version to be
                                    // decimal, even though StringUtil.toInt is used for the same
                                    // values in the JSON above.
                                    StoryPlayActivity.start(getActivity(), Integer.parseInt(storyData.getStoryId()), Integer.parseInt(storyData.getStoryVersion()), StringUtil.safeString(storyData.getStoryName()), storyData.getStoryJson());
                                }

                                @Override
                                public void onDenied() {
                                    Toast.makeText(getActivity(), Constant.PERMISSONURL.EXTRA_STORY.errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        // Same as the permission path, for a file that is already readable: build
                        // and cache the JSON if it is absent, then open the player.
                        if (StringUtil.isEmpty(storyData.getStoryJson())) {
                            AudioInfo audioInfo = new AudioInfo();
                            audioInfo.setTitle(storyData.getStoryName());
                            audioInfo.setStoryId(StringUtil.toInt(storyData.getStoryId()));
                            audioInfo.setStoryVId(StringUtil.toInt(storyData.getStoryVersion()));
                            audioInfo.setPosithon(0);
                            audioInfo.setDownloaded(true);
                            audioInfo.setCurrentVId(StringUtil.toInt(storyData.getStoryVersion()));
                            audioInfo.setNiceName(storyData.getHostName());
                            audioInfo.setPath(storyData.getStoryUrl());
                            PlayStoryReturn.Story story = new PlayStoryReturn.Story();
                            story.setTitle(storyData.getStoryTitle());
                            story.setStoryId(StringUtil.toInt(storyData.getStoryId()));
                            story.setUrl(storyData.getStoryUrl());
                            story.setContent("");
                            audioInfo.setStory(story);
                            storyData.setStoryJson(new Gson().toJson(audioInfo));
                        }
                        StoryPlayActivity.start(getActivity(), Integer.parseInt(storyData.getStoryId()), Integer.parseInt(storyData.getStoryVersion()), StringUtil.safeString(storyData.getStoryName()), storyData.getStoryJson());
                        break;
                    case "download":// 如果正在下载的内容正在下载，走下载状态转变的流程
                        // The default 0 matches no case, so a task that has no provider row is
                        // still paused in the database below.
                        int state = 0;
                        downloadQuery.setFilterById(id);
                        Cursor query = downloadManager.query(downloadQuery);
                        if (query.moveToNext()) {
                            state = query.getInt(query.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        }
                        query.close();

                        LogUtil.debug("hhh---,download---state..." + state);
                        // A running task is paused in the provider. A failed one is restarted and
                        // then paused at once, which leaves it paused in the provider as well.
                        switch (state) {
                            case DownloadManager.STATUS_RUNNING:
                                downloadManager.pause(id);
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                break;
                            case DownloadManager.STATUS_FAILED:
                                downloadManager.restart(id);
                                downloadManager.pause(id);
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                break;
                        }
                        // The row becomes paused whatever the provider status was. The next-task
                        // event then lets the controller pick another queued item.
                        dbHelper.setPaused(storyLastTime);
                        DownloadEvent bglEvent = new DownloadEvent();
                        bglEvent.setNextTask("1");
                        EventBus.getDefault().post(bglEvent);
                        reloadList();
                        break;
                    case "pause":
                        NetworkChecker.check(getActivity(), Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                            @Override
                            public void onAllowed() {
                                downloadQuery.setFilterById(id);
                                Cursor query = downloadManager.query(downloadQuery);
                                // -1 marks that no provider row was found. This state is only
                                // logged; the branch below depends on canStartDownload alone.
                                int state = -1;
                                if (query.moveToNext()) {
                                    state = query.getInt(query.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                }
                                query.close();

                                LogUtil.debug("hhh---,pause---state..." + state);

                                // 判断当前是否是等待状态或者下载状态
                                if (dbHelper.canStartDownload(Constant.MediaType.VOICE.type)) {
                                    // setStartUrl names this item, and the empty nextTask sets
                                    // this event apart from the plain next-task requests posted
                                    // elsewhere.
                                    DownloadEvent downloadChangedEvent = new DownloadEvent();
                                    downloadChangedEvent.setStartUrl(storyData.getStoryUrl());
                                    downloadChangedEvent.setNextTask("");
                                    EventBus.getDefault().post(downloadChangedEvent);
                                    // The row is updated in memory instead of through a reload, so
                                    // only it and the header are redrawn now. The scheduled reload
                                    // syncs the rest about 100 ms later.
                                    storyData.setStoryState("download");
                                    VoiceDownloadingListFragment.this.adapter.notifyItemChanged(position);
                                    VoiceDownloadingListFragment.this.adapter.notifyItemChanged(0);
                                    scheduleRefresh();
                                    LogUtil.debug("hhh---,pause可以立刻下载");
                                } else {
                                    // When a download cannot start now, the item is queued by
                                    // marking it waiting, both in the database and on the row
                                    // shown.
                                    dbHelper.setWaiting(storyLastTime);
                                    storyData.setStoryState("wait");
                                    VoiceDownloadingListFragment.this.adapter.notifyItemChanged(position);
                                    VoiceDownloadingListFragment.this.adapter.notifyItemChanged(0);
                                    LogUtil.debug("hhh---,pause不能立刻下载");
                                }
                            }

                            @Override
                            public void onDenied() {
                                reloadList();
                            }
                        });
                        break;
                    case "wait":
                        // A waiting item goes back to paused without any provider call, since it
                        // was never handed to the provider.
                        dbHelper.setPaused(storyLastTime);
                        storyData.setStoryState("pause");
                        VoiceDownloadingListFragment.this.adapter.notifyItemChanged(position);
                        VoiceDownloadingListFragment.this.adapter.notifyItemChanged(0);
                        break;
                    case "error":
                        NetworkChecker.check(getActivity(), Constant.NetNotifyTitle.DOWNLOAD.value, true, new NetworkCallback() {
                            @Override
                            public void onAllowed() {
                                // Like the pause case, but the start event leaves nextTask unset
                                // and the list is reloaded right away, not patched row by row.
                                if (dbHelper.canStartDownload(Constant.MediaType.VOICE.type)) {
                                    DownloadEvent downloadEvent = new DownloadEvent();
                                    downloadEvent.setStartUrl(storyData.getStoryUrl());
                                    EventBus.getDefault().post(downloadEvent);
                                    reloadList();
                                } else {
                                    dbHelper.setWaiting(storyLastTime);
                                    storyData.setStoryState("wait");
                                    VoiceDownloadingListFragment.this.adapter.notifyItemChanged(position);
                                    VoiceDownloadingListFragment.this.adapter.notifyItemChanged(0);
                                }
                            }

                            @Override
                            public void onDenied() {
                                reloadList();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onCompletedItemDelete(BaseQuickAdapter adapter, View view, int position) {
                // 删除下载成功的条目
                DownloadStoryData storyData = (DownloadStoryData) adapter.getData().get(position);

                // Only completed rows get the delete menu; a tap on any other row does nothing
                // here.
                if (TextUtils.equals(storyData.getStoryState(), "success")) {
                    String oldStoryUrl = storyData.getStoryUrl();
                    MenuPopupWindow mMenuView = new MenuPopupWindow(getActivity());
                    mMenuView.setItems("删除", getString(R.string.cancel));
                    mMenuView.setOnItemClickListener(new OnPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // This position is the menu index, not the list row. Index 0 is 删除,
                            // and the cancel item matches no case.
                            switch (position) {
                                case 0:
                                    String path = dbHelper.getFilePath(oldStoryUrl);
                                    File file = new File(path);

                                    LogUtil.debug("hhh---,storyUrl.." + oldStoryUrl);
                                    LogUtil.debug("hhh---,path.." + path + "..." + file.exists());
                                    if (file.exists()) {
                                        file.delete();
                                        // The enqueue id is read from the database by URL before
                                        // deleteByUrl removes that row.
                                        notifyDownloadRemoved(dbHelper.getEnqueueId(oldStoryUrl));
                                    }

                                    dbHelper.deleteByUrl(oldStoryUrl);
                                    reloadList();
                                    break;
                            }
                        }
                    });
                    mMenuView.showPopupWindow();
                }
            }

            @Override
            public void onDownloadingItemDelete(BaseQuickAdapter adapter, View view, int position) {
                // The id, key and URL are read before the menu opens, so the delete acts on the
                // row as it was when it was tapped.
                DownloadStoryData storyData = (DownloadStoryData) adapter.getData().get(position);
                String storyEnqueueId = storyData.getStoryEnqueueId();
                String storyLastTime = storyData.getStoryLastTime();
                String oldStoryUrl = storyData.getStoryUrl();

                MenuPopupWindow mMenuView = new MenuPopupWindow(getActivity());
                mMenuView.setItems("删除", getString(R.string.cancel));
                mMenuView.setOnItemClickListener(new OnPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Index 0 is the delete item; picking cancel does nothing.
                        switch (position) {
                            case 0:
                                if (TextUtils.equals(storyData.getStoryUrl(), oldStoryUrl)) {
                                    long enqueueId = -1L;
                                    if (TextUtils.isEmpty(storyEnqueueId)) {
                                        enqueueId = -1L;
                                    } else {
                                        enqueueId = Long.parseLong(storyEnqueueId);
                                        // A queued task is removed from the provider before its
                                        // file and row are dropped, the same steps
                                        // removeSelectedStories takes for each item.
                                        downloadManager.remove(new long[]{enqueueId});
                                    }

                                    String path = dbHelper.getFilePath(oldStoryUrl);
                                    File file = new File(path);

                                    LogUtil.debug("hhh---,oldStoryUrl.." + oldStoryUrl);
                                    LogUtil.debug("hhh---,path.." + path + "..." + file.exists());
                                    if (file.exists()) {
                                        file.delete();
                                        notifyDownloadRemoved(String.valueOf(enqueueId));
                                    }

                                    // The row is deleted by time key, and then the controller is
                                    // asked to continue so that another queued task can start.
                                    dbHelper.deleteByTime(storyLastTime);
                                    //通知控制器继续现在的任务
                                    DownloadEvent event = new DownloadEvent();
                                    event.setNextTask("1");
                                    EventBus.getDefault().post(event);

                                    reloadList();
                                } else {
                                    String path = dbHelper.getStoryPath(oldStoryUrl);
                                    File file = new File(path);

                                    LogUtil.debug("hhh---,oldStoryUrl.." + oldStoryUrl);
                                    LogUtil.debug("hhh---,path.." + path + "..." + file.exists());
                                    if (file.exists()) {
                                        file.delete();
                                        notifyDownloadRemoved(String.valueOf(storyEnqueueId));
                                    }

                                    dbHelper.deleteByUrl(oldStoryUrl);
                                    reloadList();
                                }
                                // 通知下载详情界面刷新适配器
                                DownloadChangedEvent changedEvent = new DownloadChangedEvent();
                                // This change event is posted after either branch so that the
                                // detail screen refreshes its adapter.
                                changedEvent.setType(Constant.MediaType.VOICE);
                                EventBus.getDefault().post(changedEvent);
                                break;
                        }
                    }
                });
                mMenuView.showPopupWindow();
            }
        });
    }

    /**
     * Empty because all data comes from the local database through reloadList, not from paged
     * requests.
     */
    @Override
    protected void requestData() {
    }

    @Override
    protected void loadMoreData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            countListener = (DownloadCountListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created lazily so that the base class and initView, which casts it to
        // DownloadListAdapter, share the same instance.
        if (adapter == null) {
            adapter = new DownloadListAdapter(getActivity(), new ArrayList<>());
        }
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Thin dividers with left and right margins, including one after the last row.
        return new DividerBuilder(getActivity())
                .colorResId(R.color.main_bg)
                .sizeResId(R.dimen.dip_0_5)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .showLastDivider()
                .build();
    }

    /**
     * The single entry point for refreshing. It reloads from the database and reports the count
     * again.
     */
    public void reloadList() {
        loadDownloadList();
    }

    @Override
    public void onEmptyClick() {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded because onStart can run many times in the fragment's life, and
        // greenrobot EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread, so reloading here is
     * safe for the adapter. The three fields are checked one by one, so one event can trigger more
     * than one branch.
     */
    public void onEventMainThread(DownloadEvent event) {
        // 发送请求,继续下一个下载任务
        if (!TextUtils.isEmpty(event.getCompleted())) {
            DownloadEvent downloadEvent = new DownloadEvent();
            downloadEvent.setNextTask("1");
            EventBus.getDefault().post(downloadEvent);
            LogUtil.debug("hhh---,我收到了从adapter传来下载完成的消息");
            scheduleRefresh();
        }
        if (!TextUtils.isEmpty(event.getStateChanged())) {
            LogUtil.debug("hhh---,我收到了从downloadThread传来下载状态改变的消息");
            // 有可能下载状态发生变化,刷新当前数据
            reloadList();

            // Order matters here. previousUpdateTime takes the old stamp before lastUpdateTime is
            // replaced. The what=2 message carries the new stamp and, 2500 ms later, compares it
            // with lastUpdateTime as it stands then.
            previousUpdateTime = lastUpdateTime;
            lastUpdateTime = System.currentTimeMillis();

            // Example: events at t=1000 and t=2000 queue messages that fire at 3500 and 4500. At
            // 3500 the stamp 1000 no longer equals lastUpdateTime, which is 2000, so it is
            // skipped. At 4500 the stamp 2000 matches and the list reloads once.
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = lastUpdateTime;
            handler.sendMessageDelayed(message, 2500);
        }
        // A failure triggers only a delayed reload so that the row can show its error state.
        if (!TextUtils.isEmpty(event.getFailed())) {
            // 下载失败,再次现实
            LogUtil.debug("hhh---,我收到了从downloadThread传来下载失败的消息");
            scheduleRefresh();
        }

    }

    @Override
    public void onResume() {
        // Every return to the screen reloads from the database, picking up changes made while it
        // was hidden.
        super.onResume();
        // 当界面重新显示时，刷新adapter
        reloadList();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initView registered. If initView never ran,
        // downloadReceiver is null here.
        getActivity().unregisterReceiver(downloadReceiver);
        // Unregistering happens in onDestroy, not in a matching onStop, so events keep arriving
        // while the fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

}
