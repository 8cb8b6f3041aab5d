/*
 * Shows a paged list of stories in a three-column grid, loaded through LoveRecordPresenter.
 * initListView sets a page size of 30, shows the loading view and requests the first page.
 * Refresh, load-more and retry request again with the inherited offset and pageSize. The presenter
 * answers through onLoadSuccess or onLoadError, and both branch on offset: zero is treated as the
 * first page, where rows are replaced and the pull-down refresh ends, and any other value as a
 * later page, where rows are appended and load-more ends.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.DensityUtils;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.mvp.presenter.LoveRecordPresenter;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecordListReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.obdeno.story.mvp.v.adapter.ComListAdapter;

public class LoveRecordFragment extends RvComListFragment implements RecordListView<GetRecordListReturn> {

    private LoveRecordPresenter recordPresenter;


    /**
     * Stores the title and tag id in the fragment arguments under the AppConstants2 keys; nothing
     * in this class reads them back.
     */
    public static LoveRecordFragment newInstance(String title, int tagId) {
        LoveRecordFragment fragment = new LoveRecordFragment();
        Bundle args = new Bundle();
        args.putString(AppConstants2.ARG_PARAM_TITLE.value, title);
        args.putInt(AppConstants2.ARG_PARAM_TAGID.value, tagId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both branches run the same loop, so the result does not depend on isNewData. Each Story from
     * the response is changed in place and wrapped as a TYPE_STORY item, so every row takes one
     * grid column.
     */
    private List<MultiItemEntity> convertToItems(GetRecordListReturn list, boolean isNewData) {
        List<Story> newList = list.getList();
        List<MultiItemEntity> mItemList = new ArrayList<>();
        StoryItem storyItem;
        if (isNewData) {
            for (Story story : newList) {
                storyItem = new StoryItem();
                // Overwrites the story's play count with its text form before it is wrapped.
                story.setPlayCount(story.getPlayCountTxt());
                storyItem.setStory(story);
                storyItem.setItemType(ComListAdapter.TYPE_STORY);
                mItemList.add(storyItem);
            }
        } else {
            for (Story story : newList) {
                storyItem = new StoryItem();
                story.setPlayCount(story.getPlayCountTxt());
                storyItem.setStory(story);
                storyItem.setItemType(ComListAdapter.TYPE_STORY);
                mItemList.add(storyItem);
            }

        }
        return mItemList;
    }

    /**
     * Only the first page sets totalCount. A first page that converts to an empty list leaves the
     * rows already shown. For example, offset 0 with a total of 75 and 30 stories gives 30 adapter
     * rows and totalCount 75. A later page is converted only when its raw list is non-empty.
     */
    private void handleRecordList(GetRecordListReturn list) {
        if (offset == 0) {
            totalCount = list.getTotal();
            List<MultiItemEntity> convertList = convertToItems(list, true);
            if (CollectionUtils.isNotEmpty(convertList)) {
                adapter.setNewData(convertList);
            }
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            if (CollectionUtils.isNotEmpty(list.getList())) {
                adapter.addData(convertToItems(list, false));
            }
            refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    protected void initListView() {
        // Pages of 30 items, with 12dp of top padding above the grid.
        pageSize = 30;
        int dp12 = DensityUtils.dp2px(getContext(), 12.0F);
        recyclerView.setPadding(0, dp12, 0, 0);
        // The loading manager must be set up before showLoading can switch views.
        initLoadingManager(refreshLayout);
        loadingAndRetryManager.showLoading();
        // The presenter is created here, so refreshData, loadMoreData and onRetry depend on
        // initListView having run first.
        recordPresenter = new LoveRecordPresenter(this);
        recordPresenter.loadRecords(offset, pageSize, true);
    }

    @Override
    protected void refreshData() {
        recordPresenter.loadRecords(offset, pageSize, true);
    }

    @Override
    protected void loadMoreData() {
        recordPresenter.loadRecords(offset, pageSize, false);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three spans per row: tag, banner and sort rows fill the whole row, and any other type
        // takes one span. This fragment only produces TYPE_STORY rows, so each story fills one
        // column.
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


    @Override public void onLoadSuccess(GetRecordListReturn body) {
        // Switches away from the loading or retry view before the rows are bound.
        loadingAndRetryManager.showContent();
        handleRecordList(body);
    }


    @Override public void onLoadError(String code, String msg) {
        // A failed first page ends the refresh and shows the retry view. A failed later page only
        // ends load-more and keeps the rows already loaded. Both pass SUCCEED to the pull layout.
        if (offset == 0) {
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            loadingAndRetryManager.showRetry();
        } else {
            refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }


    @Override public void onRetry() {
        // Retries with the same offset and flag as refreshData.
        recordPresenter.loadRecords(offset, pageSize, true);
    }


    @Override public String getHttpTaskKey() {
        return null;
    }
}
