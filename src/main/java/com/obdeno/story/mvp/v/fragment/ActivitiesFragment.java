/*
 * Shows a paged list of activities fetched through ActivitiesPresenter, which reports back through
 * the CategoryLoadCallback methods. onViewCreated creates the presenter after the base setup,
 * attaches the loading and retry manager to refreshLayout, shows loading and requests the first
 * page. Every request passes the base offset and pageSize, so refreshData, loadMoreData and
 * onRetry differ only in when they are called. onLoadSuccess uses offset to tell a first page,
 * which is cleared, replaced or shown as empty, from an appended page.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.story.mvp.m.apimodel.bean.GetActionListReturn;
import com.obdeno.story.mvp.presenter.ActivitiesPresenter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class ActivitiesFragment extends BasePullListFragment implements CategoryLoadCallback<GetActionListReturn> {
    /**
     * This list backs the adapter and is changed in place, so the adapter sees new items after
     * notifyDataSetChanged.
     */
    private List<ActivityItem> activities;

    private ActivitiesPresenter presenter;

    public static ActivitiesFragment newInstance() {
        return new ActivitiesFragment();
    }

    @Override
    protected void refreshData() {
        // The base listener has already reset offset to 0 before calling this.
        presenter.getActionList(offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        // The base listener has already advanced offset by pageSize before calling this.
        presenter.getActionList(offset, pageSize);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Created here, during super.onViewCreated through initRecyclerView, so the list exists
        // before any load callback arrives.
        activities = new ArrayList<>();
        return new ActivityAdapter(this, activities);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerBuilder(getActivity())
                .color(-1)
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .build();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Created after the base setup and before the first request below.
        presenter = new ActivitiesPresenter(this);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        // Must run before showLoading, because loadingAndRetryManager is null until
        // initLoadingManager sets it.
        initLoadingManager(refreshLayout);
        loadingAndRetryManager.showLoading();
        presenter.getActionList(offset, pageSize);
    }

    @Override
    public void onLoadSuccess(GetActionListReturn galr) {
        loadingAndRetryManager.showContent();
        // Offset 0 means the first load or a pull-down refresh: the list is replaced and the
        // refresh animation ends.
        if (offset == 0) {
            activities.clear();
            refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            if (CollectionUtils.isNotEmpty(galr.getList())) {
                for (int i = 0; i < galr.getList().size(); i++) {
                    ActivityItem av = new ActivityItem(this);
                    av.setData(galr.getList().get(i));
                    activities.add(av);
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty first page shows the empty view with the activity-specific message.
                showEmpty("", getString(R.string.empty_no_activity));
            }
        } else {
            // A later page is appended to the existing items and ends the load-more state.
            refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            for (int i = 0; i < galr.getList().size(); i++) {
                ActivityItem av = new ActivityItem(this);
                av.setData(galr.getList().get(i));
                activities.add(av);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCacheLoaded(GetActionListReturn getActionListReturn) {

    }

    @Override
    public void onLoadError(String code, String msg) {
        refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        // Following the base rule, the retry view appears only while offset is 0.
        showRetryView();
    }

    @Override
    public void onLoadEmpty(String code, String msg) {
        showEmpty(code, msg);
        refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onRetry() {
        // Requests again at the current offset, the page that was being loaded.
        presenter.getActionList(offset, pageSize);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }
}
