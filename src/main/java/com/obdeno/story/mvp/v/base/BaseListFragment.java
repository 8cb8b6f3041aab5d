/*
 * Deprecated fragment version of the swipe-refresh list base. onViewCreated finds the RecyclerView
 * and SwipeRefreshLayout in its own layout and wires the subclass adapter, layout manager and
 * swipe listener in setupViews. autoRefresh then schedules a first refreshData 200 ms later. The
 * swipe and the scheduled refresh both call refreshData, while load-more requests advance offset
 * by pageSize and call loadMoreData until offset reaches maxCount. fetchData, the lazy-load hook
 * from BasePageFragment, is left empty, so loading here comes from the scheduled refresh rather
 * than from visibility changes.
 */
package com.obdeno.story.mvp.v.base;

import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.Logger;
import com.jalmerio.story.R;

@Deprecated
public abstract class BaseListFragment<T> extends BasePageFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private String tag = "BaseListFragment";

    protected BaseQuickAdapter adapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeLayout;
    protected boolean loadFailed = false;
    protected int offset = 0;
    protected int pageSize = 10;
    protected int maxCount = 50;
    View notLoadingView;

    /**
     * The 200 ms delay runs after onViewCreated returns and turns the spinner on just before
     * refreshData.
     */
    protected void postRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                swipeLayout.setRefreshing(true);
                loadFailed = false;
                refreshData();
            }
        }, 200L);
    }

    protected abstract void refreshData();

    protected abstract void loadMoreData();

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    protected abstract BaseQuickAdapter createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Left empty, so the visibility-driven fetch in BasePageFragment does nothing for list
     * fragments.
     */
    @Override
    public void fetchData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.baseRV);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.baseSL);
        // Starts with the spinner off; postRefresh turns it on when the delayed refresh runs.
        swipeLayout.setRefreshing(false);
        setupViews();
        autoRefresh();
    }

    /**
     * Overridable hook, so a subclass can replace the initial delayed refresh.
     */
    protected void autoRefresh() {
        postRefresh();
    }

    protected void setupViews() {

        recyclerView = getRecyclerView();
        swipeLayout = getSwipeLayout();
        adapter = createAdapter();
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(adapter);
            adapter.openLoadMore(pageSize);
            adapter.setOnLoadMoreListener(this);
        } else {
            Logger.log("parameter is null");
        }
        // createLayoutManager is called twice, so an override should return a new manager on each
        // call.
        if (createLayoutManager() != null) {
            recyclerView.setLayoutManager(createLayoutManager());
        }
        if (swipeLayout != null) {
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe restarts paging at offset 0 before refreshData.
                    offset = 0;
                    refreshData();
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // There is no failure branch, so each request below maxCount advances. With
                // pageSize 10 and maxCount 50, offset 40 moves to 50 and loads, and the request
                // after that adds the end footer.
                if (offset >= maxCount) {
                    adapter.loadComplete();
                    if (notLoadingView == null) {
                        // The footer is inflated once, using the RecyclerView's parent for layout
                        // parameters, and reused each time the end is reached.
                        notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }
                    adapter.addFooterView(notLoadingView);
                } else {
                    offset = offset + pageSize;
                    loadMoreData();
                }
            }
        });
    }
}
