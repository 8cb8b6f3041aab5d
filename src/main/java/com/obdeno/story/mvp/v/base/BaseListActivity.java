/*
 * Deprecated base for list screens that pair a SwipeRefreshLayout with a RecyclerView and page
 * through data with the quick adapter's load-more callback. onCreate inflates the layout and finds
 * both views. It then calls initToolbar, which schedules a refresh 200 ms later, and
 * registerStoryReceiver, which installs the subclass adapter, the layout manager and the swipe
 * listener. Both the swipe and the delayed refresh end in the abstract unregisterStoryReceiver,
 * which acts as the reload hook. Load-more requests advance offset and call loadMoreData.
 */
package com.obdeno.story.mvp.v.base;

import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.Logger;
import com.jalmerio.story.R;

@Deprecated
public abstract class BaseListActivity<T> extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private String tag = "BaseListActivity";

    protected BaseQuickAdapter adapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeLayout;
    protected boolean loadFailed = false;
    /**
     * Start index of the most recently requested page. maxCount caps it and stays 50 until a
     * subclass changes it.
     */
    protected int offset = 0;
    protected int pageSize = 10;
    protected int maxCount = 50;
    View notLoadingView;

    private void postRefresh() {
        // The delay lets onCreate finish registerStoryReceiver before the spinner shows and the
        // reload hook runs.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                swipeLayout.setRefreshing(true);
                loadFailed = false;
                unregisterStoryReceiver();
            }
        }, 200L);
    }

    protected void initToolbar() {
        postRefresh();
    }

    protected void registerStoryReceiver() {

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
                    // Pull-down restarts paging from the first page and clears a pending failure
                    // before the reload hook.
                    offset = 0;
                    loadFailed = false;
                    unregisterStoryReceiver();
                }
            });
        }
    }

    protected abstract void unregisterStoryReceiver();


    @Override
    public void onLoadMoreRequested() {

        // Posting to the RecyclerView runs the check later on the UI thread, after the adapter's
        // current callback has returned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Example: with pageSize 10 and maxCount 50, offset 20 moves to 30 and loads. At
                // offset 50 the end footer is added; it is inflated once and reused.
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
                        // This undoes the advance made for the failed page. A failure at offset 30
                        // drops back to 20, and the next request steps to 30 and loads it again.
                        offset = offset - pageSize;
                        Toast.makeText(BaseListActivity.this, "network_err", Toast.LENGTH_LONG).show();
                        adapter.showLoadMoreFailedView();
                    }
                }
            }
        });
    }

    protected abstract void loadMoreData();

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    protected abstract BaseQuickAdapter createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        recyclerView = (RecyclerView) findViewById(R.id.baseRV);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.baseSL);
        initToolbar();
        registerStoryReceiver();
    }
}
