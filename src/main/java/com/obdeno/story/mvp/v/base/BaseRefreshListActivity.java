/*
 * Base activity for a paged, pull-to-refresh list. initData inflates the layout, finds the list
 * and the pull layout, wraps the pull layout in a LoadingAndRetryManager, and then wires the
 * adapter, layout manager and pull listener. Subclasses fetch pages in requestData and
 * loadMoreData and report back through showData or showError. offset, pageSize and total are the
 * shared paging state: the pull listener moves offset before each request, and showData compares
 * it with total to decide whether more pages remain.
 */
package com.obdeno.story.mvp.v.base;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.view.View;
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
 * 需要使用加载的Activity继承该类
 */

public abstract class  BaseRefreshListActivity extends BaseActivity {
    /**
     * Set from getAdapter() in setupRecyclerView. showData calls getAdapter() again, so an
     * implementation must return the same instance each time, or rows go to an adapter the list
     * does not show.
     */
    public com.chad.library.adapter.base.BaseQuickAdapter adapter;

    protected WrapRecyclerView recyclerView;
    public PullToRefreshLayout refreshLayout;
    protected LoadingAndRetryManager loadingManager;
    private String logTag = "BaseRefreshListActivity";
    /**
     * Set only by showError for a failed later page and read by the pull listener. refresh and a
     * pull-down clear it, so a new first page starts with no failure pending.
     */
    protected boolean loadFailed = false;
    private boolean loadOnStart = true;

    /**
     * Zero selects the default layout. A layout given here must still contain the basePullRV and
     * basePullSL views, because initData casts them and calls refreshLayout at once.
     */
    protected int getLayoutId() {
        return 0;
    }
    /**
     * Like getLayoutId, each of these getters returns zero to select the built-in loading, retry
     * or empty layout in initLoadingManager.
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
    protected void initExtras(Bundle savedInstanceState) {

    }

    /**
     * 实现后在findViewById后执行
     */
    protected void initView() {

    }

    protected abstract void requestData();
    protected abstract void loadMoreData();

    protected abstract com.chad.library.adapter.base.BaseQuickAdapter getAdapter();
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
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


    private TextView emptyPrompt;

    /**
     * emptyPrompt stays null until the manager hands over its empty view, so setEmptyPrompt and
     * showError leave the text alone before then.
     */
    protected void bindEmptyPrompt(View view) {
        if(view != null) {
            emptyPrompt = (TextView)view.findViewById(R.id.baseEmptyPrompt);
        }
    }

    /**
     * The retry layout must contain a tvButton view, because the result of findViewById is used
     * without a null check. A tap shows the loading view again before reloading.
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

    /**
     * Order matters here: the content view is set before the lookups, and loadingManager exists
     * before setupRecyclerView and the hooks run. initExtras and then initView run after the list
     * is wired. No request is started here, so a subclass must start the first load itself, for
     * example from initView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(getLayoutId() == 0 ? R.layout.activity_base_refresh_list : getLayoutId());
        initBeforeView();
        recyclerView = (WrapRecyclerView) findViewById(R.id.basePullRV);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.basePullSL);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        initLoadingManager(refreshLayout);
        setupRecyclerView();
        initExtras(savedInstanceState);
        initView();
        loadingManager.showLoading();
    }

    /**
     * holder is the view the manager covers, here refreshLayout. Each generate method falls back
     * to a built-in layout when its getter returns zero. The two event callbacks bind the retry
     * button and the empty prompt of the views the manager supplies.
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
     * getRecyclerView and getRefreshLayout return the fields found in initData unless a subclass
     * overrides them, so these reassignments only change anything for such overrides.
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

        // createLayoutManager and createItemDecoration are each called twice, once for the null
        // test and once for the value used, so an override must answer consistently. The default
        // builds a new LinearLayoutManager on every call and adds no decoration.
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
                    // Once offset has reached total, the last page is already loaded, so the pull
                    // ends with NO_MORE and sends no request. With total 45 and pageSize 20, the
                    // page fetched at offset 60 stops further loads.
                    if (offset >= total) {
                        pullRefreshLayout.finishLoadMore(PullToRefreshLayout.NO_MORE);
                    } else {
                        // When loadFailed is set, this pull ends with finishLoadMore(1), sends no
                        // request and moves offset back one page. Clearing the flag lets the next
                        // pull request the failed page again.
                        if(!loadFailed) {
                            // offset is advanced before loadMoreData so the subclass reads the new
                            // page start: with pageSize 20, offset 0 becomes 20 for the second
                            // page.
                            offset += pageSize;
                            loadMoreData();
                        } else {
                            pullRefreshLayout.finishLoadMore(PullToRefreshLayout.FAIL);
                            offset -= pageSize;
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
     * length sent with each request. total is the item count last reported to showData.
     */
    public int offset = 0;
    public int pageSize = 20;
    public int total = 0;

    /**
     * Does the same as a pull-down: restarts from the first page and drops any earlier load-more
     * failure.
     */
    protected void refresh() {
        offset = 0;
        loadFailed = false;
        requestData();
    }
    /**
     * isFirst replaces the rows and ends the pull-down indicator; otherwise rows are appended. An
     * empty adapter then shows the empty view. With total 45 and pageSize 20, offsets 0, 20 and 40
     * end load-more with SUCCEED, and the page fetched at offset 60 ends it with NO_MORE.
     */
    public void showData(List<? extends com.chad.library.adapter.base.entity.MultiItemEntity> datas, int total, boolean isFirst) {
        this.total = total;
        if(isFirst) {
            refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            getAdapter().setNewData(datas);
        } else {
            getAdapter().addData(datas);
        }
        if(getAdapter().getData().size() == 0) {
            loadingManager.showEmpty();
        } else if(offset >= this.total) {
            refreshLayout.finishLoadMore(PullToRefreshLayout.NO_MORE);
            loadingManager.showContent();
        } else {
            refreshLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
            loadingManager.showContent();
        }
    }
    /**
     * The null check lets this be called before initData with no effect.
     */
    public void setPullUpEnable(boolean enable) {
        if(null != refreshLayout) {
            refreshLayout.setPullUpEnable(enable);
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
     * tip becomes the empty-view text. A failure at offset 0 shows the retry view, while a later
     * page only ends load-more as FAIL and sets loadFailed, keeping the rows shown. For example, a
     * failure at offset 20 leaves offset at 20 for the pull listener to step back.
     */
    public void showError(String prompt, String tip) {
        if(null != refreshLayout) {
            // The pull-down indicator is ended on every failure, including a load-more failure.
            refreshLayout.finishRefresh(PullToRefreshLayout.NO_MORE);
            if(offset != 0) {
                refreshLayout.finishLoadMore(PullToRefreshLayout.FAIL);
                loadFailed = true;
            }
        }
        if(null != emptyPrompt) {
            emptyPrompt.setText(tip);
        }

        if(null != loadingManager) {
            if(offset == 0) {
                loadingManager.showRetry();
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
