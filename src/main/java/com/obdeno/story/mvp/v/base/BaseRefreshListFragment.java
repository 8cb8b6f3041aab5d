/*
 * Fragment counterpart of the paged pull-to-refresh list. onCreateView inflates the layout, and
 * onViewCreated finds the list and the pull layout, wraps the pull layout in a
 * LoadingAndRetryManager, and wires the adapter, layout manager and pull listener. Subclasses load
 * pages in requestData and loadMoreData and report through showData or showError, which switch
 * among the loading, empty, retry and content views. offset is shared state: the pull listener
 * advances it before each request, showData compares it with total, and showError steps it back
 * after a failed later page.
 */
package com.obdeno.story.mvp.v.base;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.obdeno.common.util.LogUtil;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.List;

/**
 * 需要使用加载的Fragment继承该类
 */

public abstract class BaseRefreshListFragment extends BasePageFragment {
    /**
     * Set from getAdapter() in setupRecyclerView, while showData calls getAdapter() again, so an
     * implementation must keep returning the same instance.
     */
    public com.chad.library.adapter.base.BaseQuickAdapter adapter;

    protected WrapRecyclerView recyclerView;
    protected PullToRefreshLayout refreshLayout;
    protected LoadingAndRetryManager loadingManager;
    private String logTag = "BaseRefreshListActivity";
    /**
     * Set by showError after a failed later page and read by the pull listener. refresh and a
     * pull-down clear it.
     */
    protected boolean loadFailed = false;

    /**
     * Zero selects the default layout. A custom layout must still contain basePullRV and
     * basePullSL, because onViewCreated casts them and uses refreshLayout at once.
     */
    protected int getLayoutId() {
        return 0;
    }
    /**
     * Zero selects the built-in loading, retry or empty layout in initLoadingManager.
     */
    protected int getLoadingLayoutId() {
        return 0;
    }
    protected int getRetryLayoutId() {
        return 0;
    }
    protected int getEmptyLayoutId() {
        return 0;
    }

    /**
     * 实现后在列表初始化完成后执行
     */
    protected void initExtras(View view, Bundle savedInstanceState) {

    }

    /**
     * 实现后在findViewById后执行
     */
    protected void initView() {

    }

    protected abstract void requestData();
    protected abstract void loadMoreData();

    protected abstract com.chad.library.adapter.base.BaseQuickAdapter getAdapter();
    /**
     * setupRecyclerView calls this twice, and each call builds a new manager on the host activity
     * with auto-measure switched on.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        return layoutManager;
    }
    protected ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * Reruns requestData without resetting offset or loadFailed, unlike refresh.
     */
    public void reload() {
        requestData();
    }

    /**
     * Implemented as a no-op, so pages are requested only through requestData and loadMoreData.
     */
    @Override
    public void fetchData() {

    }

    private TextView emptyPrompt;

    /**
     * emptyPrompt stays null until the manager hands over its empty view, so both setEmptyPrompt
     * overloads and showError do nothing before then.
     */
    protected void bindEmptyPrompt(View view) {
        if(view != null) {
            emptyPrompt = (TextView)view.findViewById(R.id.baseEmptyPrompt);
        }
    }

    /**
     * The retry layout must contain tvButton, because the lookup result is used without a null
     * check. A tap shows the loading view before reloading.
     */
    protected void bindRetryButton(View view) {
        if(view != null) {
            TextView retryBtn = (TextView)view.findViewById(R.id.tvButton);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingManager.showLoading();
                    reload();
                }
            });
        }
    }

    protected void initBeforeView() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Zero selects the default layout. The view is inflated without attaching to container, as
        // the fragment framework attaches it.
        return inflater.inflate(getLayoutId() == 0 ? R.layout.activity_base_refresh_list : getLayoutId(), container, false);
    }

    /**
     * Runs the same setup order as the activity version, but on the inflated view. The loading
     * view is shown only while loadOnStart is true, and no request is started here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBeforeView();
        recyclerView = (WrapRecyclerView) view.findViewById(R.id.basePullRV);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.basePullSL);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        initLoadingManager(refreshLayout);
        setupRecyclerView();
        initExtras(view, savedInstanceState);
        initView();
        if(loadOnStart) {
            loadingManager.showLoading();
        }

    }

    /**
     * Read only in onViewCreated, so setLoadOnStart must be called before the view is created to
     * have an effect.
     */
    private boolean loadOnStart = true;

    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }

    /**
     * holder is the view the manager covers, here refreshLayout. Each generate method falls back
     * to a built-in layout when its getter returns zero, and the event callbacks bind the retry
     * button and the empty prompt.
     */
    protected void initLoadingManager(Object holder) {
        loadingManager = LoadingAndRetryManager.generate(holder, new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {
                bindRetryButton(retryView);
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                bindEmptyPrompt(emptyView);
            }


            @Override
            public int generateEmptyLayoutId() {
                return getEmptyLayoutId() == 0 ? R.layout.base_empty : getEmptyLayoutId();
            }

            @Override
            public int generateLoadingLayoutId() {
                return getLoadingLayoutId() == 0 ? R.layout.base_loading : getLoadingLayoutId();
            }

            @Override
            public int generateRetryLayoutId() {
                return getRetryLayoutId() == 0 ? R.layout.base_retry : getRetryLayoutId();
            }
        });
    }

    /**
     * getRecyclerView and getRefreshLayout return the fields found in onViewCreated unless a
     * subclass overrides them.
     */
    protected void setupRecyclerView() {
        recyclerView = getRecyclerView();
        refreshLayout = getRefreshLayout();
        adapter = getAdapter();
        if(null != adapter && null != recyclerView) {
            recyclerView.setAdapter(adapter);
        } else {
            LogUtil.log("parameter is null");
        }

        // Both factories are called twice, once for the null test and once for the value used, so
        // an override must answer consistently.
        if(null != createLayoutManager()) {
            recyclerView.setLayoutManager(createLayoutManager());
        }
        if(null != createItemDecoration()) {
            recyclerView.addItemDecoration(createItemDecoration());
        }
        if(null != refreshLayout) {
            refreshLayout.setOnPullListener(new OnPullListener() {

                @Override
                public void onRefresh(PullToRefreshLayout pullRefreshLayout) {
                    offset = 0;
                    loadFailed = false;
                    requestData();
                }

                @Override
                public void onLoadMore(PullToRefreshLayout pullRefreshLayout) {
                    // When offset has reached total, the pull ends with NO_MORE and sends no
                    // request: with total 45 and pageSize 20, this happens once the page at offset
                    // 60 is loaded.
                    if (offset >= total) {
                        pullRefreshLayout.finishLoadMore(PullToRefreshLayout.NO_MORE);
                    } else {
                        // With loadFailed set, showError has already stepped offset back, so this
                        // pull only reports FAIL and clears the flag. The following pull requests
                        // the failed page again.
                        if(!loadFailed) {
                            // offset is advanced before loadMoreData so the subclass reads the new
                            // page start.
                            offset += pageSize;
                            loadMoreData();
                        } else {
                            pullRefreshLayout.finishLoadMore(PullToRefreshLayout.FAIL);
                            loadFailed = false;
                            LogUtil.log("network_err");
                        }

                    }
                }
            });
        }
    }


    /**
     * offset is the start index of the most recently requested page, and pageSize is the page
     * length sent with each request. total is the count last reported to showData.
     */
    public int offset = 0;
    protected int pageSize = 20;
    public int total = 0;

    /**
     * Does the same as a pull-down: restarts from the first page and drops any pending load-more
     * failure.
     */
    protected void refresh() {
        offset = 0;
        loadFailed = false;
        requestData();
    }
    /**
     * isFirst selects between replacing the rows with setNewData and appending them. An empty
     * adapter shows the empty view. Otherwise offset is compared with total: with total 45 and
     * pageSize 20, offsets 0 to 40 end load-more with SUCCEED, and offset 60 ends it with NO_MORE.
     */
    public void showData(List<? extends com.chad.library.adapter.base.entity.MultiItemEntity> datas, int total, boolean isFirst) {
        this.total = total;
        if(isFirst) {
            getAdapter().setNewData(datas);
        } else {
            getAdapter().addData(datas);
        }
        if(getAdapter().getData().size() == 0) {
            loadingManager.showEmpty();
        } else if(offset >= this.total) {
            if(null != refreshLayout) {
                refreshLayout.finishLoadMore(PullToRefreshLayout.NO_MORE);
            }
            if(null != loadingManager) {
                loadingManager.showContent();
            }
        } else {
            if(null != refreshLayout) {
                refreshLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
            }
            if(null != loadingManager) {
                loadingManager.showContent();
            }
        }
    }
    /**
     * The null check makes this a no-op before onViewCreated; setPullDownEnable below behaves the
     * same way.
     */
    public void setPullUpEnable(boolean enable) {
        if(null != refreshLayout) {
            refreshLayout.setPullUpEnable(enable);
        }
    }

    public void setPullDownEnable(boolean enable) {
        if(null != refreshLayout) {
            refreshLayout.setPullDownEnable(enable);
        }
    }

    /**
     * 空布局提示
     * @param prompt 提示信息
     */
    public void setEmptyPrompt(String prompt) {
        if(emptyPrompt != null) {
            emptyPrompt.setText(prompt);
        }
    }
    /**
     * 空布局提示
     * @param promptId 提示信息Id
     */
    public void setEmptyPrompt(int promptId) {
        // promptId is a string resource id, resolved by TextView.setText(int).
        if(emptyPrompt != null) {
            emptyPrompt.setText(promptId);
        }
    }

    /**
     * tip becomes the empty-view text. The retry view replaces the list only when the adapter
     * holds no rows. Rows already shown stay, and the refresh and load-more indicators are ended.
     */
    public void showError(String prompt, String tip) {
        if(null != refreshLayout) {
            refreshLayout.finishRefresh(PullToRefreshLayout.NO_MORE);
            refreshLayout.finishLoadMore(PullToRefreshLayout.FAIL);
        }
        // For example, a failure while fetching offset 40 steps offset back to 20 and sets
        // loadFailed. The next pull-up reports FAIL without a request, and the one after advances
        // to 40 and requests that page again. A failure on the first page leaves offset at 0.
        if(offset > 0) {
            offset -= pageSize;
            loadFailed = true;
        }
        if(null != emptyPrompt) {
            emptyPrompt.setText(tip);
        }
        if(null != loadingManager) {
            // A null adapter or a null data list counts as having no rows, so the retry view is
            // shown.
            if(null == adapter || null == adapter.getData()) {
                loadingManager.showRetry();
            } else {
                if(adapter.getData().size() == 0) {
                    loadingManager.showRetry();
                } else {
                    loadingManager.showContent();
                }
            }
        }
    }

    protected WrapRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
