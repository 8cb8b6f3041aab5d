/*
 * Lists the user's collected videos page by page from AlbumListPresenter, and lets the user open a
 * video or remove it from the collection. toVideoItems turns each page of TagAlbStoryInfo records
 * into HistoryItem rows of type 2182, which are passed to showData. The first page also reports
 * the total to the hosting activity through DownloadCountListener. Removal goes through a popup
 * menu and a favorite-remove API call, after which the row is dropped and checkEmpty decides
 * whether to show the empty view. Between onStart and onDestroy the fragment is subscribed to
 * EventBus, so collection events trigger refresh.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.VideoDetailActivity;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.event.CollectChangeEvent;
import com.obdeno.story.event.CollectRefreshEvent;
import com.obdeno.story.event.PlayAlbumEvent;
import com.obdeno.story.mvp.m.HistoryItem;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagAlbStoryInfo;
import com.obdeno.story.mvp.presenter.AlbumListPresenter;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.adapter.HistoryAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyVideoCollectFragment extends BaseRefreshListFragment {

    /**
     * This is the backing list handed to HistoryAdapter when the adapter is first built;
     * toVideoItems and onDataLoaded use their own local lists of the same name.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private AlbumListPresenter presenter;
    /**
     * Set in onAttach from the host context and used only to report the total when a first page
     * arrives.
     */
    DownloadCountListener listener;

    /**
     * Copies the cover, user nick (as category name), length, item id and title of each
     * TagAlbStoryInfo into a new Video wrapped in a HistoryItem of type 2182. Entries of any other
     * class are skipped, so a page of three records with one foreign entry yields two rows. An
     * empty page gives an empty list.
     */
    private List<MultiItemEntity> toVideoItems(ResultListInfo resultInfo, boolean xReplace) {
        List list = resultInfo.getList();
        List<MultiItemEntity> items = new ArrayList<>();
        if (ListUtil.isNotEmpty(list)) {
            if (xReplace) {
                for (Object object : list) {
                    if (object instanceof TagAlbStoryInfo) {
                        TagAlbStoryInfo tagAlbStoryInfo = (TagAlbStoryInfo) object;
                        HistoryItem historyItem = new HistoryItem();
                        VideoInfoReturn.Video video = new VideoInfoReturn.Video();
                        video.setCoverUrl(tagAlbStoryInfo.getCover());
                        video.setCateName(tagAlbStoryInfo.getUserNick());
                        video.setVideoLen(tagAlbStoryInfo.getItemLength());
                        // Appending to an empty string turns the item id into the String the Video
                        // stores.
                        video.setVideoId(tagAlbStoryInfo.getItemId() + "");
                        video.setTitle(tagAlbStoryInfo.getTitle());
                        historyItem.setItemType(2182);
                        historyItem.setVideo(video);
                        items.add(historyItem);
                    }
                }
            } else {
                for (Object object : list) {
                    if (object instanceof TagAlbStoryInfo) {
                        TagAlbStoryInfo tagAlbStoryInfo = (TagAlbStoryInfo) object;
                        HistoryItem historyItem = new HistoryItem();
                        VideoInfoReturn.Video video = new VideoInfoReturn.Video();
                        video.setCoverUrl(tagAlbStoryInfo.getCover());
                        video.setCateName(tagAlbStoryInfo.getUserNick());
                        video.setVideoLen(tagAlbStoryInfo.getItemLength());
                        video.setVideoId(tagAlbStoryInfo.getItemId() + "");
                        video.setTitle(tagAlbStoryInfo.getTitle());
                        historyItem.setItemType(2182);
                        historyItem.setVideo(video);
                        items.add(historyItem);
                    }
                }
            }
        }
        return items;
    }

    // shows the empty view once no video item is left in the list
    final void checkEmpty() {
        // Scans every row for type 2182 without stopping at the first match; rows of other types
        // alone still count as empty.
        boolean xHasVideo = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((MultiItemEntity) adapter.getData().get(i)).getItemType() == 2182)
                xHasVideo = true;
        }
        if (!xHasVideo) showData(new ArrayList(), 0, true);
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_collection;
    }

    @Override
    protected void initView() {
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        presenter = new AlbumListPresenter(new ListDataView() {
            @Override
            public void onDataLoaded(Object object) {
                if (object instanceof ResultListInfo) {
                    ResultListInfo resultInfo = (ResultListInfo) object;
                    // The total is stored before the branch, so both paths give showData the
                    // server's count.
                    total = resultInfo.getTotal();
                    // Only the first page (offset 0) reports the count to the host and calls
                    // showData with true. For example, a total of 12 sends onCountChanged(VIDEO,
                    // 12). Later pages only call showData with false.
                    if (offset == 0) {
                        if (listener != null)
                            listener.onCountChanged(Constant.MediaType.VIDEO, total);
                        List<MultiItemEntity> items = toVideoItems(resultInfo, true);
                        showData(items, total, true);
                    } else {
                        List<MultiItemEntity> items = toVideoItems(resultInfo, false);
                        showData(items, total, false);
                    }
                }

            }

            @Override
            public void showRetryState(String code, String msg) {
                showError(code, msg);
            }

            @Override
            public void showEmptyState(String code, String msg) {
                showError(code, msg);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Child clicks are handled only on rows of type 2182, and then only on the delete
                // icon.
                switch (adapter.getItemViewType(position)) {
                    case 2182:
                        // Declared final so the network callback below can look up this same
                        // object again.
                        final HistoryItem item = (HistoryItem) adapter.getData().get(position);
                        switch (view.getId()) {
                            case R.id.ivDel:
                                MenuPopupWindow popupWindow = new MenuPopupWindow(getActivity());
                                // Menu entries are passed in order; the handler below acts only on
                                // id 0.
                                popupWindow.setMenuItems("删除", MyVideoCollectFragment.this.getString(R.string.cancel));
                                popupWindow.setOnPopupItemClickListener(new OnPopupItemClickListener() {
                                    @Override
                                    public void onItemClick(int id) {
                                        // Only id 0 sends a removal request; any other id does
                                        // nothing here.
                                        switch (id) {
                                            case 0:
                                                RemoveFavoriteParam param = new RemoveFavoriteParam();
                                                param.setItemid(new StringParam(item.getVideo().getVideoId() + ""));
                                                param.setType(new StringParam("5"));
                                                ApiReqModel.common_favorite_remove(param, new ApiCallback() {
                                                    public void onRemoved(Void v) {
                                                        // The row is looked up again when the server answers,
                                                        // since the list may have changed after the delete
                                                        // icon was tapped.
                                                        int index = MyVideoCollectFragment.this.adapter.getData().indexOf(item);
                                                        if (index >= 0)
                                                            MyVideoCollectFragment.this.adapter.remove(index);
                                                        // The list is redrawn even when the item was no
                                                        // longer found; checkEmpty then looks at whatever
                                                        // data remains.
                                                        MyVideoCollectFragment.this.adapter.notifyDataSetChanged();
                                                        checkEmpty();
                                                    }

                                                    @Override
                                                    public void success(Object o) {
                                                        // The API result is forwarded to onRemoved, which
                                                        // holds the steps to run once the server accepts the
                                                        // removal.
                                                        onRemoved((Void) o);
                                                    }
                                                });
                                                break;
                                        }
                                    }
                                });
                                popupWindow.showPopupWindow();
                                break;
                        }
                        break;
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row of type 2182 opens its video detail screen, identified by the
                // video id as a string.
                switch (adapter.getItemViewType(position)) {
                    case 2182:
                        HistoryItem item = (HistoryItem) adapter.getData().get(position);
                        VideoDetailActivity.start(getActivity(), item.getVideo().getVideoId() + "");
                        break;
                }
            }
        });
        // The first page is requested only after the presenter and the click handling are in
        // place.
        presenter.loadCollectedVideos(offset, pageSize);
    }

    @Override
    protected void requestData() {
        presenter.loadCollectedVideos(offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        // requestData and loadMoreData send the same call. Whether a page counts as first or later
        // depends only on the offset the base class holds, which onDataLoaded reads to choose its
        // branch.
        presenter.loadCollectedVideos(offset, pageSize);
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement DownloadCountListener; otherwise attaching fails with a
        // ClassCastException that includes the context's text.
        try {
            listener = (DownloadCountListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            // Created once around the items field and reused; createItemDecoration casts this
            // adapter to HistoryAdapter.
            adapter = new HistoryAdapter(getActivity(), items);
        }
        return adapter;
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // The adapter also serves as the divider visibility provider, so HistoryAdapter decides
        // which rows get a divider; a divider is also drawn under the last row.
        return ((DividerBuilder) new DividerBuilder(getActivity())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.dip_0_5)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .visibilityProvider((HistoryAdapter) getAdapter())
                .showLastDivider())
                .build();
    }

    @Override
    protected void bindEmptyPrompt(View view) {
        TextView des = (TextView) view.findViewById(R.id.tvButton);
        des.setText("去观看");
        des.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sticky post is held by EventBus, so a subscriber that registers after
                // MainActivity starts can still receive PlayAlbumEvent(1).
                EventBus.getDefault().postSticky(new PlayAlbumEvent(1));
                MainActivity.start(getActivity());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated onStart from registering twice. The only
        // unregister is in onDestroy, so events keep arriving while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers to methods named onEvent by parameter type; either collection event
     * reloads the list through refresh.
     */
    public void onEvent(CollectChangeEvent event) {
        refresh();
    }

    public void onEvent(CollectRefreshEvent event) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
