/*
 * Shows the full tag list as one flat list. fetchData reads the arguments, sets pull mode, binds
 * the loading manager, creates a TagLoader and calls loadTags(false); refresh and retry repeat
 * that call. Each success rebuilds the rows from the response, and empty or error results end the
 * pull as FAIL and show the matching view.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;

import com.syvazo.pulltorefresh.RefreshMode;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.mvp.presenter.TagLoader;
import com.obdeno.story.mvp.m.LableItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.LableContentInfo;
import com.obdeno.story.mvp.v.adapter.LableAdapter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

/**
 * desc   : 标签列表
 */
public class LableFragment extends BasePullListFragment implements CategoryLoadCallback<GetTagListReturn> {

    protected String title;
    protected int tagId = -1;
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();
    private TagLoader dataLoader;

    public static LableFragment newInstance(String title, int tagId) {
        LableFragment tabsFragment = new LableFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants2.ARG_PARAM_TITLE.value, title);
        bundle.putInt(AppConstants2.ARG_PARAM_TAGID.value, tagId);
        tabsFragment.setArguments(bundle);
        return tabsFragment;
    }

    @Override
    protected void refreshData() {
        dataLoader.loadTags(false);
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        // The adapter starts on the initial empty list; later lists reach it only through
        // setNewData.
        LableAdapter adpter = new LableAdapter(getActivity(), items);
        return adpter;
    }


    @Override
    public void fetchData() {
        // Without arguments, title stays null and tagId stays at -1.
        if (getArguments() != null) {
            title = getArguments().getString(AppConstants2.ARG_PARAM_TITLE.value);
            tagId = getArguments().getInt(AppConstants2.ARG_PARAM_TAGID.value, -1);
        }
        setPullMode(RefreshMode.PULL);
        // The loading manager is bound before showLoading is called.
        initLoadingManager(refreshLayout);
        loadingAndRetryManager.showLoading();
        // Created only here, so refreshData and onRetry need fetchData to have run first.
        dataLoader = new TagLoader(this);
        dataLoader.loadTags(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLoadEmpty(String code, String msg) {
        refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
        showEmpty(code, msg);
    }

    @Override
    public void onLoadError(String code, String msg) {
        refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
        showRetryView();
    }

    @Override
    public void onRetry() {
        dataLoader.loadTags(false);
    }

    @Override
    public void onLoadSuccess(GetTagListReturn tagListReturn) {
        loadingAndRetryManager.showContent();
        // A fresh list per success replaces the field, so rows never accumulate across refreshes.
        // Each LableContentInfo becomes one row, in response order; a null getData throws.
        items = new ArrayList<>();
        for (LableContentInfo i : tagListReturn.getData()) {
            LableItem item = new LableItem();
            item.setLableContent(i);
            item.setItemType(LableAdapter.TYPE_LABLE);
            items.add(item);
        }

        adapter.setNewData(items);
        refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
    }
}
