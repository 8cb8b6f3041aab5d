package com.jalmerio.qbstory.base.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.jalmerio.story.R;

import java.util.List;

/**
 * Base activity for a pull-to-refresh list. The subclass supplies the layout (getLayoutId, 0 for
 * the plain list; a custom one must hold basePullSL and basePullRV), the adapter, and the
 * requests in onRefresh and onLoadMore, then hands the results back through setListData,
 * showListData or showError. page is the offset of the page in flight: 0 on refresh, advanced by
 * pageSize on each load-more.
 */
public abstract class BaseListActivity extends BaseActivity {
    protected int page = 0;
    protected int pageSize = 20;
    protected int totalCount = 0;

    /**
     * adapter and mAdapter, recyclerView and mRecyclerView are the same objects under the two
     * names the subclasses use; both are set together.
     */
    protected BaseQuickAdapter adapter;
    protected BaseQuickAdapter mAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView mRecyclerView;
    protected PullToRefreshLayout refreshLayout;

    private boolean listReady = false;

    protected abstract BaseQuickAdapter createAdapter();

    protected int getLayoutId() {
        return 0;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * Called once the list is set up, before any data is requested.
     */
    protected void initView() {
    }

    /**
     * Pull-down refresh and, unless onRetry is overridden, the retry button: page is already 0.
     */
    protected void onRefresh() {
    }

    /**
     * Pull-up: page already points at the next page.
     */
    protected void onLoadMore() {
    }

    protected void onStartLoading() {
    }

    protected void onStopLoading() {
    }

    @Override
    protected void onBundleReady(Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        setContentView(layoutId == 0 ? R.layout.activity_base_refresh_list : layoutId);
        recyclerView = mRecyclerView = (RecyclerView) findViewById(R.id.basePullRV);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.basePullSL);
        attachStateLayout(refreshLayout);
        initRecyclerView();
        initView();
    }

    /**
     * Sets the adapter, layout manager, decoration and pull listener. It runs before initView;
     * a later call from a subclass does nothing.
     */
    protected void initRecyclerView() {
        if (listReady) {
            return;
        }
        listReady = true;
        adapter = mAdapter = createAdapter();
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnPullListener(new OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout view) {
                page = 0;
                BaseListActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                page = page + pageSize;
                BaseListActivity.this.onLoadMore();
            }
        });
    }

    public void setRefreshEnabled(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setPullDownEnable(enable);
        }
    }

    public void setLoadMoreEnabled(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setPullUpEnable(enable);
        }
    }

    /**
     * One page of a list of total items: page 0 replaces the rows, a later page appends.
     */
    public void setListData(List<? extends MultiItemEntity> list, int total) {
        setListData(list, total, page == 0);
    }

    public void setListData(List<? extends MultiItemEntity> list, int total, boolean refresh) {
        totalCount = total;
        bindPage(list, refresh, page + pageSize < total);
    }

    /**
     * One page whose offset is pageOffset (0 replaces the rows); hasMore keeps pull-up open.
     */
    public void showListData(List<? extends MultiItemEntity> list, int pageOffset, boolean hasMore) {
        bindPage(list, pageOffset == 0, hasMore);
    }

    private void bindPage(List<? extends MultiItemEntity> list, boolean refresh, boolean hasMore) {
        onStopLoading();
        if (refresh) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        refreshLayout.refreshFinish(0);
        refreshLayout.loadMoreFinish(hasMore ? 0 : 2);
        if (adapter.getData().size() == 0) {
            showEmptyState();
        } else {
            showContentState();
        }
    }

    /**
     * A failed first page shows the retry view with the message; a failed later page keeps the
     * rows and steps page back, so the next pull asks for the same page again.
     */
    public void showError(String code, String msg) {
        onStopLoading();
        setMessage(msg);
        refreshLayout.refreshFinish(2);
        if (page == 0) {
            showRetryState();
        } else {
            page = page - pageSize;
            refreshLayout.loadMoreFinish(1);
        }
    }

    @Override
    protected void onRetryAction() {
        page = 0;
        onRefresh();
    }

    public void showLoading() {
        onStartLoading();
        showLoadingState();
    }

    public void showContent() {
        showContentState();
    }

    public void showEmpty() {
        showEmptyState();
    }

    public void showRetry() {
        showRetryState();
    }
}
