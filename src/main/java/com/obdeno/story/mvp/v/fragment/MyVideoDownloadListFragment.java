/*
 * Lists the video downloads recorded in the local download database as one list of completed story
 * rows, a header row and a footer row that sums up pending or running downloads. loadDownloadList
 * rebuilds that list from the database and is the shared refresh path. It runs at start-up, after
 * deletions, when manage mode is left and when EventBus download events arrive. Story rows, the
 * header and the footer are all DownloadStoryData, told apart by item type, and the click handlers
 * switch on that type. The fragment registers with EventBus in onStart and unregisters in
 * onDestroy.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.view.View;
import android.widget.TextView;

import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.VideoDetailActivity;
import com.obdeno.story.db.MyDownloadDBHelper;
import com.obdeno.story.event.DownloadChangedEvent;
import com.obdeno.story.event.DownloadCompleteEvent;
import com.obdeno.story.event.DownloadEvent;
import com.obdeno.story.event.PlayAlbumEvent;
import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;
import com.obdeno.story.mvp.v.DownloadingActivity;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.adapter.DownloadListAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.view.DialogUtil;
import com.jalmerio.story.R;
import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The base class's pull refresh and paging are switched off in initView, so rows appear only
 * through loadDownloadList, never through requestData or loadMoreData.
 */
public class MyVideoDownloadListFragment extends BaseRefreshListFragment {

    /**
     * Created on the first getAdapter call and returned again on every later call.
     */
    private DownloadListAdapter downloadListAdapter;
    /**
     * Taken from the host context in onAttach; told the completed-download count each time the
     * list is rebuilt.
     */
    private DownloadCountListener countListener;
    /**
     * Queried with a story URL as the key for file paths, play paths and record deletion.
     */
    MyDownloadDBHelper dbHelper;
    /**
     * Bound in initExtras. Shown when manage mode is entered and hidden by every loadDownloadList
     * call.
     */
    TextView delTv;

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_download;
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void initView() {
        // The data is local, so loading on start and both pull directions are disabled; the list
        // is filled only by the loadDownloadList call below.
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        setLoadOnStart(false);
        setPullDownEnable(false);
        setPullUpEnable(false);
        // A first pass only checks whether any story row is selected. Type 48 is skipped so the
        // select-all flag on the manage-mode header does not count. With nothing selected the tap
        // does nothing.
        delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasSelect = false;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if ((adapter.getData().get(i) instanceof DownloadStoryData) && ((DownloadStoryData) adapter.getData().get(i)).isSelect() && ((DownloadStoryData) adapter.getData().get(i)).getItemType() != 48) {
                        hasSelect = true;
                    }
                }
                if (hasSelect) {
                    final DialogUtil.QbbDialog dialog = DialogUtil.createConfirmDialog(MyVideoDownloadListFragment.this.getActivity(), "确定删除？", "", "取消", "确定");
                    // The OK button only closes the dialog; the deletion is wired to the other
                    // button below.
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After adapter.remove(i), the next row shifts into slot i, so i--
                            // makes the loop check that slot again. Example: selected rows at 2
                            // and 3. Row 2 is removed, the old row 3 moves to 2, i-- then i++
                            // tests index 2 again and removes it too.
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                if ((adapter.getData().get(i) instanceof DownloadStoryData) && ((DownloadStoryData) adapter.getData().get(i)).isSelect() && ((DownloadStoryData) adapter.getData().get(i)).getItemType() != 48) {
                                    String storyUrl = ((DownloadStoryData) adapter.getData().get(i)).getStoryUrl();
                                    // The file path comes from the database by story URL. The file
                                    // is deleted only if it exists, but the record and the row are
                                    // removed either way.
                                    String path = MyVideoDownloadListFragment.this.dbHelper.getFilePath(storyUrl);
                                    File sucFile = new File(path);
                                    LogUtil.debug("hhh---,storyUrl.." + storyUrl);
                                    LogUtil.debug("hhh---,path.." + path + "..." + sucFile.exists());
                                    if (sucFile.exists()) {
                                        sucFile.delete();
                                    }
                                    MyVideoDownloadListFragment.this.dbHelper.deleteRecord(storyUrl);
                                    adapter.remove(i);
                                    i--;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                            // Once no type-38 row is left, the list is rebuilt from the database,
                            // which leaves only the footer or the empty layout.
                            if (!MyVideoDownloadListFragment.this.hasStoryItems()) {
                                MyVideoDownloadListFragment.this.loadDownloadList();
                                delTv.setVisibility(View.GONE);
                            }
                            // Recolors the button from whatever selection is left, for example the
                            // header's select-all flag.
                            MyVideoDownloadListFragment.this.refreshDeleteButtonColor();
                        }
                    });
                    dialog.show();
                    return;
                }
            }
        });
        // Must exist before loadDownloadList on the next line, which queries it.
        this.dbHelper = new MyDownloadDBHelper(getActivity());
        loadDownloadList();
        // onItemChildClick handles taps on views inside a row, and onSimpleItemClick handles taps
        // on the whole row. Both switch on the view type at the tapped position.
        this.recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                boolean checked = true;
                int i;
                switch (adapter.getItemViewType(position)) {
                    // downloaded story item
                    case 38:
                        DownloadStoryData data = (DownloadStoryData) adapter.getData().get(position);
                        // The row's delete icon opens a two-entry popup; only index 0 deletes, and
                        // any other index just returns.
                        if (R.id.ivDel == view.getId()) {
                            final String storyUrl = data.getStoryUrl();
                            MenuPopupWindow window = new MenuPopupWindow(MyVideoDownloadListFragment.this.getActivity());
                            window.setItems("删除", MyVideoDownloadListFragment.this.getString(R.string.cancel));
                            window.setOnItemClickListener(new OnPopupItemClickListener() {
                                @Override
                                public void onItemClick(int index) {
                                    switch (index) {
                                        case 0:
                                            // Deletes the same way as the bulk delete, then
                                            // rebuilds the whole list so the header, footer and
                                            // count reflect the removal. If this was the last
                                            // story, the header disappears.
                                            String path = MyVideoDownloadListFragment.this.dbHelper.getFilePath(storyUrl);
                                            File sucFile = new File(path);
                                            LogUtil.debug("hhh---,storyUrl.." + storyUrl);
                                            LogUtil.debug("hhh---,path.." + path + "..." + sucFile.exists());
                                            if (sucFile.exists()) {
                                                sucFile.delete();
                                            }
                                            MyVideoDownloadListFragment.this.dbHelper.deleteRecord(storyUrl);
                                            MyVideoDownloadListFragment.this.adapter.remove(position);
                                            MyVideoDownloadListFragment.this.adapter.notifyDataSetChanged();
                                            MyVideoDownloadListFragment.this.loadDownloadList();
                                            return;
                                        default:
                                            return;
                                    }
                                }
                            });
                            window.showPopupWindow();
                            return;
                        } else if (R.id.selectRadioButton == view.getId()) {
                            // Flips this row's selection, then the button color is recomputed from
                            // all rows rather than from this row alone.
                            if (((DownloadStoryData) adapter.getData().get(position)).isSelect()) {
                                ((DownloadStoryData) adapter.getData().get(position)).setSelect(false);
                            } else {
                                ((DownloadStoryData) adapter.getData().get(position)).setSelect(true);
                            }
                            MyVideoDownloadListFragment.this.refreshDeleteButtonColor();
                            MyVideoDownloadListFragment.this.adapter.notifyDataSetChanged();
                            return;
                        } else {
                            return;
                        }
                    // header in normal mode: switch to manage mode
                    case 40:
                        // Retyping the header to 48 turns it into the manage-mode header. The
                        // footer row (41) is removed from the adapter, and each remaining
                        // DownloadStoryData is put into mode true.
                        if (R.id.tvManager == view.getId()) {
                            ((DownloadStoryData) adapter.getData().get(position)).setItemType(48);
                            for (i = 0; i < adapter.getData().size(); i++) {
                                if (adapter.getData().get(i) instanceof DownloadStoryData) {
                                    if (adapter.getItemViewType(i) == 41) {
                                        adapter.remove(i);
                                    }
                                    ((DownloadStoryData) adapter.getData().get(i)).setMode(true);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            delTv.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    // header in manage mode
                    case 48:
                        if (R.id.tvManager == view.getId()) {
                            // Tapping manage again leaves manage mode by rebuilding from the
                            // database, which restores the normal header type and footer and hides
                            // the delete button.
                            MyVideoDownloadListFragment.this.loadDownloadList();
                            return;
                        } else if (R.id.selectAllRadioButton != view.getId()) {
                            return;
                        } else {
                            // Select-all flips the header's own flag and copies the new value to
                            // every DownloadStoryData, header included. Example: the header is
                            // unselected, so it becomes selected, checked stays true, and every
                            // row is selected with the button orange.
                            if (((DownloadStoryData) adapter.getData().get(position)).isSelect()) {
                                ((DownloadStoryData) adapter.getData().get(position)).setSelect(false);
                                delTv.setBackgroundColor(MyVideoDownloadListFragment.this.getActivity().getResources().getColor(R.color.main_bg));
                                checked = false;
                            } else {
                                ((DownloadStoryData) adapter.getData().get(position)).setSelect(true);
                                delTv.setBackgroundColor(MyVideoDownloadListFragment.this.getActivity().getResources().getColor(R.color.common_orange));
                            }
                            for (i = 0; i < adapter.getData().size(); i++) {
                                if (adapter.getData().get(i) instanceof DownloadStoryData) {
                                    ((DownloadStoryData) adapter.getData().get(i)).setSelect(checked);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    default:
                        return;
                }
            }

            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                switch (adapter.getItemViewType(position)) {
                    case 38:
                        DownloadStoryData item = (DownloadStoryData) adapter.getData().get(position);
                        // Plays from the local path the database holds for this story URL, passing
                        // the stored story id and JSON to the detail screen.
                        String path = MyVideoDownloadListFragment.this.dbHelper.getPlayPath(item.getStoryUrl());
                        VideoDetailActivity.startWithLocalFile(MyVideoDownloadListFragment.this.getActivity(), item.getStoryId(), item.getStoryJson(), path);
                        return;
                    // footer for unfinished downloads
                    case 41:
                        // The footer opens the downloading screen filtered to video content.
                        DownloadingActivity.launch(MyVideoDownloadListFragment.this.getActivity(), Constant.MediaType.VIDEO);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Left empty because all rows come from the local database through loadDownloadList.
     */
    @Override
    protected void requestData() {
    }

    @Override
    protected void loadMoreData() {
    }

    @Override
    protected void initExtras(View view, Bundle savedInstanceState) {
        super.initExtras(view, savedInstanceState);
        // Looked up in the fragment_base_del layout returned by getLayoutId.
        this.delTv = (TextView) view.findViewById(R.id.delTv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_del;
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        // Lazy creation makes repeated calls return one adapter, so the data it holds survives
        // later calls.
        if (this.downloadListAdapter == null) {
            this.downloadListAdapter = new DownloadListAdapter(getActivity(), new ArrayList());
        }
        return this.downloadListAdapter;
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // Half-dip dividers in the main background color, inset by the left and right margins,
        // also drawn after the last row.
        return new DividerBuilder(getActivity()).colorResId(R.color.main_bg).sizeResId(R.dimen.dip_0_5).marginResId(R.dimen.leftmargin, R.dimen.rightmargin).showLastDivider().build();
    }

    /**
     * Hides the delete button first, so any rebuild also leaves manage mode. The three database
     * queries are all limited to the video type. The count listener gets only the completed count,
     * taken before the header is added.
     */
    final void loadDownloadList() {
        this.delTv.setVisibility(View.GONE);
        List<DownloadStoryData> downloadingList = this.dbHelper.getDownloadingList(Constant.MediaType.VIDEO.type);
        List<DownloadStoryData> pendingtList = this.dbHelper.getPendingList(Constant.MediaType.VIDEO.type);
        List<DownloadStoryData> completeList = this.dbHelper.getCompletedList(Constant.MediaType.VIDEO.type);
        if (this.countListener != null) {
            this.countListener.onCountChanged(Constant.MediaType.VIDEO, completeList.size());
        }
        for (int i = 0; i < completeList.size(); i++) {
            LogUtil.debug("hhh---,storyList---" + ((DownloadStoryData) completeList.get(i)).toString());
            ((DownloadStoryData) completeList.get(i)).setItemType(38);
        }
        // The header is added only when at least one download is complete, so an all-pending list
        // has no manage button.
        if (ListUtil.hasItems(completeList)) {
            DownloadStoryData headerData = new DownloadStoryData();
            headerData.setItemType(40);
            completeList.add(0, headerData);
        }
        // The footer text uses the running-download count when any download is running, otherwise
        // the pending count.
        if (ListUtil.hasItems(pendingtList) || ListUtil.hasItems(downloadingList)) {
            DownloadStoryData footerData = new DownloadStoryData();
            footerData.setItemType(41);
            if (ListUtil.hasItems(downloadingList)) {
                footerData.setDownloadPrompt("正在下载" + downloadingList.size() + "个内容");
                footerData.setShowDownloadingIv(true);
            } else {
                footerData.setDownloadPrompt("还有" + pendingtList.size() + "个内容未下载");
            }
            // placed right below the header when there is one
            if (ListUtil.hasItems(completeList) && ((DownloadStoryData) completeList.get(0)).getItemType() == 40) {
                completeList.add(1, footerData);
            } else {
                completeList.add(footerData);
            }
        }
        // The item count passed is the full list size, header and footer included.
        showData(completeList, completeList.size(), true);
    }

    /**
     * The host activity must implement DownloadCountListener; otherwise the cast fails and a
     * ClassCastException naming the context is thrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.countListener = (DownloadCountListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnArticleSelectedListener");
        }
    }

    /**
     * Stops at the first type-38 row; header and footer types never count.
     */
    final boolean hasStoryItems() {
        boolean hasStories = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ((adapter.getData().get(i) instanceof DownloadStoryData) && ((DownloadStoryData) adapter.getData().get(i)).getItemType() == 38) {
                hasStories = true;
                break;
            }
        }
        return hasStories;
    }

    /**
     * The button turns orange when any DownloadStoryData in the list is selected, the header
     * included. The result is always true and is not read by callers here.
     */
    final boolean refreshDeleteButtonColor() {
        boolean allSelected = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ((adapter.getData().get(i) instanceof DownloadStoryData) && ((DownloadStoryData) adapter.getData().get(i)).isSelect()) {
                allSelected = true;
            }
        }
        if (allSelected) {
            delTv.setBackgroundColor(getActivity().getResources().getColor(R.color.common_orange));
        } else {
            delTv.setBackgroundColor(getActivity().getResources().getColor(R.color.main_bg));
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the fragment returns to view. The guard avoids a second
        // registration, which EventBus rejects with an exception. Since unregistering happens only
        // in onDestroy, events still arrive while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only status "1" triggers a rebuild; any other status is ignored.
     */
    public void onEventMainThread(DownloadEvent event) {
        if ("1".equals(event.getStatus())) {
            LogUtil.debug("hhh---,我收到了从adapter传来下载完成的消息");
            loadDownloadList();
        }
    }

    /**
     * Rebuilds for every completion event, whatever its content type.
     */
    public void onEventMainThread(DownloadCompleteEvent event) {
        LogUtil.debug("hhh---,我最后一个下载,收到了从DownLoadCompleteReceiver传来下载完成的消息");
        loadDownloadList();
    }

    public void onEventMainThread(DownloadChangedEvent event) {
        LogUtil.debug("hhh---,,在正在下载里面，操作了需要刷新");
        // Changes to other content types are ignored, so only video changes rebuild this list.
        if (Constant.MediaType.VIDEO.type.equals(event.getContentType().type)) {
            loadDownloadList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void bindEmptyPrompt(View emptyView) {
        // The empty layout's button posts a PlayAlbumEvent with 1 and then opens the main
        // activity.
        TextView tvButton = (TextView) emptyView.findViewById(R.id.tvButton);
        tvButton.setText("去观看");
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PlayAlbumEvent(1));
                MainActivity.startMain(MyVideoDownloadListFragment.this.getActivity());
            }
        });
    }
}
