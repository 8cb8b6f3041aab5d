/*
 * Shows a paged list of stories in a three-column grid, loaded through HotListPresenter. The
 * presenter is created in onCreate, which runs before initListView issues the first request, with
 * a page size of 30. Refresh and retry pass true as the first argument to loadHotList, and
 * load-more passes false. Results arrive at onLoadSuccess, which replaces or appends rows
 * depending on whether the inherited offset is zero. Failures arrive at onLoadError, which always
 * shows the retry view.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.DensityUtils;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.mvp.presenter.HotListPresenter;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetHotListReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.obdeno.story.mvp.v.adapter.ComListAdapter;

public class MostFireFragment extends RvComListFragment implements HotListView<GetHotListReturn> {

    private HotListPresenter hotPresenter;


    /**
     * Stores the title and tag id in the arguments under the AppConstants2 keys; nothing in this
     * class reads them back.
     */
    public static MostFireFragment newInstance(String title, int tagId) {
        MostFireFragment fragment = new MostFireFragment();
        Bundle args = new Bundle();
        args.putString(AppConstants2.ARG_PARAM_TITLE.value, title);
        args.putInt(AppConstants2.ARG_PARAM_TAGID.value, tagId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both branches do identical work, so isNewData does not change the result. Each Story is
     * changed in place, with its play count set from its text form, and then wrapped as a
     * TYPE_STORY item through the StoryItem constructor.
     */
    private List<MultiItemEntity> convertToItems(GetHotListReturn list, boolean isNewData) {
        List<Story> newList = list.getList();
        List<MultiItemEntity> mItemList = new ArrayList<>();
        StoryItem storyItem;
        if (isNewData) {
            for (Story story : newList) {
                story.setPlayCount(story.getPlayCountTxt());
                storyItem = new StoryItem(story);
                storyItem.setItemType(ComListAdapter.TYPE_STORY);
                mItemList.add(storyItem);
            }
        } else {
            for (Story story : newList) {
                story.setPlayCount(story.getPlayCountTxt());
                storyItem = new StoryItem(story);
                storyItem.setItemType(ComListAdapter.TYPE_STORY);
                mItemList.add(storyItem);
            }
        }
        return mItemList;
    }

    @Override protected void initListView() {
        // Pages of 30 items, with 12dp of top padding. Unlike the presenter in some sibling
        // fragments, this one already exists from onCreate.
        pageSize = 30;
        int dp12 = DensityUtils.dp2px(getContext(), 12.0F);
        recyclerView.setPadding(0, dp12, 0, 0);
        initLoadingManager(refreshLayout);
        loadingAndRetryManager.showLoading();
        hotPresenter.loadHotList(true, offset, pageSize);
    }

    @Override
    protected void refreshData() {
        hotPresenter.loadHotList(true, offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        hotPresenter.loadHotList(false, offset, pageSize);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three spans per row. Tag, banner and sort rows take all three, and any other type takes
        // one. Every row this fragment builds is TYPE_STORY, so each story fills one column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == ComListAdapter.TYPE_TAGS ||
                        adapter.getItemViewType(position) == ComListAdapter.TYPE_BANNER ||
                        adapter.getItemViewType(position) == ComListAdapter.TYPE_SORT) {
                    return 3;
                }
                return 1;
            }
        });
        return layoutManager;
    }


    @Override
    public void onLoadSuccess(GetHotListReturn body) {
        // Every page switches to the content view; only the first page sets totalCount. An empty
        // first page keeps the old rows. Later pages are appended only when non-empty.
        loadingAndRetryManager.showContent();
        if (offset == 0) {
            totalCount = body.getTotal();
            List<MultiItemEntity> convertList = convertToItems(body, true);
            if (CollectionUtils.isNotEmpty(convertList)) {
                adapter.setNewData(convertList);
            }
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            if (CollectionUtils.isNotEmpty(body.getList())) {
                adapter.addData(convertToItems(body, false));
            }
            refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onLoadError(String code, String msg) {
        // Only a later page ends load-more with FAIL. The retry view is shown for a failure at any
        // offset, including one that happens after rows are already on screen.
        if (offset != 0) {
            refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
        }
        loadingAndRetryManager.showRetry();
    }

    @Override
    public void onRetry() {
        // Retries with false as the first argument, the same value loadMoreData uses, and with the
        // current offset.
        hotPresenter.loadHotList(false, offset, pageSize);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that initListView, which runs after onCreate, can issue the first load
        // without a null presenter.
        hotPresenter = new HotListPresenter(this);
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }
}
