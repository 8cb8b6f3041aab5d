/*
 * A base fragment that inflates a pull-to-refresh layout, sets up its RecyclerView from subclass
 * hooks for adapter, layout manager and divider, and turns pull gestures into paged loads.
 * onViewCreated finds refresh_view, enables both pull directions, then runs initRecyclerView and
 * initData in that order. The paging state (offset, pageSize, totalCount, loadFailed) is shared
 * between the pull listener and subclasses: a pull-down resets offset to 0 and calls refreshData,
 * and a pull-up advances offset by pageSize and calls loadMoreData. The retry and empty views
 * exist only after a subclass calls initLoadingManager, and both are shown only while offset is 0.
 */
package com.obdeno.story.mvp.v.base;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.RefreshMode;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.obdeno.common.util.Logger;
import com.obdeno.story.net.http.HttpTask;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

public abstract class BasePullListFragment<T> extends BasePageFragment implements BaseQuickAdapter.RequestLoadMoreListener, HttpTask {
    private String logTag = "BaseListFragment";
    public BaseQuickAdapter adapter;
    public PullToRefreshLayout refreshLayout;
    protected boolean loadFailed = false;
    protected LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Offset counts items, not pages: with the default pageSize of 20, successive pages are
     * requested at 0, 20, 40 and so on.
     */
    protected int offset = 0;//=0第一页 大于0 的下一页..
    public int pageSize = 20;
    /**
     * Subclasses must set this for pull-up paging to continue: while it stays 0, onLoadMore sees 0
     * >= 0 and reports NO_MORE.
     */
    protected int totalCount = 0;
    /**
     * Incremented on every pull-down refresh and never reset in this class.
     */
    public int refreshCount = 0;
    /**
     * Only updated by setPullMode when refreshLayout exists, so it records the last mode that was
     * actually applied.
     */
    private RefreshMode pullMode = RefreshMode.BOTH;

    /**
     * 此方法代表fragment第一次显示时响应的事件
     */
    protected void initListView() {

    }

    protected abstract void refreshData();

    protected abstract void loadMoreData();

    /**
     * Returns the field that onViewCreated fills from refreshLayout.getPullableView(), so it is
     * null before the view is created.
     */
    protected WrapRecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected abstract BaseQuickAdapter createAdapter();

    /**
     * initRecyclerView calls this up to twice, once for the null check and once to set the
     * manager, so an override should have no side effects.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setAutoMeasureEnabled(true);
        return linearLayoutManager;
    }

    /**
     * 如果要使用divider 必须重载此方法
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // A null return skips the divider; like createLayoutManager, this may be called twice.
        return null;
    }


    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    public void onLoadMoreRequested() {

    }


    @Override
    public void fetchData() {

    }

    public WrapRecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_x_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // Must come after refreshLayout is assigned, because setPullMode does nothing while
        // refreshLayout is null.
        setPullMode(RefreshMode.BOTH);
        // recyclerView has to be set before initRecyclerView, which reads it back through
        // getRecyclerView.
        recyclerView = (WrapRecyclerView) refreshLayout.getPullableView();
        initRecyclerView();
        //默认执行page create data...
        initData();
    }


    /**
     * Maps the mode onto two flags: BOTH enables up and down, PULL enables down only, UP enables
     * up only, and NONE disables both.
     */
    protected void setPullMode(RefreshMode pullMode) {
        if (this.refreshLayout != null) {
            this.pullMode = pullMode;
            if (this.pullMode == RefreshMode.BOTH) {
                this.refreshLayout.setPullUpEnable(true);
                this.refreshLayout.setPullDownEnable(true);
            } else if (this.pullMode == RefreshMode.PULL) {
                this.refreshLayout.setPullUpEnable(false);
                this.refreshLayout.setPullDownEnable(true);
            } else if (this.pullMode == RefreshMode.UP) {
                this.refreshLayout.setPullUpEnable(true);
                this.refreshLayout.setPullDownEnable(false);
            } else if (this.pullMode == RefreshMode.NONE) {
                this.refreshLayout.setPullUpEnable(false);
                this.refreshLayout.setPullDownEnable(false);
            }
        }
    }

    public void onRetry() {

    }

    protected void showRetryView() {
        // Only a failure on the first page replaces the content with the retry view; a failure on
        // a later page leaves the loaded list visible.
        if (offset == 0 && loadingAndRetryManager != null) {
            loadingAndRetryManager.showRetry();
        }
    }

    protected void initData() {
        //默认不执行刷新 需要主动调用刷新
        initListView();
    }

    protected void initRecyclerView() {
        recyclerView = getRecyclerView();
        adapter = createAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is attached only when both it and the view exist; otherwise the pair is
        // logged and the list stays without an adapter.
        if (adapter == null || recyclerView == null) {
            Logger.log("parameter is mRecyclerView --" + recyclerView + "--mAdapter=" + adapter);
        } else {
            recyclerView.setAdapter(adapter);
        }

        if (recyclerView != null) {
            if (createLayoutManager() != null) {
                recyclerView.setLayoutManager(createLayoutManager());
            }
            if (createItemDecoration() != null) {
                (recyclerView).addItemDecoration(createItemDecoration());
            }
            refreshLayout.setOnPullListener(new OnPullListener() {

                @Override
                public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                    // The check uses the offset of the last requested page, before it is advanced:
                    // with totalCount 50 and pageSize 20, pulls at offsets 0, 20 and 40 request
                    // 20, 40 and 60, and the next pull at 60 reports NO_MORE.
                    if (offset >= totalCount) {
                        pullToRefreshLayout.finishLoadMore(PullToRefreshLayout.NO_MORE);
                    } else if (!loadFailed) {
                        // The offset is advanced before loadMoreData so the subclass reads the new
                        // page's offset.
                        offset += pageSize;
                        loadMoreData();
                    } else {
                        // After a failure, one pull-up only finishes with 1, clears the flag and
                        // steps offset back to the failed page. The next pull-up requests it again.
                        pullToRefreshLayout.finishLoadMore(PullToRefreshLayout.FAIL);
                        loadFailed = false;
                        offset = Math.max(0, offset - pageSize);
                        Logger.log("network_err");
                    }
                }

                @Override
                public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                    // Offset and the failure flag are cleared before refreshData, so a refresh
                    // always asks for the first page and an older failure does not affect the next
                    // pull-up.
                    refreshCount += 1;
                    offset = 0;
                    loadFailed = false;
                    refreshData();
                }
            });
        }
    }

    /**
     * Set when the loading manager builds its empty view and null until then, which is why
     * showEmpty checks it.
     */
    TextView emptyPromptView;

    /**
     * A click on the retry view first shows loading and then calls onRetry, which is empty here,
     * so a subclass must override it to send the request again.
     */
    protected void initLoadingManager(Object tagertView) {
        loadingAndRetryManager = LoadingAndRetryManager.generate(tagertView, new OnLoadingAndRetryListener() {
            @Override
            public int generateRetryLayoutId() {
                return R.layout.reload_content_activity;
            }

            @Override
            public void setEmptyEvent(View emptyRetryView) {
                emptyPromptView = (TextView) emptyRetryView.findViewById(R.id.baseEmptyPrompt);
            }

            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null)
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingAndRetryManager.showLoading();
                            onRetry();
                        }
                    });
            }
        });
    }

    /**
     * 如果网络查询数据为空
     * //比如指定的某个页面没数据//也可能整体数据为空..
     *
     * @param code 错误类型..
     */
    protected void showEmpty(String code, String msg) {
        // The message is set regardless of offset, but the empty view itself is shown only for the
        // first page.
        if (emptyPromptView != null) {
            emptyPromptView.setText(msg);
        }
        if (loadingAndRetryManager != null && offset == 0) {
            loadingAndRetryManager.showEmpty();
        }
    }
}
