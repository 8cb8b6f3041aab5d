/*
 * Shows newly arrived stories as a paged three-column grid. Data comes from a NewListPresenter
 * that is asked for one page at the inherited offset and pageSize. The presenter answers through
 * the CategoryLoadCallback methods, and both the cached and the live result go through
 * applyResult. That method replaces the list when offset is 0 and appends to it otherwise. The
 * presenter is created in initListView, which also sends the first request, so every later load
 * depends on initListView having run.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.DensityUtils;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewListReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.presenter.NewListPresenter;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.obdeno.story.mvp.v.adapter.ComListAdapter;

/*
* 新入到来
* */
public class NewArrivalFragment extends RvComListFragment implements CategoryLoadCallback<GetNewListReturn> {
    /**
     * Set only in initListView; refreshData, loadMoreData and onRetry call it without a null
     * check, so they must run after initListView.
     */
    private NewListPresenter newsPresenter;

    /**
     * Puts the title and tag id into the fragment arguments under the AppConstants2 keys, so they
     * are restored when the system recreates the fragment.
     */
    public static NewArrivalFragment newInstance(String title, int tagId) {
        NewArrivalFragment fragment = new NewArrivalFragment();
        Bundle args = new Bundle();
        args.putString(AppConstants2.ARG_PARAM_TITLE.value, title);
        args.putInt(AppConstants2.ARG_PARAM_TAGID.value, tagId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * offset decides the mode. At 0 the total is recorded, the adapter data is replaced and the
     * refresh spinner ends. Otherwise the page is appended and the load-more spinner ends. An
     * empty first page leaves the old data on screen but still ends the refresh with SUCCEED.
     */
    private void applyResult(GetNewListReturn ret) {
        if (offset == 0) {
            totalCount = ret.getTotal();
            List<com.chad.library.adapter.base.entity.MultiItemEntity> storyItemList = toStoryItems(ret, true);
            if (CollectionUtils.isNotEmpty(storyItemList)) {
                loadingAndRetryManager.showContent();
                adapter.setNewData(storyItemList);
            }
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            // The raw list is checked here, so an empty later page appends nothing but still ends
            // load-more.
            if (CollectionUtils.isNotEmpty(ret.getList())) {
                adapter.addData(toStoryItems(ret, false));
            }
            refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    /**
     * Wraps each Story of ret.getList() in a StoryItem of TYPE_STORY and keeps the response order.
     * The output does not depend on fromCache. ret.getList() must be non-null because the for-each
     * loop reads it directly.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> toStoryItems(GetNewListReturn ret, boolean fromCache) {
        List<Story> stories = ret.getList();
        List<com.chad.library.adapter.base.entity.MultiItemEntity> storyItemList = new ArrayList<>();
        if (fromCache) {
            for (Story info : stories) {
                Story story = info;
                // Changes the Story from the response in place, so the same object later carries
                // the text-derived play count.
                story.setPlayCount(story.getPlayCountTxt());
                StoryItem storyItem = new StoryItem(story);
                storyItem.setItemType(ComListAdapter.TYPE_STORY);
                storyItemList.add(storyItem);
            }
        } else {
            for (Story info : stories) {
                Story story = info;
                story.setPlayCount(story.getPlayCountTxt());
                StoryItem storyItem = new StoryItem(story);
                storyItem.setItemType(ComListAdapter.TYPE_STORY);
                storyItemList.add(storyItem);
            }
        }
        return storyItemList;
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    protected void initListView() {
        // Fixed before the first request; every later request uses the same page size.
        pageSize = 30;
        // Converts 12dp to pixels for the current screen density and applies it as top padding
        // only.
        int pading_l_r = DensityUtils.dp2px(getActivity(), 12f);
        recyclerView.setPadding(0, pading_l_r, 0, 0);
        newsPresenter = new NewListPresenter(this);
        // The loading manager must exist before showContent is called on it in the next step.
        initLoadingManager(this.refreshLayout);
        loadingAndRetryManager.showContent();
        newsPresenter.loadNewList(false, offset, pageSize);
    }

    @Override
    protected void refreshData() {
        newsPresenter.loadNewList(false, offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        newsPresenter.loadNewList(false, offset, pageSize);
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // Three columns per row. Tag, banner and sort rows take all 3 spans and every other type
        // takes 1, so story cells sit three to a row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 指定类型占满整行
                return (adapter.getItemViewType(position) == ComListAdapter.TYPE_TAGS ||
                        adapter.getItemViewType(position) == ComListAdapter.TYPE_BANNER ||
                        adapter.getItemViewType(position) == ComListAdapter.TYPE_SORT
                ) ? 3 : 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onLoadFinish() {
    }

    /**
     * Sends the same request again with the current offset and pageSize.
     */
    @Override
    public void onRetry() {
        newsPresenter.loadNewList(false, offset, pageSize);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEmpty(String errorType, String errormsg) {

    }

    @Override
    public void onLoadSuccess(GetNewListReturn ccsRet) {
        applyResult(ccsRet);
    }

    /**
     * Shows the content view first, then fills it from the cached page the same way as a live
     * result.
     */
    @Override
    public void onCacheLoaded(GetNewListReturn ccsRetCallback) {
        loadingAndRetryManager.showContent();
        applyResult(ccsRetCallback);
    }

    /**
     * Only swaps to the retry view; the refresh and load-more spinners are not ended here.
     */
    @Override
    public void onLoadError(String errorType, String errormsg) {
        loadingAndRetryManager.showRetry();
    }
}
