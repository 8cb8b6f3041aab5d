/*
 * Shows the video download queue stored in MyDownloadDBHelper as a list with one header row, and
 * lets the user start or pause everything, toggle a single item, delete items or clear the list,
 * and open a finished video. Each action updates the helper's records, asks the DownloadManager
 * wrapper for the live status or pauses and removes its entries, and posts DownloadEvent,
 * DownloadChangedEvent or DownloadCompleteEvent on EventBus for other components. The list is
 * rebuilt from the database in three ways: at once through refreshList, 100 ms later through
 * scheduleRefresh and refreshHandler message 1, and through message 2, which fires 2.5 s after the
 * last state-change event. Setup happens in initView, and teardown of the broadcast receiver and
 * EventBus subscription happens in onDestroy.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.ServiceUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.story.StoryApp;
import com.obdeno.story.StoryDownloadService;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.AnimUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.VideoDetailActivity;
import com.obdeno.story.event.DownloadChangedEvent;
import com.obdeno.story.event.DownloadCompleteEvent;
import com.obdeno.story.event.DownloadEvent;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.v.adapter.DownloadItemListener;
import com.obdeno.story.mvp.v.adapter.DownloadListAdapter;
import com.obdeno.story.mvp.v.base.PermissionCallback;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.DialogUtil.QbbDialog;
import com.jalmerio.story.R;

import java.io.File;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

/**
 * 下载状态页面
 */
public class VideoDownloadingListFragment extends BaseRefreshListFragment {

    /**
     * Source of every row shown and of the per-item state strings; created in initView before
     * registerReceivers, which already reads from it.
     */
    MyDownloadDBHelper downloadDbHelper;
    /**
     * Wrapper over the download content provider, built from this activity's ContentResolver and
     * package name; used to read status and to pause, restart and remove entries by enqueue id.
     */
    DownloadManager downloadManager;
    /**
     * One query object shared by every status lookup; each use calls setFilterById first, so a
     * filter left by an earlier click is always replaced.
     */
    DownloadManager.Query downloadQuery;
    private DownloadListAdapter downloadAdapter;
    /**
     * Created and registered in registerReceivers and unregistered in onDestroy; the same instance
     * must be passed to both calls.
     */
    private DownloadReceiver receiver;
    /**
     * Overwritten each time the "start all" path is allowed by the network check; only read right
     * after being set.
     */
    boolean serviceRunning;
    /**
     * The host activity cast in onAttach; told the number of download records each time the list
     * is reloaded.
     */
    private DownloadCountListener articleListener;
    /**
     * Timestamp of the latest state-change event; the 2.5 s delayed message refreshes only if it
     * still carries this same value.
     */
    long lastRefreshTime = 0L;
    /**
     * Receives the old lastRefreshTime whenever a new state-change event arrives.
     */
    long previousRefreshTime = 0L;
    /**
     * Left empty because initView turns pull-to-refresh off.
     */
    @Override
    protected void onPullRefresh() {
    }

    /**
     * Left empty because paging and load-more are turned off in initView.
     */
    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void initView() {

        // Sets the background colour before the base class shows the list.
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        //下载列表页面需求没有分页下拉刷新上拉加载更多
        setRefreshEnabled(false);
        // Together with the two calls around it, this gives a static list that only changes
        // through refreshList.
        setLoadMoreEnabled(false);
        setPageEnabled(false);
        // Starts StoryDownloadService with a "justOpen" extra whose value is an empty string, so
        // the service is up before the user acts on the list.
        StoryApp.getInstance().startService(new Intent().putExtra("justOpen" , "").setClass(StoryApp.getInstance() , StoryDownloadService.class));
        // Must come before registerReceivers, because that method calls loadDownloadList, which
        // reads from this helper.
        downloadDbHelper = new MyDownloadDBHelper(this.getActivity());
        downloadManager=new DownloadManager(this.getActivity().getContentResolver(), this.getActivity().getPackageName());
        downloadQuery = new DownloadManager.Query();
        registerReceivers();
        // The cast needs the base class's adapter to be the DownloadListAdapter that getAdapter
        // creates.
        downloadAdapter = (DownloadListAdapter) adapter;
        downloadAdapter.setDownloadItemListener(new DownloadItemListener() {
            /**
             * 停止下载或者开始所有
             */
            @Override
            public void onToggleAllClick(BaseQuickAdapter adapter, View view, int position) {
                AnimUtil.playClickAnim(getActivity() , view, false , 300L);
                // Decides the direction of the toggle: if another video download may start, the
                // button starts everything; otherwise it pauses everything.
                if (downloadDbHelper.canStartDownload(Constant.MediaType.VIDEO.type)){
                    LogUtil.debug("hhh---,全部开始--可以立即下载");
                    NetworkChecker.check(getActivity() , Constant.NetNotifyTitle.DOWNLOAD.value , true , new NetworkCallback() {
                        @Override
                        public void onAllowed() {
                            // Looks up the provider download service by its fully qualified class
                            // name string, so that string must match the service class if the
                            // class is moved or renamed.
                            serviceRunning = ServiceUtil.isServiceRunning(getActivity() , "com.obdeno.common.providers.downloads.DownloadProvidersService");
                            String downloadId = Constant.getDownloadId();
                            LogUtil.debug("hhh---,全部开始--downloadId..."+downloadId);
                            //服务没有运行并且downloadId不为空时启动服务
                            if (!serviceRunning&&!TextUtils.isEmpty(downloadId)){
                                Intent intent = new Intent();
                                intent.setClass(getActivity() , DownloadProvidersService.class);
                                getActivity().startService(intent);
                                downloadDbHelper.updateDownloadId(downloadId);
                                downloadDbHelper.resumeAll();
                                refreshList();
                                LogUtil.debug("hhh---,全部开始--服务没有运行");
                            }else{
                                downloadDbHelper.startAll();
                                DownloadEvent event = new DownloadEvent();
                                event.setStartNext("1");
                                EventBus.getDefault().post(event);
                                refreshList();
                                LogUtil.debug("hhh---,全部开始--服务已经运行");
                            }
                            // Queues a second reload 100 ms later, in addition to the immediate
                            // refreshList above, so states that change just after the start
                            // request also reach the list.
                            scheduleRefresh();
                        }

                        @Override
                        public void onDenied() {
                            //如果权限不足，直接刷新列表
                            refreshList();
                        }
                    });
                }else{
                    LogUtil.debug("hhh---,全部暂停");
                    // The pause path expects the helper to return a numeric enqueue id here,
                    // because Long.parseLong throws NumberFormatException on an empty or
                    // non-numeric string.
                    String enqueueIdText = downloadDbHelper.getDownloadingEnqueueId();
                    downloadQuery.setFilterById(Long.parseLong(enqueueIdText));
                    Cursor cursor = downloadManager.query(downloadQuery);
                    // Stays 0 when the provider has no row for the id; then neither branch below
                    // runs and only the database records are paused.
                    int status = 0;
                    if (cursor.moveToNext()) {
                        status =
                                cursor.getInt(
                                        cursor.getColumnIndex(
                                                "status"));
                    }
                    cursor.close();
                    // 2: 下载中，8: 下载成功
                    if (status==2){
                        // Only a running transfer (status 2) is paused in the provider. A transfer
                        // that has already finished (status 8) is recorded as completed instead,
                        // so it is not listed as paused.
                        downloadManager.pause(Long.parseLong(enqueueIdText));
                    }else if (status==8){
                        downloadDbHelper.markCompleted(enqueueIdText);
                    }
                    downloadDbHelper.pauseAll();
                    DownloadChangedEvent changedEvent = new DownloadChangedEvent();
                    changedEvent.setType(Constant.MediaType.VIDEO);
                    // Sent after pauseAll so listeners see the VIDEO records already paused.
                    EventBus.getDefault().post(changedEvent);
                }
                // Runs for both directions; in the start direction the network callbacks may also
                // reload the list on their own.
                refreshList();
            }

            @Override
            public void onClearAllClick(BaseQuickAdapter adapter, View view, int position) {
                // The OK button only closes the dialog; the other button is the one that clears
                // everything and posts the change event.
                final QbbDialog dialog = DialogUtil.createConfirmDialog(getActivity() , "确定清空全部下载任务？" ,"" , "取消" , "确定");
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes each download and its file, then reloads once; the VIDEO change
                        // event is posted only after deleteStories returns.
                        deleteStories(adapter);
                        DownloadChangedEvent changedEvent = new DownloadChangedEvent();
                        changedEvent.setType(Constant.MediaType.VIDEO);
                        EventBus.getDefault().post(changedEvent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            /**
             * 根据条目的下载状态处理点击
             */
            @Override
            public void onItemStateClick(BaseQuickAdapter adapter, View view, int position) {
                AnimUtil.playClickAnim(getActivity() , view, false , 300L);
                // A negative adapter position is ignored so the get below does not throw
                // IndexOutOfBoundsException.
                if (position<0){
                    LogUtil.debug("hhh---,点击位置小于零了,防止越界异常崩溃,该次点击无效");
                    return;
                }
                final DownloadStoryData data = (DownloadStoryData) adapter.getData().get(position);
                String storyEnqueueId = data.getStoryEnqueueId();
                final long enqueueId;
                // An empty enqueue id stands for an item never handed to the provider; -1 is used
                // as the id then, and a status lookup with it is expected to find no row.
                if (TextUtils.equals(storyEnqueueId , "")){
                    enqueueId = -1 ;
                }else{
                   enqueueId = Long.parseLong(storyEnqueueId);
                }
                final String storyLastTime = data.getStoryLastTime();
                // The item's state string picks the action: "download" pauses, "wait" moves to
                // paused, "pause" and "error" try to start again, "success" opens the video, and
                // any other value does nothing.
                switch (data.getStoryState()){
                    //下载过程中暂停下载
                    case "download":
                            downloadQuery.setFilterById(enqueueId);
                            Cursor cursor = downloadManager.query(downloadQuery);
                            // Stays 0 if the provider has no row, so neither branch below runs,
                            // but the record is still paused by its last-time key.
                            int state = 0;
                            if (cursor.moveToNext()) {
                                state =
                                        cursor.getInt(
                                                cursor.getColumnIndex(
                                                        "status"));
                            }
                            cursor.close();
                        LogUtil.debug("hhh---,download---state..."+state);
                            if (state==2){
                                //下载中停止下载
                                downloadManager.pause(enqueueId);
                            }else if (state==16){
                                //下载失败：重新开始后暂停
                                downloadManager.restart(enqueueId);
                                downloadManager.pause(enqueueId);
                            }
                            // Records are addressed by their last-time value here, while the
                            // provider is addressed by enqueue id.
                            downloadDbHelper.pauseByLastTime(storyLastTime);
                            DownloadEvent event = new DownloadEvent();
                            event.setStartNext("1");
                            // The event carries startNext set to "1" after this item is paused, so
                            // the item's place in the queue can pass to another download.
                            EventBus.getDefault().post(event);
                            refreshList();
                        break;
                    case "wait":
                        downloadDbHelper.pauseByLastTime(storyLastTime);
                        // Changes the in-memory item and redraws just that row and the header at
                        // index 0, without reloading from the database.
                        data.setStoryState("pause");
                        VideoDownloadingListFragment.this.adapter.notifyItemChanged(position);
                        // Index 0 is the header row that loadDownloadList inserts whenever the
                        // list has items, so it is redrawn because one item changed state.
                        VideoDownloadingListFragment.this.adapter.notifyItemChanged(0);
                        break;
                    case "pause":
                        NetworkChecker.check(getActivity() , Constant.NetNotifyTitle.DOWNLOAD.value , true , new NetworkCallback() {
                            @Override
                            public void onAllowed() {
                                downloadQuery.setFilterById(enqueueId);
                                Cursor cursor = downloadManager.query(downloadQuery);
                                // The status read here only goes to the log; whether to start is
                                // decided by canStartDownload below.
                                int state = -1;
                                if (cursor.moveToNext()) {
                                    state =
                                            cursor.getInt(
                                                    cursor.getColumnIndex(
                                                            "status"));
                                }
                                cursor.close();
                                LogUtil.debug("hhh---,pause---state..."+state);
                                if (downloadDbHelper.canStartDownload(Constant.MediaType.VIDEO.type)){
                                    DownloadEvent event = new DownloadEvent();
                                    // The download is requested by URL through the event, with
                                    // startNext set to an empty string so the start targets this
                                    // item.
                                    event.setStartUrl(data.getStoryUrl());
                                    event.setStartNext("");
                                    EventBus.getDefault().post(event);
                                    // The row is set to "download" in memory at once;
                                    // scheduleRefresh then reloads the real state from the
                                    // database 100 ms later.
                                    data.setStoryState("download");
                                    VideoDownloadingListFragment.this.adapter.notifyItemChanged(position);
                                    VideoDownloadingListFragment.this.adapter.notifyItemChanged(0);
                                    scheduleRefresh();
                                    LogUtil.debug("hhh---,pause可以立刻下载");
                                }else{
                                    // With no free slot, the item is only marked waiting in the
                                    // database and in the row.
                                    downloadDbHelper.waitByLastTime(storyLastTime);
                                    data.setStoryState("wait");
                                    VideoDownloadingListFragment.this.adapter.notifyItemChanged(position);
                                    VideoDownloadingListFragment.this.adapter.notifyItemChanged(0);
                                    LogUtil.debug("hhh---,pause不能立刻下载");
                                }
                            }

                            @Override
                            public void onDenied() {
                                //如果权限不足，刷新页面
                                refreshList();
                            }
                        });
                        break;
                    case "error":
                        NetworkChecker.check(getActivity() , Constant.NetNotifyTitle.DOWNLOAD.value , true , new NetworkCallback() {
                            @Override
                            public void onAllowed() {
                                //权限OK，
                                if (downloadDbHelper.canStartDownload(Constant.MediaType.VIDEO.type)){
                                    DownloadEvent event = new DownloadEvent();
                                    event.setStartUrl(data.getStoryUrl());
                                    // Unlike the "pause" case, no startNext value is set on this
                                    // event, and the list is reloaded at once instead of through
                                    // scheduleRefresh.
                                    EventBus.getDefault().post(event);
                                    refreshList();
                                }else{
                                    downloadDbHelper.waitByLastTime(storyLastTime);
                                    data.setStoryState("wait");
                                    VideoDownloadingListFragment.this.adapter.notifyItemChanged(position);
                                    VideoDownloadingListFragment.this.adapter.notifyItemChanged(0);
                                }
                            }

                            @Override
                            public void onDenied() {
                                //如果权限不足，刷新页面
                                refreshList();
                            }
                        });
                        break;
                    case "success":
                        // An empty local path means the file record is gone, so the entry is
                        // deleted and the user is told the video file cannot be found.
                        final String path = downloadDbHelper.getLocalPathByUrl(data.getStoryUrl());
                        if (TextUtils.isEmpty(path)) {
                            downloadDbHelper.deleteByLastTime(storyLastTime);
                            refreshList();
                            ToastUtil.show("找不到视频文件");
                        } else if (!new File(path).canRead()) {
                            requestPermission((BaseActivity) getActivity(), Constant.PERMISSONURL.EXTRA_STORY.value, "",
                                    100, new PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            //没有json时构造数据
                                            if (StringUtil.isEmpty(data.getStoryJson())){
                                                AudioInfo audioInfo = new AudioInfo();
                                                audioInfo.setTitle(data.getStoryName());
                                                audioInfo.setStoryId(StringUtil.toInt(data.getStoryId()));
                                                audioInfo.setStoryVId(StringUtil.toInt(data.getStoryVersion()));
                                                audioInfo.setPosithon(0);
                                                audioInfo.setDownloaded(true);
                                                audioInfo.setCurrentVId(StringUtil.toInt(data.getStoryVersion()));
                                                audioInfo.setNiceName(data.getHostName());
                                                audioInfo.setPath(data.getStoryUrl());
                                                PlayStoryReturn.Story story = new PlayStoryReturn.Story();
                                                story.setTitle(data.getStoryTitle());
                                                story.setStoryId(StringUtil.toInt(data.getStoryId()));
                                                story.setUrl(data.getStoryUrl());
                                                story.setContent("");
                                                audioInfo.setStory(story);
                                                // Only the in-memory item receives the generated
                                                // JSON, so later clicks on the same row reuse it
                                                // until the list is reloaded.
                                                data.setStoryJson(new Gson().toJson(audioInfo));
                                            }
                                            // Opens the detail screen on the local file path found
                                            // above, along with the story id and JSON.
                                            VideoDetailActivity.startWithLocalFile(getActivity(), data.getStoryId(), data.getStoryJson(), path);
                                        }

                                        @Override
                                        public void onDenied() {
                                            Toast.makeText(getActivity(), Constant.PERMISSONURL.EXTRA_STORY.errorMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } else {
                            // Same JSON building as in the permission callback, used when the file
                            // is readable right away.
                            if (StringUtil.isEmpty(data.getStoryJson())){
                                AudioInfo audioInfo = new AudioInfo();
                                audioInfo.setTitle(data.getStoryName());
                                audioInfo.setStoryId(StringUtil.toInt(data.getStoryId()));
                                audioInfo.setStoryVId(StringUtil.toInt(data.getStoryVersion()));
                                audioInfo.setPosithon(0);
                                audioInfo.setDownloaded(true);
                                audioInfo.setCurrentVId(StringUtil.toInt(data.getStoryVersion()));
                                audioInfo.setNiceName(data.getHostName());
                                audioInfo.setPath(data.getStoryUrl());
                                PlayStoryReturn.Story story = new PlayStoryReturn.Story();
                                story.setTitle(data.getStoryTitle());
                                story.setStoryId(StringUtil.toInt(data.getStoryId()));
                                story.setUrl(data.getStoryUrl());
                                story.setContent("");
                                audioInfo.setStory(story);
                                data.setStoryJson(new Gson().toJson(audioInfo));
                            }
                            VideoDetailActivity.startWithLocalFile(getActivity(), data.getStoryId(), data.getStoryJson(), path);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDeleteCompletedClick(BaseQuickAdapter adapter, View view, int position) {
                DownloadStoryData data = (DownloadStoryData) adapter.getData().get(position);
                // The delete menu appears only for finished items; long-pressing an item in any
                // other state does nothing.
                if (TextUtils.equals(data.getStoryState() , "success")) {
                    final String storyUrl = data.getStoryUrl();
                    MenuPopupWindow popup = new MenuPopupWindow(getActivity());
                    popup.setItems("删除" , getString(R.string.cancel));
                    popup.setOnItemClickListener(new OnPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 0:
                                    //删除下载好的本地文件，并刷新列表
                                    final String path = downloadDbHelper.getSavePathByUrl(storyUrl);
                                    File file = new File(path);
                                    LogUtil.debug("hhh---,storyUrl.."+storyUrl);
                                    LogUtil.debug("hhh---,path.."+path+"..."+file.exists());
                                    if (file.exists()){
                                        file.delete();
                                        // postDeleteEvent looks the record up by enqueue id, so it
                                        // is called while the row still exists, before deleteByUrl
                                        // removes it below.
                                        postDeleteEvent(downloadDbHelper.getEnqueueIdByUrl(storyUrl));
                                    }
                                    // The database row is removed even when the file is already
                                    // missing.
                                    downloadDbHelper.deleteByUrl(storyUrl);
                                    refreshList();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    popup.showPopupWindow();
                }
            }

            /**
             * 删除数据并删除本地文件
             */
            @Override
            public void onDeleteItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's id, last-time key and URL are captured before the popup opens, so the
                // menu callback acts on the row that was long-pressed.
                final DownloadStoryData data = (DownloadStoryData) adapter.getData().get(position);
                final String storyEnqueueId = data.getStoryEnqueueId();
                final String storyLastTime = data.getStoryLastTime();
                final String storyUrl = data.getStoryUrl();
                MenuPopupWindow popup = new MenuPopupWindow(getActivity());
                popup.setItems("删除" , getString(R.string.cancel));
                popup.setOnItemClickListener(new OnPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                //删除本地文件，并刷新列表
                                if (TextUtils.equals(data.getStoryUrl(),storyUrl)){
                                    // Becomes -1 when no provider id was stored; in that case
                                    // nothing is removed from the DownloadManager, and
                                    // postDeleteEvent receives "-1".
                                    long enqueueId =0;
                                    if (TextUtils.isEmpty(storyEnqueueId)){
                                        enqueueId = -1;
                                    }else {
                                        enqueueId = Long.parseLong(storyEnqueueId);
                                        // Removes the provider entry first, so the transfer stops
                                        // before the file and the record are deleted.
                                        downloadManager.remove(new long[]{enqueueId});
                                    }
                                    final String path = downloadDbHelper.getSavePathByUrl(storyUrl);
                                    File file = new File(path);
                                    LogUtil.debug("hhh---,oldStoryUrl.."+storyUrl);
                                    LogUtil.debug("hhh---,path.."+path+"..."+file.exists());
                                    if (file.exists()){
                                        file.delete();
                                        // Called before deleteByLastTime so the record can still
                                        // be found by its enqueue id.
                                        postDeleteEvent(String.valueOf(enqueueId));
                                    }
                                    downloadDbHelper.deleteByLastTime(storyLastTime);
                                    DownloadEvent event = new DownloadEvent();
                                    event.setStartNext("1");
                                    // After deleting a row, this startNext event lets the queue
                                    // move on to the next download.
                                    EventBus.getDefault().post(event);
                                    refreshList();
                                }else {
                                    final String path = downloadDbHelper.getLocalPathByUrl(storyUrl);
                                    File file = new File(path);
                                    LogUtil.debug("hhh---,oldStoryUrl.."+storyUrl);
                                    LogUtil.debug("hhh---,path.."+path+"..."+file.exists());
                                    if (file.exists()){
                                        file.delete();
                                        postDeleteEvent(String.valueOf(storyEnqueueId));
                                    }
                                    downloadDbHelper.deleteByUrl(storyUrl);
                                    refreshList();
                                }
                                DownloadChangedEvent changedEvent = new DownloadChangedEvent();
                                changedEvent.setType(Constant.MediaType.VIDEO);
                                // Posted after either path so listeners count the VIDEO downloads
                                // again.
                                EventBus.getDefault().post(changedEvent);
                                break;
                            default:
                                break;
                        }

                    }
                });
                popup.showPopupWindow();
            }

        });
    }

    /**
     * Every download row in the adapter, not the 35 header, is processed, and a queue-advance
     * event is posted per item. The list is reloaded once, after the loop.
     */
    private void deleteStories(BaseQuickAdapter adapter) {
        // Adapter data is not touched inside the loop; only database rows and files are deleted,
        // so the indices stay stable until the single refreshList at the end.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i) instanceof DownloadStoryData) {
                DownloadStoryData data = (DownloadStoryData) adapter.getData().get(i);
                // Type 35 is the header row that loadDownloadList adds; it has no download behind
                // it and is skipped.
                if (data.getItemType() == 35) {
                    continue;
                }
                final String storyEnqueueId = data.getStoryEnqueueId();
                final String storyLastTime = data.getStoryLastTime();
                final String storyUrl = data.getStoryUrl();
                if (TextUtils.equals(data.getStoryUrl(),storyUrl)){
                    long enqueueId=0;
                    if (TextUtils.isEmpty(storyEnqueueId)){
                        enqueueId = -1;
                    }else {
                        enqueueId = Long.parseLong(storyEnqueueId);
                        // As in onDeleteItemClick: the provider entry is removed only when an id
                        // is stored, and -1 is used otherwise.
                        downloadManager.remove(new long[]{enqueueId});
                    }
                    final String path = downloadDbHelper.getSavePathByUrl(storyUrl);
                    File file = new File(path);
                    LogUtil.debug("hhh---,oldStoryUrl.."+storyUrl);
                    LogUtil.debug("hhh---,path.."+path+"..."+file.exists());
                    if (file.exists()){
                        file.delete();
                        // Runs before deleteByLastTime so the complete event still carries the
                        // record looked up by this id.
                        postDeleteEvent(String.valueOf(enqueueId));
                    }
                    downloadDbHelper.deleteByLastTime(storyLastTime);
                    DownloadEvent event = new DownloadEvent();
                    event.setStartNext("1");
                    // One startNext event is posted for every deleted item, so with three items
                    // the queue receives three such events.
                    EventBus.getDefault().post(event);
                }else {
                    final String path = downloadDbHelper.getLocalPathByUrl(storyUrl);
                    File file = new File(path);
                    LogUtil.debug("hhh---,oldStoryUrl.."+storyUrl);
                    LogUtil.debug("hhh---,path.."+path+"..."+file.exists());
                    if (file.exists()){
                        file.delete();
                        postDeleteEvent(String.valueOf(storyEnqueueId));
                    }
                    downloadDbHelper.deleteByUrl(storyUrl);
                }
            }
        }
        refreshList();
    }

    private void registerReceivers() {
        // Loads the list before the receiver is registered, so the first broadcast finds rows to
        // refresh.
        loadDownloadList();
        IntentFilter filter = new IntentFilter();
        // Listens for the platform download-complete broadcast and a "FINISH_SELF" action; both go
        // to DownloadReceiver, which is given this fragment.
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        filter.addAction("FINISH_SELF");
        receiver = new DownloadReceiver(this);
        getActivity().registerReceiver(receiver,filter);
        // Queues a second load 100 ms after the first, in case the service just started in
        // initView has not yet written its records.
        scheduleRefresh();
        // The false flag is passed where the user-triggered checks pass true; if the network is
        // denied, every task is stopped and the list reloads.
        NetworkChecker.check(getActivity() , Constant.NetNotifyTitle.DOWNLOAD.value , false, new NetworkCallback() {
            @Override
            public void onAllowed() {
            }

            @Override
            public void onDenied() {
                downloadDbHelper.stopAllTasks();
                refreshList();
            }
        });
        // Storage permission is requested only when there are download tasks; a refusal only shows
        // a toast.
        if (downloadDbHelper.hasDownloadTasks()) {
            requestPermission((BaseActivity) getActivity(), Constant.PERMISSONURL.EXTRA_STORY.value, "",
                    100, new PermissionCallback() {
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


    private void loadDownloadList() {
        // Each call reads the current VIDEO records again; the adapter keeps no state of its own
        // between reloads.
        ArrayList<DownloadStoryData> list = downloadDbHelper.getDownloadList(Constant.MediaType.VIDEO.type);
        if (articleListener != null) {
            // The count is taken before the header is added, so 3 records report 3, although the
            // list then holds 4 entries.
            articleListener.onCountChanged(Constant.MediaType.VIDEO, list.size());
        }
        // An empty list gets no header, so the empty list goes to setListData as it is.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // 34: 下载条目
                list.get(i).setItemType(34);
            }
            DownloadStoryData bean = new DownloadStoryData();
            // 35: 列表头部
            bean.setItemType(35);
            // The header is inserted at index 0, which is why the row handlers redraw position 0
            // whenever an item changes state.
            list.add(0, bean);
        }
        setListData(list, list.size(), true);
    }


    /**
     * 开启一个线程，sleep 100ms，然后发送刷新列表的消息给handler
     */
    final void scheduleRefresh() {
        // The 100 ms wait runs on a new background thread; the reload itself happens where
        // refreshHandler handles message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
               SystemClock.sleep(100);
                Message message = refreshHandler.obtainMessage();
                message.what = 1;
                refreshHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Reads the record for the given enqueue id from the helper and posts it in a
     * DownloadCompleteEvent; the string is passed through unchanged, so -1 becomes "-1".
     */
    private void postDeleteEvent(String enqueueId){
        DownloadCompleteEvent completeEvent = new DownloadCompleteEvent();
        completeEvent.setData(downloadDbHelper.getByEnqueueId(""+enqueueId));
        EventBus.getDefault().post(completeEvent);
    }
    /**
     * 处理刷新列表的消息
     */
    Handler refreshHandler = new Handler() {
        // Messages 1 and 2 are the only codes the fragment sends here; any other code is ignored.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    refreshList();
                    LogUtil.debug("hhh---,收到请求刷新页面消息了");
                    break;
                case 2:
                    // Message 2 is posted 2.5 s after each state-change event. It refreshes only
                    // when no later event has changed lastRefreshTime since it was posted.
                    if (msg.obj instanceof Long&&lastRefreshTime==((Long) msg.obj).longValue()){
                        refreshList();
                        LogUtil.debug("hhh---,thread有段时间没更新数据了,手动刷一下");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            articleListener = (DownloadCountListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created on first request and then reused, so the base class and initView work with the
        // same adapter instance.
        if (downloadAdapter == null)
            downloadAdapter = new DownloadListAdapter(getActivity(), new ArrayList<>());
        return downloadAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerBuilder(getActivity()).colorResId(R.color.main_bg).sizeResId(R.dimen.dip_0_5)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin).build();
    }

    /**
     * Public entry point for a full reload from the database; other components can call it.
     */
    public void refreshList() {
        loadDownloadList();
    }

    /**
     * Left empty, so an empty list shows whatever the base class provides.
     */
    @Override
    public void onLoadEmpty() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps repeated onStart calls from registering twice;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 收到下载事件
     * @param event 下载事件
     */
    public void onEventMainThread(DownloadEvent event) {
        // EventBus delivers events to methods named onEventMainThread on the main thread, so list
        // and adapter calls are allowed here.
        if (!TextUtils.isEmpty(event.getComplete())){
            // A completion is answered with a startNext event so the next queued download can
            // begin, and the list is reloaded 100 ms later.
            DownloadEvent refreshEvent = new DownloadEvent();
            refreshEvent.setStartNext("1");
            EventBus.getDefault().post(refreshEvent);
            LogUtil.debug("hhh---,我收到了从adapter传来下载完成的消息");
            scheduleRefresh();
        }
        if (!TextUtils.isEmpty(event.getStateChanged())){
            LogUtil.debug("hhh---,我收到了从downloadThread传来下载状态改变的消息");
            refreshList();
            // Each event reloads at once and then schedules a check 2.5 s later. If events arrive
            // at t=1000 and t=2000, the message sent for 1000 sees lastRefreshTime 2000 and does
            // nothing, and only the message for 2000, handled at 4500, reloads again.
            previousRefreshTime = lastRefreshTime;
            lastRefreshTime = System.currentTimeMillis();
            Message message = refreshHandler.obtainMessage();
            message.what = 2;
            message.obj = lastRefreshTime;
            // Schedules the 2.5 s check for message 2, carrying the timestamp set just above.
            refreshHandler.sendMessageDelayed(message,2500L);
        }
        // A failure only schedules the 100 ms reload, so the row shows its error state.
        if (!TextUtils.isEmpty(event.getFailed())){
            LogUtil.debug("hhh---,我收到了从downloadThread传来下载失败的消息");
            scheduleRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, because downloads keep changing state while it
        // is hidden.
        refreshList();
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in registerReceivers and the EventBus registration in onStart.
        getActivity().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

}
