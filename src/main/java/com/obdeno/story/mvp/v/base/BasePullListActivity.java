/*
 * Base for list screens built on PullToRefreshLayout with a WrapRecyclerView and header and footer
 * containers. initData sets the layout, finds the views and enables both pull directions. It then
 * wires the list in setupViews and calls the registerStoryReceiver hook, so subclasses can rely on
 * adapter and pullLayout there. Pull-down resets paging and calls the abstract
 * unregisterStoryReceiver as its reload hook. Pull-up advances offset by pageSize and calls
 * loadMoreData until offset reaches maxCount. An optional LoadingAndRetryManager supplies loading,
 * empty and retry views, and the empty and retry views are shown only for the first page.
 */
package com.obdeno.story.mvp.v.base;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.obdeno.common.util.Logger;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

public abstract class BasePullListActivity<T> extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private String tag = "BaseListActivity";

    public BaseQuickAdapter adapter;
    public PullToRefreshLayout pullLayout;
    protected WrapRecyclerView recyclerView;
    protected boolean loadFailed = false;
    /**
     * Public paging state that subclasses read and write: offset is the start of the last
     * requested page, and maxCount is the total at which pull-up stops.
     */
    public int offset = 0;
    public int pageSize = 10;
    public int maxCount = 50;

    protected LinearLayout headerLayout;
    protected LinearLayout footerLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_pull_list);
        recyclerView = (WrapRecyclerView) findViewById(R.id.basePullRV);
        pullLayout = (PullToRefreshLayout) findViewById(R.id.basePullSL);
        headerLayout = (LinearLayout) findViewById(R.id.basePullHeader);
        footerLayout = (LinearLayout) findViewById(R.id.basePullFooter);
        // Both pull directions start enabled; subclasses can switch them off with
        // setRefreshEnabled and setLoadMoreEnabled.
        pullLayout.setPullUpEnable(true);
        pullLayout.setPullDownEnable(true);
        // setupViews must run before registerStoryReceiver so the adapter and pull listener exist
        // when the subclass hook runs.
        setupViews();
        registerStoryReceiver();
    }

    public void setLoadMoreEnabled(boolean enable) {
        // pullLayout is set only in initData, so calls made before that are ignored.
        if (pullLayout != null) {
            pullLayout.setPullUpEnable(enable);
        }
    }

    protected LoadingAndRetryManager loadingManager;

    protected void initLoadingManager(Object targetView) {
        // targetView is passed to generate as given, and the listener chooses the empty and retry
        // layouts.
        loadingManager = LoadingAndRetryManager.generate(targetView, new OnLoadingAndRetryListener() {
            @Override
            public int generateEmptyLayoutId() {
                return R.layout.base_empty;
            }

            @Override
            public int generateRetryLayoutId() {
                return R.layout.reload_content_activity;
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                // Keeps the prompt view so showEmptyState can set its text later.
                emptyPrompt = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
            }

            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry click shows the loading view before onRetry, which does
                            // nothing unless a subclass overrides it.
                            loadingManager.showLoading();
                            onRetry();
                        }
                    });
                }
            }
        });

    }

    public void onRetry() {

    }

    // Only the first page falls back to the retry view
    protected void showRetry() {
        // Example: a failure at offset 0 shows the retry view, while a failure at offset 20 leaves
        // the list already on screen.
        if (offset == 0 && loadingManager != null) {
            loadingManager.showRetry();
        }
    }

    TextView emptyPrompt;

    protected void showEmptyState(String title, String prompt) {
        if (emptyPrompt != null) {
            emptyPrompt.setText(prompt);
        }
        // An empty later page sets the prompt but leaves the existing list visible.
        if (loadingManager != null && offset == 0) {
            loadingManager.showEmpty();
        }

    }

    public void setRefreshEnabled(boolean enable) {
        if (pullLayout != null) {
            pullLayout.setPullDownEnable(enable);
        }
    }

    /**
     * Subclasses return the list adapter here, and setupViews sets it on the RecyclerView.
     */
    protected abstract BaseQuickAdapter initToolbar();

    protected void registerStoryReceiver() {

    }

    protected abstract void unregisterStoryReceiver();

    View notLoadingView;

    @Override
    public void onLoadMoreRequested() {

        // Unlike BaseListActivity, a failure here clears the flag and shows the failed view
        // without moving offset back.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (offset >= maxCount) {
                    adapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }
                    adapter.addFooterView(notLoadingView);
                } else {
                    if (!loadFailed) {
                        offset = offset + pageSize;
                        loadMoreData();
                    } else {
                        loadFailed = false;
                        Toast.makeText(BasePullListActivity.this, "network_err", Toast.LENGTH_LONG).show();
                        adapter.showLoadMoreFailedView();
                    }
                }
            }
        });
    }

    protected abstract void loadMoreData();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected void setupViews() {

        recyclerView = getRecyclerView();
        pullLayout = getPullLayout();
        adapter = initToolbar();
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(adapter);
        } else {
            Logger.log("parameter is null");
        }
        // createLayoutManager and createItemDecoration are each called twice, so overrides should
        // build a new object on each call.
        if (createLayoutManager() != null) {
            recyclerView.setLayoutManager(createLayoutManager());
        }
        if (createItemDecoration() != null)
            recyclerView.addItemDecoration(createItemDecoration());

        pullLayout.setOnPullListener(new OnPullListener() {
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: with pageSize 10 and maxCount 25, pulls at offsets 0, 10 and 20 request
                // 10, 20 and 30. The next pull, at 30, reports NO_MORE.
                if (offset >= maxCount) {
                    pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.NO_MORE);
                } else if (!loadFailed) {
                    offset = offset + pageSize;
                    loadMoreData();
                } else {
                    // A pending failure is consumed: the layout shows FAIL, the flag is cleared
                    // and offset stays where it was.
                    pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                    loadFailed = false;
                    Logger.log("network_err");
                }
            }

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down restarts at offset 0 and clears any failure before the subclass
                // reloads.
                offset = 0;
                loadFailed = false;
                unregisterStoryReceiver();
            }
        });
    }

    protected WrapRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PullToRefreshLayout getPullLayout() {
        return pullLayout;
    }

}
