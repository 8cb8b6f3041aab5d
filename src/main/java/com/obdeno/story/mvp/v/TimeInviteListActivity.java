/*
 * Grid list screen shared by two sources, chosen by the SOURCE_TYPE extra. The value 2 loads the
 * invite list, and any other value, including a missing -1, loads the free list through
 * TimeInvitePresenter. Results return through onTimeInviteListLoaded, which uses offset == 0 to
 * choose between replacing the adapter data (banner, sort header, albums) and appending albums.
 * registerStoryReceiver sets page size, presenter and loading state, then sends the first request
 * and hooks the sort header. unregisterStoryReceiver re-requests from offset 0 and loadMoreData
 * requests at the current offset. Touching the banner turns off pull gestures until touch up.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.views.divider.DividerDecoration;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.mvp.m.AlbumItem;
import com.obdeno.story.mvp.m.BannerItem;
import com.obdeno.story.mvp.m.EmptyItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetTimeInviteListReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.presenter.TimeInvitePresenter;
import com.obdeno.story.mvp.v.adapter.ComListAdapter;
import com.obdeno.story.view.banner.BannerView;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

/**
 * 限免听和邀请听共用此列表页
 */

public class TimeInviteListActivity extends com.obdeno.story.mvp.v.base.BasePullListActivity implements TimeInviteListView, BannerView.OnBannerListener {

    private TimeInvitePresenter timeInvitePresenter;
    /**
     * 2 selects the invite list; any other value selects the free list in every request method.
     */
    private int sourceType;
    /**
     * Sent with every request. Starts at 1 and is changed only by loadPage from the sort header.
     */
    private int pageIndex = 1;

    /**
     * On refresh, adds a banner item if banners exist, then a sort header if there are albums, or
     * an empty placeholder if only a banner exists. Albums follow. Example: 2 banners and no
     * albums give [banner, empty]; no banners and no albums give [], which the caller turns into
     * the empty state.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildItems(GetTimeInviteListReturn result, boolean isRefresh) {
        List<SpecialInfo> list = result.getList();

        List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();
        if (isRefresh) {
            if (result.getBanner() != null && result.getBanner().size() > 0) {
                BannerItem item = new BannerItem();
                item.setBannerList(result.getBanner());
                item.setItemType(ComListAdapter.TYPE_BANNER);
                items.add(item);
            }
            if (CollectionUtils.isNotEmpty(list)) {
                EmptyItem mEmpty = new EmptyItem();
                mEmpty.setItemType(ComListAdapter.TYPE_SORT);
                items.add(mEmpty);
            } else if (CollectionUtils.isNotEmpty(items)) {
                EmptyItem mEmpty = new EmptyItem();
                mEmpty.setItemType(ComListAdapter.TYPE_EMPTY);
                items.add(mEmpty);
            }
        }

        // Each SpecialInfo becomes a grid-style album item taking one of the three columns.
        for (SpecialInfo specialInfo : list) {
            AlbumItem item = new AlbumItem();
            item.setSpecialInfo(specialInfo);
            item.setItemType(ComListAdapter.TYPE_ALBUM);
            item.setGridStyle(true);
            items.add(item);
        }
        return items;
    }

    public static void start(Context context, int viewType) {
        context.startActivity(new Intent(context, TimeInviteListActivity.class).putExtra(AppConstants2.SOURCE_TYPE.value, viewType));
    }

    /**
     * Resetting offset makes the response count as a first page, so it replaces the list rather
     * than appending.
     */
    public void loadPage(int pageIndex) {
        offset = 0;
        this.pageIndex = pageIndex;
        if (sourceType == 2) {
            timeInvitePresenter.loadInviteList(pageIndex, offset, pageSize);
        } else {
            timeInvitePresenter.loadFreeList(pageIndex, offset, pageSize);
        }
    }

    @Override
    public void onTimeInviteListLoaded(GetTimeInviteListReturn result) {
        // offset 0 means a first page, whether from the initial load, a refresh or a sort change.
        if (offset == 0) {
            loadingManager.showContent();
            maxCount = result.getTotal();
            // If nothing is left to show, not even a banner, the empty state appears with the
            // empty_tag message.
            if (CollectionUtils.isNotEmpty(buildItems(result, true))) {
                adapter.setNewData(buildItems(result, true));
            } else {
                showEmptyState("", getString(R.string.empty_tag));
            }
            pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            adapter.addData(buildItems(result, false));
            pullLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onEmpty(String title, String message) {
        showEmptyState(title, message);
    }

    @Override
    public void onError(String title, String message) {
        // Shows retry whatever the title and message are.
        showRetry();
    }

    /**
     * Returns the same lazily created adapter that createAdapter supplies.
     */
    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter initToolbar() {
        return createAdapter();
    }

    @Override
    protected void registerStoryReceiver() {
        // pageSize and sourceType must be set before the first request below. 12 items fill four
        // rows of three.
        pageSize = 12;
        timeInvitePresenter = new TimeInvitePresenter(this);
        initLoadingManager(pullLayout);
        sourceType = getIntent().getIntExtra(AppConstants2.SOURCE_TYPE.value, -1);
        loadingManager.showLoading();
        if (sourceType == 2) {
            setTitle("邀请听");
            timeInvitePresenter.loadInviteList(pageIndex, offset, pageSize);
        } else {
            setTitle("限免听");
            timeInvitePresenter.loadFreeList(pageIndex, offset, pageSize);
        }

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {

                // Only the sort header's radio buttons react. Left reloads with page index 2 and
                // right with page index 1, both from offset 0.
                switch (adapter.getItemViewType(position)) {
                    case ComListAdapter.TYPE_SORT:
                        if (view.getId() == R.id.radio_left) {
                            loadPage(2);
                        } else if (view.getId() == R.id.radio_right) {
                            loadPage(1);
                        }
                        break;
                }

            }
        });
    }

    @Override
    protected void unregisterStoryReceiver() {
        // Refresh keeps the page index last chosen in the sort header.
        offset = 0;
        if (sourceType == 2) {
            timeInvitePresenter.loadInviteList(pageIndex, offset, pageSize);
        } else {
            timeInvitePresenter.loadFreeList(pageIndex, offset, pageSize);
        }
    }

    @Override
    protected void loadMoreData() {
        if (sourceType == 2) {
            timeInvitePresenter.loadInviteList(pageIndex, offset, pageSize);
        } else {
            timeInvitePresenter.loadFreeList(pageIndex, offset, pageSize);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three columns. Banner, tags, sort header and empty placeholder span all 3, and an album
        // takes 1. So [banner, sort, 6 albums] lays out as one row, one row, then two rows of
        // three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 横幅、筛选头和空视图占满整行
                int i = (adapter.getItemViewType(position) == ComListAdapter.TYPE_TAGS
                        || adapter.getItemViewType(position) == ComListAdapter.TYPE_BANNER
                        || adapter.getItemViewType(position) == ComListAdapter.TYPE_SORT
                        || adapter.getItemViewType(position) == ComListAdapter.TYPE_EMPTY) ? 3 : 1;
                return i;
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(this, adapter);
    }

    protected ComListAdapter createAdapter() {
        // Created once; initToolbar and the divider decoration both receive this same instance.
        if (adapter == null) {
            adapter = new ComListAdapter(this, new ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>());
            ((ComListAdapter) adapter).setOnBannerListener(this);
        }
        return (ComListAdapter) adapter;
    }

    @Override
    public void onBannerItemTouch() {
        // Turns off pulling while a finger is on the banner, so swiping it does not trigger
        // refresh or load-more. onBannerItemTouchUp turns it back on.
        pullLayout.setPullUpEnable(false);
        pullLayout.setPullDownEnable(false);
    }

    @Override
    public void onBannerItemClick(View view, int position) {
        // Banners live in the first list item, and position indexes its banner list. Only a
        // non-empty target URL is opened. Any exception, such as a stale position, is printed and
        // ignored.
        try {
            if (adapter.getData() != null && adapter.getData().size() > 0 && adapter.getData().get(0) instanceof
                    BannerItem) {
                BannerInfo bannerInfo = ((BannerItem) adapter.getData().get(0)).getBannerList().get(position);
                if (CollectionUtils.isNotEmpty(bannerInfo.getTargetUrl())) {
                    WebSchemeRedirect.handleInnerClick(this, Uri.parse(bannerInfo.getTargetUrl()), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerItemLongClick(View view, int position) {
    }

    @Override
    public void onBannerItemTouchUp() {
        pullLayout.setPullUpEnable(true);
        pullLayout.setPullDownEnable(true);
    }
}
