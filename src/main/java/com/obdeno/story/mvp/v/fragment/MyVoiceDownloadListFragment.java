/*
 * Shows the voice downloads stored through MyDownloadDBHelper as one recycler list and lets the
 * user play, delete or batch-manage them. reloadDownloadList queries the downloading, waiting and
 * completed voice records. It marks completed rows as type 37, puts a type 39 header first and
 * inserts a type 41 entry for pending work, then passes the list to showData. Click handlers
 * switch on the item view type, and manage mode (header type 48) uses the select flag on each
 * DownloadStoryData to drive the bottom delete button. EventBus events trigger reloads on the main
 * thread, and the host context must implement DownloadCountListener to receive the completed
 * count.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.story.AnimUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.PlayerController;
import com.obdeno.story.event.DownloadChangedEvent;
import com.obdeno.story.event.DownloadCompleteEvent;
import com.obdeno.story.event.DownloadEvent;
import com.obdeno.story.event.PlayAlbumEvent;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.v.DownloadingActivity;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.adapter.DownloadListAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.view.DialogUtil;
import com.jalmerio.story.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

/**
 * List fragment whose rows are all built by reloadDownloadList rather than by the base class
 * paging hooks, which are left empty here.
 */
public class MyVoiceDownloadListFragment extends BaseRefreshListFragment {
    /**
     * Bound in initExtras. Every reload hides it, and it is made visible only when the header's
     * manage button switches the list into manage mode.
     */
    TextView deleteButton;
    /**
     * Created in initView just before the first reload. Every query, file lookup and record
     * deletion in this fragment goes through it.
     */
    MyDownloadDBHelper downloadDbHelper;
    /**
     * Assigned from the host context in onAttach. Each reload passes it the number of completed
     * voice records.
     */
    private DownloadCountListener articleListener;//下载故事数量的监听

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_del;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_download;
    }

    @Override
    protected void initView() {
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The list never comes from requestData or loadMoreData, so the start load and both pull
        // gestures are turned off.
        setLoadOnStart(false);
        setPullDownEnable(false);
        setPullUpEnable(false);
        // Batch delete in manage mode. A confirmation appears only if some selected row is not the
        // type 48 header, because select-all also sets the header's own select flag.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Becomes true at the first selected non-header row; the loop keeps scanning but
                // the result cannot change.
                boolean isCheck = false;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) instanceof DownloadStoryData) {
                        DownloadStoryData data = (DownloadStoryData) adapter.getData().get(i);
                        if (data.isSelect()) {
                            // 48：管理状态下的标题栏
                            if (data.getItemType() != 48) {
                                isCheck = true;
                            }
                        }
                    }
                }
                // With nothing selected, a click on the button does nothing at all.
                if (isCheck) {
                    final DialogUtil.QbbDialog dialog = DialogUtil.createConfirmDialog(getActivity()
                            , "确定删除？", "", "取消", "确定");
                    // This button only closes the dialog; the deletion is wired to the other
                    // button below.
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                    dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes the local file and the database record for each selected row
                            // that is not the header, removing the row from the adapter as it
                            // goes.
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                if (adapter.getData().get(i) instanceof DownloadStoryData) {
                                    DownloadStoryData data = (DownloadStoryData) adapter.getData().get(i);
                                    if (data.isSelect()) {
                                        if (data.getItemType() != 48) {
                                            String storyUrl = data.getStoryUrl();
                                            // For each row, the path is read from the helper
                                            // first, then the file is removed, and only then is
                                            // the record for the same url deleted.
                                            String path = downloadDbHelper.getLocalPath(storyUrl);
                                            File file = new File(path);
                                            LogUtil.debug("hhh---,storyUrl.." + storyUrl);
                                            LogUtil.debug("hhh---,path.." + path + "..." + file.exists());
                                            // A file that is already missing is skipped, but its
                                            // record and row are still removed.
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            downloadDbHelper.deleteRecord(storyUrl);
                                            adapter.remove(i);
                                            // adapter.remove(i) shifts later rows left by one, so
                                            // i is stepped back to revisit the same index.
                                            // Example: with selected rows at 2 and 3, removing 2
                                            // moves the old 3 into slot 2, i becomes 1, and the
                                            // loop's i++ checks slot 2 again.
                                            i = i - 1;
                                        }
                                    }
                                }
                            }
                            // One refresh after the whole loop instead of one per removed row.
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();

                            //刷新已下载的条数---开始
                            if (!hasDownloadedItems()) {
                                //如果没有下载的内容，就退出DownLoadManage
                                reloadDownloadList();
                                // If no type 37 row is left, the list is rebuilt from the database
                                // (which also leaves manage mode) and the button is hidden again.
                                deleteButton.setVisibility(View.GONE);
                            }
                            //最后更新删除按钮的颜色
                            updateDeleteButtonColor();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Must exist before reloadDownloadList, which queries it straight away.
        downloadDbHelper = new MyDownloadDBHelper(getActivity());
        reloadDownloadList();
        // Plain row clicks and child view clicks are both dispatched on the row's item view type.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                switch (adapter.getItemViewType(position)) {
                    // A completed story row. Its ids and title become the main AudioInfo, and
                    // every type 37 row with a positive story id becomes the playback queue.
                    case 37:
                        //点击故事item
                        DownloadStoryData downloadedData = (DownloadStoryData) adapter.getData().get(position);
                        Story story = new Story();
                        story.setStoryId(StringUtil.toInt(downloadedData.getStoryId()));
                        story.setTitle(downloadedData.getStoryName());
                        story.setVersionId(StringUtil.toInt(downloadedData.getStoryVersion()));
                        AudioInfo mainAudioInfo = new AudioInfo();
                        mainAudioInfo.setStoryId(story.getStoryId());
                        mainAudioInfo.setTitle(story.getTitle());
                        mainAudioInfo.setStoryVId(story.getVersionId());

                        List<AudioInfo> otherAudioInfos = new ArrayList<>();
                        // The clicked row is itself a type 37 row, so it also lands in the queue
                        // as long as its id is above zero.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i) instanceof DownloadStoryData) {
                                DownloadStoryData temp = (DownloadStoryData) adapter.getData().get(i);
                                int id = StringUtil.toInt(temp.getStoryId());
                                if (id > 0 && temp.getItemType() == 37) {
                                    AudioInfo audioInfo = new AudioInfo();
                                    audioInfo.setStoryId(StringUtil.toInt(temp.getStoryId()));
                                    audioInfo.setTitle(temp.getStoryName());
                                    audioInfo.setStoryVId(StringUtil.toInt(temp.getStoryVersion()));
                                    otherAudioInfos.add(audioInfo);
                                }
                            }
                        }
                        // Starts list-loop playback of the queue from the clicked story, and then
                        // opens the play screen for the same story.
                        PlayerController.play(MyVoiceDownloadListFragment.this.getActivity(), otherAudioInfos, mainAudioInfo, true, PlayMode.ListLoop);
                        //除了上面的音频序列播放，下面启动新的activity
                        StoryPlayActivity.launch(MyVoiceDownloadListFragment.this.getActivity(), Integer.parseInt(downloadedData.getStoryId()), Integer
                                        .parseInt(downloadedData.getStoryVersion())
                                , StringUtil.restore(downloadedData.getStoryName()), downloadedData.getStoryJson());
                        break;
                    // The single "downloading" entry opens the downloading screen filtered to
                    // voice content.
                    case 41:
                        //单击正在下载的
                        DownloadingActivity.launch(MyVoiceDownloadListFragment.this.getActivity(), Constant.MediaType.VOICE);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                // The row is cast before the switch, so any row that reports a child click must be
                // a DownloadStoryData.
                int itemViewType = adapter.getItemViewType(position);
                final DownloadStoryData data = (DownloadStoryData) adapter
                        .getData().get(position);
                switch (itemViewType) {
                    // Normal header: the random button plays all completed voices in random order,
                    // and the manage button switches the list into manage mode.
                    case 39:
                        //“已下载”标题栏
                        if (R.id.tvRandom == view.getId()) {
                            //列表中随机,这里动画效果是在当前下载列表中随机播放
                            AnimUtil.playClickAnim(MyVoiceDownloadListFragment.this.getActivity(), view, false, 300L);
                            // A null argument selects the random-play branch in
                            // playDownloadedVoices.
                            playDownloadedVoices(null);
                        } else if (R.id.tvManager == view.getId()) {
                            //点击“已下载”那一栏的管理按钮,仅仅是改变条目状态而已
                            ((DownloadStoryData) adapter
                                    .getData().get(position)).setItemType(48);
                            // Turns the header into type 48, drops the type 41 entry, and sets
                            // mode true on the rows so the adapter can draw their selection
                            // controls.
                            for (int i = 0; i < adapter
                                    .getData().size(); i++) {
                                if (adapter.getData().get(i) instanceof DownloadStoryData) {
                                    //判断，等于是“正在下载”，则删除
                                    if (adapter.getItemViewType(i) == 41) {
                                        adapter.remove(i);

                                    }
                                    //"已下载"的每个条目的状态
                                    ((DownloadStoryData) adapter
                                            .getData().get(i)).setMode(true);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The delete button is visible only while the list is in manage mode.
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Manage-mode header: the manage button rebuilds the list, which ends manage
                    // mode; the select-all button toggles the selection.
                    case 48:
                        //管理状态下的标题栏
                        if (R.id.tvManager == view.getId()) {
                            //管理页下,点击“已下载”那一栏的完成按钮
                            reloadDownloadList();//这里刷新数据
                        } else if (R.id.selectAllRadioButton == view.getId()) {
                            //全选
                            boolean isChangeItemStats;
                            // Flips the header's own select flag and paints the delete button to
                            // match, then copies the same flag onto every row, header included.
                            if (((DownloadStoryData) adapter
                                    .getData().get(position)).isSelect()) {
                                ((DownloadStoryData) adapter
                                        .getData().get(position)).setSelect(false);
                                isChangeItemStats = false;
                                deleteButton.setBackgroundColor(MyVoiceDownloadListFragment.this.getActivity().getResources().getColor(R.color.main_bg));
                            } else {
                                ((DownloadStoryData) adapter
                                        .getData().get(position)).setSelect(true);
                                isChangeItemStats = true;
                                deleteButton.setBackgroundColor(MyVoiceDownloadListFragment.this.getActivity().getResources().getColor(R.color.common_orange));
                            }

                            // Every DownloadStoryData row gets the same value, so select-all both
                            // selects and clears in a single pass.
                            for (int i = 0; i < adapter
                                    .getData().size(); i++) {
                                if (adapter.getData().get(i) instanceof DownloadStoryData) {
                                    ((DownloadStoryData) adapter
                                            .getData().get(i)).setSelect(isChangeItemStats);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // Completed story row: the delete icon opens a menu, and the radio button
                    // toggles this row alone.
                    case 37:
                        //"已下载"那些音频
                        if (R.id.ivDel == view.getId()) {
                            //******点击“已下载”那一栏的删除***********弹出PopWindow*********开始*****///
                            final String storyUrl = data.getStoryUrl();
                            // Index 0 of the popup is the delete entry; any other choice, such as
                            // cancel, falls through and does nothing.
                            MenuPopupWindow popupWindow = new MenuPopupWindow(MyVoiceDownloadListFragment.this.getActivity());
                            popupWindow.addItem("删除", MyVoiceDownloadListFragment.this.getString(R.string.cancel));
                            popupWindow.setOnPopupItemClickListener(new OnPopupItemClickListener() {
                                @Override
                                public void onItemClick(int which) {
                                    switch (which) {
                                        case 0:
                                            // Same order as the batch delete: look up the path,
                                            // remove the file if it exists, then delete the
                                            // record.
                                            String path = downloadDbHelper.getLocalPath(storyUrl);
                                            File file = new File(path);
                                            LogUtil.debug("hhh---,storyUrl.." + storyUrl);
                                            LogUtil.debug("hhh---,path.." + path + "..." + file.exists());
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            downloadDbHelper.deleteRecord(storyUrl);
                                            MyVoiceDownloadListFragment.this.adapter.remove(position);
                                            MyVoiceDownloadListFragment.this.adapter.notifyDataSetChanged();
                                            // After the row is removed, the list is rebuilt from
                                            // the database so the header, the downloading entry
                                            // and the host's count stay in line with what is
                                            // stored.
                                            reloadDownloadList();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            popupWindow.showPopupWindow();
                            //******点击“已下载”那一栏的删除**********弹出PopWindow******结束*****///
                        } else if (R.id.selectRadioButton == view.getId()) {
                            //单选
                            if (((DownloadStoryData) adapter
                                    .getData().get(position)).isSelect()) {
                                ((DownloadStoryData) adapter
                                        .getData().get(position)).setSelect(false);
                            } else {
                                ((DownloadStoryData) adapter
                                        .getData().get(position)).setSelect(true);
                            }

                            // After one row is toggled, the button colour is recomputed from the
                            // flags of all rows.
                            updateDeleteButtonColor();
                            MyVoiceDownloadListFragment.this.adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Left empty because data is loaded only by reloadDownloadList.
     */
    @Override
    protected void requestData() {

    }

    @Override
    protected void loadMoreData() {
    }

    /**
     * 播放语音,参数为null时在已下载列表中随机播放
     */
    private void playDownloadedVoices(DownloadStoryData downloadedData) {
        // Only the null case is handled; a non-null argument plays nothing.
        if (downloadedData == null) {
            //列表中随机
            ArrayList<DownloadStoryData> list = downloadDbHelper.queryCompleted(
                    Constant.MediaType.VOICE.type);
            ArrayList<DownloadStoryData> realList = new ArrayList<DownloadStoryData>();
            for (int i = 0; i < list.size(); i++) {
                LogUtil.debug("hhh---,list..." + list.get(i).getStoryName() + "---" + list.get(i).getHostName());
                //遍历后判断本地路径是否存在
                String storyUrl = list.get(i).getStoryUrl();
                String path = downloadDbHelper.getLocalPath(storyUrl);
                // A record is kept only if its stored local path is non-empty; otherwise its
                // record is deleted while scanning. The file itself is not checked for existence
                // here.
                if (!TextUtils.isEmpty(path)) {
                    realList.add(list.get(i));
                } else {
                    downloadDbHelper.deleteRecord(storyUrl);
                }
            }
            final List<AudioInfo> audios = new ArrayList<>();
            // Caps the queue at 100 entries. With 150 usable records, the first 100 are queued and
            // the loop stops.
            int Max = 100;

            for (int i = 0; i < realList.size(); i++) {
                DownloadStoryData audioChild = realList.get(i);
                if (audios.size() >= Max) {
                    break;
                }
                AudioInfo audio = null;
                String json = audioChild.getStoryJson();
                try {
                    // Restores the stored story JSON and parses it into an AudioInfo. If parsing
                    // throws, the exception is printed and audio stays null.
                    audio = new Gson().fromJson(StringUtil.restore(json), new TypeToken<AudioInfo>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Fallback when the JSON is missing or unparsable: a minimal AudioInfo built from
                // the row's id, title and version.
                if (audio == null) {
                    audio = new AudioInfo();
                    audio.setStoryId(StringUtil.toInt(audioChild.getStoryId()));
                    audio.setTitle(audioChild.getStoryName());
                    audio.setStoryVId(Integer.parseInt(audioChild.getStoryVersion()));
                }
                // The row's version always overrides any version that came from the parsed JSON.
                audio.setStoryVId(Integer.parseInt(audioChild.getStoryVersion()));
                audios.add(audio);
            }
            //播放 ,随机播放
            PlayerController.play(getActivity(), audios, true, PlayMode.Rondom);
        }
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // Thin divider between rows, inset by the left and right margins, with a divider drawn
        // after the last row as well.
        return new DividerBuilder(getActivity())
                .colorResId(R.color.main_bg)//颜色配置
                .sizeResId(R.dimen.dip_0_5)//大小配置
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)//边距
                .showLastDivider()//是否绘制最后一个Divider
                .build();
    }


    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        // Created once and reused on later calls.
        if (adapter == null) {
            adapter = new DownloadListAdapter(getActivity(), new ArrayList<>());
        }
        return adapter;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement DownloadCountListener. Otherwise the cast fails and
            // attaching throws a ClassCastException.
            articleListener = (DownloadCountListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    protected void bindEmptyPrompt(View emptyView) {
        // The empty view's button leaves for the home screen to find something to listen to.
        TextView btn = (TextView) emptyView.findViewById(R.id.tvButton);
        btn.setText("去收听");

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted as sticky so that a subscriber that registers after MainActivity starts
                // can still receive the PlayAlbumEvent.
                de.greenrobot.event.EventBus.getDefault().postSticky(new PlayAlbumEvent(0));
                // 跳转home
                MainActivity.launch(getActivity());
            }
        });
    }

    @Override
    protected void initExtras(View contentView, Bundle state) {
        super.initExtras(contentView, state);
        // initView calls methods on this field, so this binding has to happen before initView
        // runs.
        deleteButton = (TextView) contentView.findViewById(R.id.delTv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 未注册时注册事件总线
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard prevents a second registration when onStart runs again,
            // because unregistering happens only in onDestroy.
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DownloadEvent event) {
        // Only a status of "1" triggers a reload; every other status is ignored.
        if ("1".equals(event.getStatus())) {
            LogUtil.debug("hhh---,我收到了从adapter传来下载完成的消息");
            reloadDownloadList();
        }
    }

    public void onEventMainThread(DownloadCompleteEvent event) {
        //收到DownLoadCompleteReceiver传来下载完成的消息
        LogUtil.debug("hhh---,我最后一个下载,收到了从DownLoadCompleteReceiver传来下载完成的消息");
        // Reloads without any condition, so each completion event rebuilds the list.
        reloadDownloadList();
    }

    public void onEventMainThread(DownloadChangedEvent event) {
        LogUtil.debug("hhh---,,在正在下载里面，操作了需要刷新");
        String contentType = event.getContentType().type;
        // Changes made for other media types are ignored; only voice content triggers a reload.
        if (Constant.MediaType.VOICE.type.equals(contentType)) {
            reloadDownloadList();
        }
    }


    /**
     * 重新读取下载列表
     */
    final void reloadDownloadList() {
        // Every reload hides the button, which also means leaving manage mode. The null check
        // covers a call made before the view is bound.
        if (deleteButton != null) {
            deleteButton.setVisibility(View.GONE);
        }
        // The three queries are all limited to voice records: downloading, waiting and completed.
        final ArrayList<DownloadStoryData> unDownloadList = downloadDbHelper.queryDownloading(Constant.MediaType.VOICE.type);
        final ArrayList<DownloadStoryData> undoList = downloadDbHelper.queryWaiting(Constant.MediaType.VOICE.type);
        ArrayList<DownloadStoryData> finishList = downloadDbHelper.queryCompleted(
                Constant.MediaType.VOICE.type);
        // The host receives the completed count before the header and entry rows are added, so
        // those two rows are never counted.
        if (articleListener != null) {
            articleListener.onCountChanged(Constant.MediaType.VOICE, finishList.size());
        }

        // 37：已下载的故事条目
        for (int i = 0; i < finishList.size(); i++) {
            DownloadStoryData data = finishList.get(i);
            data.setItemType(37);
        }
        // The header is added only when there is at least one completed row.
        if (ListUtil.isNotEmpty(finishList)) {
            // 39：“已下载”标题栏
            DownloadStoryData headerData = new DownloadStoryData();
            headerData.setItemType(39);
            finishList.add(0, headerData);
        }
        // The "正在下载" entry appears when the waiting list or the downloading list is non-empty.
        // Stories that are downloading while nothing waits also produce it.
        if (ListUtil.isNotEmpty(undoList) || ListUtil.isNotEmpty(unDownloadList)) {
            // 41：“正在下载”入口
            DownloadStoryData downloadingEntry = new DownloadStoryData();
            downloadingEntry.setItemType(41);
            // When anything is actively downloading, that count is shown with the spinner icon;
            // otherwise the waiting count is shown without it.
            if (ListUtil.isNotEmpty(unDownloadList)) {
                downloadingEntry.setDownloadPrompt("正在下载" + unDownloadList.size() + "个内容");
                downloadingEntry.setShowDownloadingIv(true);
            } else {
                downloadingEntry.setDownloadPrompt("还有" + undoList.size() + "个内容未下载");
                downloadingEntry.setShowDownloadingIv(false);
            }
            //根据目前的已下载的内容是否还有添加“正在下载”
            if (ListUtil.isNotEmpty(finishList)) {
                // Index 1 puts the entry right after the header. Example: [header, A, B] becomes
                // [header, entry, A, B]. With no completed rows, the list is just [entry].
                finishList.add(1, downloadingEntry);
            } else {
                finishList.add(downloadingEntry);
            }
        }
        // The whole rebuilt list replaces the adapter data, and its size is passed along as the
        // total.
        showData(finishList, finishList.size(), true);
    }

    /**
     * 根据是否有选中的条目更新删除按钮的颜色
     */
    final boolean updateDeleteButtonColor() {
        boolean isDeleteButtonHasColor = false;
        // Scans all rows. Any selected flag, the type 48 header's included, turns the button
        // orange; otherwise it gets the background colour.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i) instanceof DownloadStoryData) {
                DownloadStoryData tempData = ((DownloadStoryData) adapter
                        .getData().get(i));

                if (tempData.isSelect()) {
                    isDeleteButtonHasColor = true;
                }
            }
        }
        if (isDeleteButtonHasColor) {
            deleteButton.setBackgroundColor(getActivity().getResources().getColor(R.color.common_orange));
        } else {
            deleteButton.setBackgroundColor(getActivity().getResources().getColor(R.color.main_bg));
        }
        // Returns true whatever the selection state; callers here ignore the result.
        return true;
    }

    /**
     * 列表中是否还有已下载的条目
     */
    final boolean hasDownloadedItems() {
        boolean isDownloads = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i) instanceof DownloadStoryData) {
                DownloadStoryData temp = (DownloadStoryData) adapter.getData().get(i);
                // Stops at the first type 37 row. The headers and the downloading entry never
                // count as downloaded items.
                if (temp.getItemType() == 37) {
                    isDownloads = true;
                    break;
                }
            }
        }
        return isDownloads;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart, so events stop reaching this fragment once it is
        // destroyed.
        super.onDestroy();
        // 注销事件总线
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
