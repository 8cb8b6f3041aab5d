/*
 * Activity counterpart of the paginated pull-to-refresh list. onBundleReady, the BaseActivity hook
 * overridden here, sets the layout and runs initView. It then finds the list, refresh layout and
 * content layout, attaches the state layout to the refresh layout, and wires the list in
 * initRefreshList before calling initData and initEvent. Paging uses the same offset, pageSize and
 * totalCount scheme as the fragment, and refreshing tells whether the latest request came from a
 * pull-down or a pull-up. setListData also ends load-more with 2 when totalCount is 10 or less,
 * and updateListData can replace the data at any offset.
 */
package com.jalmerio.qbstory.base.view.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvazo.pulltorefresh.HeaderRecyclerView;
import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.model.eventbus.PlayerExpandMenuEvent;
import com.jalmerio.story.R;

import java.util.List;

public abstract class BaseRefreshListActivity extends BaseActivity {
    private String tag = "BaseRefreshListActivity";// LOG TAG

    protected boolean hasLoadError = false;
    protected int offset = 0;
    protected int pageSize = 20;
    protected int totalCount = 0;
    /**
     * Starts true; onRefresh sets it true and onLoadMore sets it false just before the matching
     * subclass call.
     */
    protected boolean refreshing = true;


    protected LinearLayout contentLayout;
    protected HeaderRecyclerView recyclerView;
    protected BaseQuickAdapter adapter;
    protected PullToRefreshLayout refreshLayout;
    protected int totalScrollY = 0;

    protected abstract void refresh();

    protected abstract void loadMore();

    /**
     * initRefreshList reads the list, refresh layout and adapter through getRecyclerView,
     * getRefreshLayout and getAdapter, so overrides change what gets wired.
     */
    protected HeaderRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** mRecyclerView and mAdapter are the subclasses' names of recyclerView and adapter. */
    protected HeaderRecyclerView getMRecyclerView() {
        return recyclerView;
    }

    protected BaseQuickAdapter getMAdapter() {
        return adapter;
    }

    /**
     * Only replaces the field; the RecyclerView keeps whatever adapter it already has.
     */
    protected void setMAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    protected abstract BaseQuickAdapter getAdapter();


    /**
     * Returns a new LinearLayoutManager on each call; initRefreshList installs the one from its
     * second call.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        return layoutManager;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public void setContentBackgroundColor(int color) {
        if (null != contentLayout) {
            contentLayout.setBackgroundColor(color);
        }
    }

    //初始化并加载数据
    @Override
    protected void onBundleReady(Bundle savedInstanceState) {
        // Layout id 0 falls back to activity_base_refresh_list, and any layout used must hold
        // ll_base_refresh_list, basePullRV and basePullSL. initView runs after setContentView but
        // before the base views are wired, and initData receives savedInstanceState only after the
        // list is set up.
        int layoutID = getLayoutResId();
        if (layoutID == 0) {
            layoutID = R.layout.activity_base_refresh_list;
        }
        setContentView(layoutID);
        initView();
        contentLayout = (LinearLayout) findViewById(R.id.ll_base_refresh_list);
        recyclerView = (HeaderRecyclerView) findViewById(R.id.basePullRV);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.basePullSL);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        attachStateLayout(refreshLayout);
        initRefreshList();

        initData(savedInstanceState);
        initEvent();
    }

    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Ends both indicators and shows message on the empty and retry screens. On the first page it
     * shows the retry state. On a later page it steps offset back one page so the next pull-up
     * requests it again: offset 40 with pageSize 20 becomes 20.
     */
    protected void showError(String errorCode, String message) {
        if (refreshLayout != null) {
            refreshLayout.refreshFinish(2);
            refreshLayout.loadMoreFinish(1);
        }

        if (emptyPromptView != null) {
            emptyPromptView.setText(message);
        }

        if (messageView != null) {
            messageView.setText(message);
        }

        if (offset == 0) {
            showRetryState();
        } else {
            offset = offset - pageSize;
        }
    }

    /**
     * Offset 0 replaces the data; other offsets append. With items present, load-more ends with 2
     * when offset has reached totalCount, with 0 when more remain and totalCount exceeds 10, and
     * with 2 otherwise. For example, totalCount 8 at offset 0 gives 2, and totalCount 45 at offset
     * 0 gives 0.
     */
    protected void setListData(List<? extends MultiItemEntity> dataList, int totalCount) {
        this.totalCount = totalCount;
        if (offset == 0) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }

        if (getAdapter().getData().size() == 0) {
            showEmptyState();
        } else {
            if (offset >= this.totalCount) {
                if (refreshLayout != null) {
                    refreshLayout.loadMoreFinish(2);
                }
            } else if (totalCount > 10) {
                if (refreshLayout != null) {
                    refreshLayout.loadMoreFinish(0);
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.loadMoreFinish(2);
                }
            }
            showContentState();
        }
    }

    /**
     * Like setListData but without the totalCount-over-10 case. remainUnchanged true replaces the
     * data at any offset and leaves offset as it is.
     */
    protected void updateListData(List<? extends MultiItemEntity> dataList, int totalCount, boolean remainUnchanged) {
        this.totalCount = totalCount;
        if (offset == 0 || remainUnchanged) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }

        if (getAdapter().getData().size() == 0) {
            showEmptyState();
        } else {
            if (offset >= this.totalCount) {
                refreshLayout.loadMoreFinish(2);
            } else {
                refreshLayout.loadMoreFinish(0);
            }

            showContentState();
        }
    }

    protected void initData(Bundle savedInstanceState) {
    }

    public void enableLoadMore(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setPullUpEnable(enable);
        }
    }

    public void enableRefresh(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setPullDownEnable(enable);
        }
    }

    /**
     * Retry restarts from the first page with the error flag cleared, as a pull-down does.
     */
    @Override
    protected void onRetryAction() {
        offset = 0;
        hasLoadError = false;
        refresh();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    /**
     * createLayoutManager and createItemDecoration are each called twice, once to check for null
     * and once for the installed object. The pull listener keeps offset, hasLoadError and
     * refreshing in step with each pull. Every scroll adds dy to totalScrollY and posts a sticky
     * PlayerExpandMenuEvent.
     */
    protected void initRefreshList() {
        recyclerView = getRecyclerView();
        refreshLayout = getRefreshLayout();
        adapter = getAdapter();

        if (null != adapter && null != recyclerView) {
            recyclerView.setAdapter(adapter);
        } else {
            LogUtil.e("parameter is null");
        }

        if (null != createLayoutManager()) {
            recyclerView.setLayoutManager(createLayoutManager());
        }

        if (null != createItemDecoration()) {
            recyclerView.addItemDecoration(createItemDecoration());
        }


        if (refreshLayout != null) {
            refreshLayout.setOnPullListener(new OnPullListener() {
                @Override
                public void onRefresh(PullToRefreshLayout view) {
                    offset = 0;
                    hasLoadError = false;
                    refreshing = true;
                    refresh();
                }

                @Override
                public void onLoadMore(PullToRefreshLayout view) {
                    // At or past totalCount, load-more ends with 2 and no request is made. After
                    // an error, it ends with 1 and clears the flag so the next pull-up loads.
                    // Otherwise offset advances one page before loadMore reads it.
                    if (offset >= totalCount) {
                        view.loadMoreFinish(2);
                    } else if (!hasLoadError) {
                        offset = offset + pageSize;
                        refreshing = false;
                        loadMore();
                    } else {
                        view.loadMoreFinish(1);
                        hasLoadError = false;
                        LogUtil.e("network_err");
                    }
                }
            });
        }

        if (null != recyclerView) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalScrollY += dy;
                    onRecyclerScrolled(recyclerView, dx, dy);
                    de.greenrobot.event.EventBus.getDefault().postSticky(new PlayerExpandMenuEvent());
                }
            });

        }
    }

}
