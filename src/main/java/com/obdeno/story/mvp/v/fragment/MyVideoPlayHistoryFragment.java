/*
 * Shows the locally stored video play history as a list and lets the user open, delete or clear
 * entries. loadHistory reads every record from PlayVideoDBHelper and reports the count to the host
 * activity. It then wraps each record as a video row, prepends one header row and hands the list
 * to the base class's showData. The database helper created in initView is shared by loading,
 * single delete and clear-all, so initView must run before any reload. While the fragment is
 * started it listens on EventBus for PlayHistoryChangedEvent and rebuilds the list from the
 * database each time.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.DividerBuilder;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.VideoDetailActivity;
import com.obdeno.story.event.PlayAlbumEvent;
import com.obdeno.story.event.PlayHistoryChangedEvent;
import com.obdeno.story.db.PlayVideoDBHelper;
import com.obdeno.story.mvp.m.HistoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.adapter.HistoryAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.view.DialogUtil;
import com.obdeno.story.view.DialogUtil.QbbDialog;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

public class MyVideoPlayHistoryFragment extends BaseRefreshListFragment {

    /**
     * Created in initView and null until then, so loading, clearing and deleting all depend on
     * initView having run first.
     */
    PlayVideoDBHelper dbHelper;
    /**
     * The host activity, cast in onAttach; it receives the video history count on every load.
     */
    private DownloadCountListener listener;

    final void refreshList() {
        loadHistory();
    }

    final void showClearDialog() {
        final QbbDialog dialog = DialogUtil.createConfirmDialog(getActivity(), "确定清空全部？", "", "取消", "确定");
        // The OK button only closes the dialog; clearing runs from the other button below.
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear before reloading so loadHistory reads the emptied table, shows no rows and
                // reports a count of zero.
                dbHelper.clearHistory();
                refreshList();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void loadHistory() {

        // Raw list because it mixes HistoryItem rows with one StoryPlayHistoryData header.
        List itemList = new ArrayList<>();
        ArrayList<StoryPlayHistoryData> dataList = dbHelper.getHistoryList();
        if (listener != null) {
            // The count comes from the database records, not itemList, so the header row is never
            // counted.
            listener.onCountChanged(Constant.MediaType.VIDEO, dataList.size());
        }
        for (StoryPlayHistoryData i : dataList) {
            HistoryItem item = new HistoryItem();
            // Each record is copied into a VideoInfoReturn.Video, the bean the click handlers
            // read; storyId becomes the video id.
            VideoInfoReturn.Video mjData = new VideoInfoReturn.Video();
            mjData.setCoverUrl(i.getBackgroundUrl());
            mjData.setCateName(i.getUserName());
            mjData.setVideoLen(i.getVideoLen());
            mjData.setVideoId(i.getStoryId());
            mjData.setTitle(i.getTitle());
            // 2182: video row
            item.setItemType(2182);
            item.setVideo(mjData);
            itemList.add(item);
        }
        // Example: 3 records give 3 video rows. The header is then inserted at index 0, so 4 items
        // go to showData and the listener receives 3. With no records no header is added and 0
        // items are shown.
        if (dataList.size() != 0) {
            // 2192: header row holding the clear-all button
            StoryPlayHistoryData headTitle = new StoryPlayHistoryData();
            headTitle.setItemType(2192);
            itemList.add(0, headTitle);
        }

        showData(itemList, itemList.size(), true);
    }

    @Override
    protected int getEmptyLayoutId() {
        // Layout for the empty prompt; its tvButton is wired in bindEmptyPrompt.
        return R.layout.empty_player;
    }

    @Override
    protected void initView() {
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // All data is read synchronously from the database, so automatic loading and both pull
        // gestures are off and requestData and loadMoreData stay empty.
        setLoadOnStart(false);
        setPullDownEnable(false);
        setPullUpEnable(false);

        // The helper must exist before loadHistory, which dereferences it.
        dbHelper = new PlayVideoDBHelper(getActivity());
        loadHistory();

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int
                    position) {
                // Branching on view type means only 2182 rows are cast to HistoryItem; the 2192
                // header is a different class and is never cast.
                switch (adapter.getItemViewType(position)) {
                    case 2182:
                        switch (view.getId()) {
                            case R.id.ivDel:
                                final HistoryItem item = (HistoryItem) adapter.getData().get(position);
                                MenuPopupWindow menuPopup = new MenuPopupWindow(getActivity());
                                // Index 0 is the delete entry and index 1 is cancel, matching the
                                // switch below.
                                menuPopup.addItem("删除", getString(R.string.cancel));
                                menuPopup.setOnItemClickListener(new OnPopupItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        switch (position) {
                                            case 0:
                                                // Removes the database record keyed by the row's
                                                // video id; cancel falls to default and does
                                                // nothing.
                                                dbHelper.deleteHistory(item.getVideo().getVideoId());
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                menuPopup.showPopupWindow();
                                break;
                        }
                        break;
                    case 2192:
                        if (view.getId() == R.id.tvStart) {
                            showClearDialog();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (adapter.getItemViewType(position)) {
                    case 2182:
                        HistoryItem item = (HistoryItem) adapter.getData().get(position);
                        // The numeric video id becomes a string by concatenating an empty string
                        // before the detail screen is launched.
                        VideoDetailActivity.start(getActivity(), item.getVideo().getVideoId() + "");
                        break;
                }
            }
        });
    }


    @Override
    protected void requestData() {
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement DownloadCountListener fails attach with a
            // ClassCastException, so listener is set once attach succeeds.
            listener = (DownloadCountListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once. createItemDecoration uses the same instance, so the adapter must also
        // implement FlexibleDividerDecoration.VisibilityProvider.
        if (adapter == null) {
            adapter = new HistoryAdapter(getActivity(), new ArrayList<>());

        }
        return adapter;
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // The adapter from getAdapter decides which dividers show, and showLastDivider also draws
        // one after the final row.
        return new DividerBuilder(getActivity())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.dip_0_5)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) getAdapter())
                .showLastDivider()
                .build();
    }


    public void onLoadSuccess() {

    }

    @Override
    protected void bindEmptyPrompt(View view) {
        TextView clear = (TextView) view.findViewById(R.id.tvButton);
        clear.setText("去观看");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky so EventBus keeps the event for subscribers that register after
                // MainActivity starts.
                EventBus.getDefault().postSticky(new PlayAlbumEvent(1));
                MainActivity.start(getActivity());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // onStart calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus finds this handler by the onEvent name; each history change rebuilds the whole list
     * from the database.
     */
    public void onEvent(PlayHistoryChangedEvent event) {
        refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so no events reach the fragment while it is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

}
