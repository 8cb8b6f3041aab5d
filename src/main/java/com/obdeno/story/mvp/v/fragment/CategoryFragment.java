/*
 * Shows a paged story list for one tag, optionally led by a banner. initData fixes the page size
 * at 21 and the sort type at 2, reads the tag id, shows the loading view and requests the first
 * page. Refresh, load-more and retry all call loadCategory with the inherited offset and pageSize.
 * Both success callbacks go to renderList, which checks whether offset is 0 to choose between
 * replacing the list and appending to it.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.mvp.presenter.CategoryLoader;
import com.obdeno.story.mvp.m.BannerItem;
import com.obdeno.story.mvp.m.EmptyItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetCateListReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.obdeno.story.mvp.v.adapter.ComListAdapter;

/**
 * 分类列表
 */
public class CategoryFragment extends RvComListFragment implements CategoryLoadCallback<GetCateListReturn> {
    /**
     * Created in initData; refreshData, loadMoreData and onRetry assume it already exists.
     */
    private CategoryLoader dataLoader;
    private int sortType;
    private int tagId;

    /**
     * 工厂方法创建CategoryFragmnet
     */
    public static CategoryFragment newInstance(String title, int tagId) {
        CategoryFragment categoryFragment = new CategoryFragment();

        Bundle bundle = new Bundle();
        bundle.putString(AppConstants2.ARG_PARAM_TITLE.value, title);
        bundle.putInt(AppConstants2.ARG_PARAM_TAGID.value, tagId);

        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    protected void refreshData() {
        dataLoader.loadCategory(true, tagId, sortType, offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        dataLoader.loadCategory(false, tagId, sortType, offset, pageSize);
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }


    @Override
    protected void initData() {
        pageSize = 21;
        dataLoader = new CategoryLoader(this);
        sortType = 2;
        offset = 0;
        // Defaults to -1 when the argument is absent.
        tagId = getArguments().getInt(AppConstants2.ARG_PARAM_TAGID.value, -1);
        initLoadingManager(refreshLayout);
        loadingAndRetryManager.showLoading();
        dataLoader.loadCategory(true, tagId, sortType, offset, pageSize);
    }

    @Override
    public void onLoadEmpty(String code, String msg) {

    }

    @Override
    public void onLoadSuccess(GetCateListReturn getCateListReturn) {
        renderList(getCateListReturn);
    }


    @Override
    public void onLoadError(String code, String msg) {
        // With offset 0 there is nothing on screen yet, so the full retry page is shown; a later
        // page only fails the load-more gesture and keeps the rows already shown.
        if (offset == 0) {
            loadingAndRetryManager.showRetry();
        } else {
            refreshLayout.finishLoadMore(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void onLoadMoreSuccess(GetCateListReturn getCateListReturn) {
        renderList(getCateListReturn);
    }

    /**
     * 渲染列表
     */
    private void renderList(GetCateListReturn returnObj) {
        // The branch depends on offset, not on which callback delivered the data, so both
        // callbacks render the same way.
        if (offset == 0) {
            loadingAndRetryManager.showContent();
            // The total is taken only from the first page.
            totalCount = returnObj.getTotal();
            // With no banner and no stories, buildItems returns an empty list and the empty view
            // is shown with the empty_tag string.
            if (CollectionUtils.isNotEmpty(buildItems(returnObj, true))) {
                adapter.setNewData(buildItems(returnObj, true));
            } else {
                showEmpty("", getString(R.string.empty_tag));
            }
            refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        } else {
            // A page with no stories adds nothing, but the load-more gesture still ends as
            // SUCCEED.
            if (CollectionUtils.isNotEmpty(returnObj.getList())) {
                adapter.addData(buildItems(returnObj, false));
                adapter.notifyDataSetChanged();
            }
            refreshLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onRetry() {
        dataLoader.loadCategory(true, tagId, sortType, offset, pageSize);
    }

    /**
     * On refresh, the placeholder row is added only when a banner was already added. For example,
     * a banner with zero stories gives [banner, empty], while no banner and zero stories gives [].
     * Load-more pages contain only story rows, and getList must not be null there.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildItems(GetCateListReturn returnObj, boolean isRefresh) {
        List<Story> stories = returnObj.getList();
        List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();
        if (isRefresh) {
            //有banner时添加banner
            if (returnObj.getBanner() != null && returnObj.getBanner().size() > 0) {
                BannerItem banner = new BannerItem();
                banner.setBanners(returnObj.getBanner());
                banner.setItemType(ComListAdapter.TYPE_BANNER);
                items.add(banner);
            }

            //有数据时添加故事条目
            if (CollectionUtils.isNotEmpty(stories)) {
                for (Story story : stories) {
                    StoryItem item = new StoryItem();
                    item.setStory(story);
                    item.setItemType(ComListAdapter.TYPE_STORY);
                    items.add(item);
                }
            } else {
                //没有数据，显示一个空的Item
                if(CollectionUtils.isNotEmpty(items)) {
                    EmptyItem empty = new EmptyItem();
                    empty.setItemType(ComListAdapter.TYPE_EMPTY);
                    items.add(empty);
                }
            }
        } else {
            for (Story story : stories) {
                StoryItem item = new StoryItem();
                item.setStory(story);
                item.setItemType(ComListAdapter.TYPE_STORY);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }
}
