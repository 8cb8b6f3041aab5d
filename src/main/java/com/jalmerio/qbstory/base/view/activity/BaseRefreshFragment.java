/*
 * Paginated pull-to-refresh list fragment built on BaseFragment. onViewCreated looks up the
 * HeaderRecyclerView and PullToRefreshLayout in the inflated layout, builds the state layout over
 * the refresh layout, and wires the adapter, layout manager and pull listener before calling
 * super, so BaseFragment keeps that state layout. Paging is offset based: pull-down sets offset to
 * 0 and calls refresh, pull-up advances it by pageSize and calls loadMore. Subclasses report back
 * through setListData on success or showError on failure, which undoes the advance. Scroll
 * distance is summed in totalScrollY, and each scroll callback posts a sticky
 * PlayerExpandMenuEvent.
 */
package com.jalmerio.qbstory.base.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvazo.pulltorefresh.HeaderRecyclerView;
import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.model.eventbus.PlayerExpandMenuEvent;
import com.jalmerio.qbstory.view.widget.qbtab.OnTabScrollListener;
import com.jalmerio.story.R;

import java.util.List;

public abstract class BaseRefreshFragment extends BaseFragment {
    private String tag = "BaseRefreshListActivity";// LOG TAG

    /**
     * Cleared by pull-down and retry; while it is set, the next pull-up ends the load with code 1
     * and clears the flag instead of loading a page.
     */
    protected boolean hasLoadError = false;
    /**
     * offset is the start index of the last requested page and totalCount the total from the
     * latest setListData; together they decide whether a pull-up loads more.
     */
    protected int offset = 0;
    protected int pageSize = 20;
    protected int totalCount = 0;

    protected HeaderRecyclerView recyclerView;
    protected BaseQuickAdapter adapter;
    // The same objects as recyclerView and adapter, under the names the subclasses use.
    protected HeaderRecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;
    protected PullToRefreshLayout refreshLayout;
    /**
     * Net vertical scroll since the listener was added, summed from the dy of every onScrolled
     * call; not reset in this class.
     */
    protected int totalScrollY = 0;

    protected abstract void refresh();

    protected abstract void loadMore();

    private boolean listReady;

    /**
     * initRefreshList reassigns recyclerView and refreshLayout from these getters, so an override
     * changes which views are wired.
     */
    public HeaderRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    protected abstract BaseQuickAdapter getAdapter();


    /**
     * Stores the manager it makes so setScrollEnabled can reach it. initRefreshList calls this
     * twice and installs the second manager, which is also the one stored. An override that does
     * not set the field leaves setScrollEnabled without effect.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new ToggleScrollLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        return layoutManager;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * Host activity as OnTabScrollListener, set in onAttach; it stays null when the activity does
     * not implement that interface, since the ClassCastException is caught and only logged.
     */
    protected OnTabScrollListener tabListener = null;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any layout used must contain basePullRV and basePullSL, because onViewCreated looks up
        // both and calls methods on the refresh layout.
        int layoutID = getLayoutResId();
        if (layoutID == 0) {
            layoutID = R.layout.activity_base_refresh_list;
        }
        View view = inflater.inflate(layoutID, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            tabListener = (OnTabScrollListener) getActivity();
        } catch (ClassCastException e) {
            Log.e("", getActivity().toString()
                    + "must implement TabOnScorllChangerListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initBeforeViews runs before any lookup. initRefreshList runs before initAfterViews, so a
        // subclass's initRecyclerView there returns at once. initStateLayout runs before super, so
        // BaseFragment does not replace it with one built on rootLayout.
        initBeforeViews();
        recyclerView = mRecyclerView = (HeaderRecyclerView) view.findViewById(R.id.basePullRV);
        LogUtil.d("onViewCreated--mRecyclerView=" + recyclerView);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.basePullSL);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        initStateLayout(refreshLayout);
        initRefreshList();
        initExtraViews(view, savedInstanceState);
        initAfterViews();
        super.onViewCreated(view, savedInstanceState);
    }

    protected void initBeforeViews() {

    }

    //额外的view
    protected void initExtraViews(View view, Bundle savedInstanceState) {
    }

    protected void initAfterViews() {

    }


    public void initData(Bundle savedInstanceState) {
    }


    protected int getLayoutResId() {
        return 0;
    }

    protected void onScrollStateChanged2(@NonNull RecyclerView recyclerView, int newState){}

    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Ends both the refresh and load-more indicators and shows message on the empty and retry
     * screens. On the first page (offset 0) it switches to the retry screen. On a later page it
     * steps offset back one page, clamped at 0, so the next pull-up asks for the same page again:
     * offset 40 with pageSize 20 becomes 20.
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
            showRetry();
        } else {
            offset = Math.max(0, offset - pageSize);
        }
    }

    /**
     * Offset 0 replaces the adapter data; any other offset appends. An empty adapter shows the
     * empty screen. Otherwise load-more ends with 2 once offset has reached totalCount and with 0
     * before that, then content shows. Example with pageSize 20 and totalCount 45: offsets 0, 20
     * and 40 give 0, and only offset 60 gives 2.
     */
    protected void setListData(List<? extends MultiItemEntity> dataList, int totalCount) {
        this.totalCount = totalCount;
        if (offset == 0) {
            getAdapter().setNewData(dataList);
        } else {
            getAdapter().addData(dataList);
        }

        if (getAdapter().getData().size() == 0) {
            showEmpty();
        } else {
            if (offset >= this.totalCount) {
                if (refreshLayout != null) {
                    refreshLayout.loadMoreFinish(2);
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.loadMoreFinish(0);
                }
            }

            showContent();
        }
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


    @Override
    protected void onRetry() {
        offset = 0;
        hasLoadError = false;
        refresh();
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Sets the list up once: onViewCreated runs initRefreshList before initAfterViews, so a later
     * call from a subclass does nothing.
     */
    protected void initRecyclerView() {
        if (listReady) {
            return;
        }
        initRefreshList();
    }

    /**
     * Reads the views and adapter through the overridable getters; the adapter is attached only
     * when both it and the list exist. createLayoutManager and createItemDecoration are each
     * called twice, once for the null check and once for the object installed.
     */
    protected void initRefreshList() {
        listReady = true;
        recyclerView = mRecyclerView = getRecyclerView();
        refreshLayout = getRefreshLayout();
        adapter = mAdapter = getAdapter();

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
                    refresh();
                }

                @Override
                public void onLoadMore(PullToRefreshLayout view) {
                    // Three cases. At or past totalCount, load-more ends with 2 and no request is
                    // made. With no error, offset advances one page before loadMore, so the
                    // subclass reads the new offset. After an error, it ends with 1 and clears the
                    // flag, so only the next pull-up loads again.
                    if (offset >= totalCount) {
                        view.loadMoreFinish(2);
                    } else if (!hasLoadError) {
                        offset = offset + pageSize;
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
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    onScrollStateChanged2(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalScrollY += dy;
                    onRecyclerScrolled(recyclerView, dx, dy);
                    // Posted on every onScrolled call, whatever dx and dy are.
                    de.greenrobot.event.EventBus.getDefault().postSticky(new PlayerExpandMenuEvent());
                }
            });
        }
    }

    private ToggleScrollLayoutManager layoutManager;

    /**
     * Affects only the manager made by createLayoutManager and does nothing before that manager
     * exists.
     */
    public void setScrollEnabled(boolean flag) {
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(flag);
        }
    }

    /**
     * canScrollVertically returns false while the flag is off, whatever LinearLayoutManager would
     * report.
     */
    private class ToggleScrollLayoutManager extends LinearLayoutManager {

        private boolean scrollEnabled = true;

        public ToggleScrollLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }
}
