/*
 * A RelativeLayout that, once inflated, finds its pull-to-refresh layout and RecyclerView by id,
 * enables both pull directions and sets a layout manager. It tracks an item offset and a page
 * size: a pull-down resets offset to 0 through refresh, and a pull-up adds pageSize. It also
 * answers the adapter's load-more callback by posting work to the RecyclerView, which either adds
 * an end-of-list footer, advances the offset, or reports a failed load. refresh, resetOffset and
 * getLayoutManager are protected hooks.
 */
package com.obdeno.story.mvp.v.base;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvazo.pulltorefresh.OnPullListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.story.R;

public class DataListLayout extends RelativeLayout implements BaseQuickAdapter.RequestLoadMoreListener {
    protected boolean loadFailed = false;
    protected PullToRefreshLayout refreshLayout;
    protected WrapRecyclerView recyclerView;
    protected BaseQuickAdapter adapter;
    View footerView;
    int offset;
    /**
     * Stays 0 until setLimit is called, and in that case pull-ups leave offset unchanged.
     */
    int pageSize;

    public DataListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a true argument resets the offset; false keeps the current value.
     */
    protected void resetOffset(boolean refresh) {
        if (refresh) {
            offset = 0;
        }
    }

    protected void refresh() {
        resetOffset(true);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted so that it runs later on the UI thread through the view's message queue instead
        // of inside the adapter callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // This is a fixed cap on offset: with pageSize 10, five advances take offset from
                // 0 to 50, and after that the footer is shown.
                if (offset >= 50) {
                    adapter.loadComplete();
                    // The footer is inflated once and reused; the parent supplies only layout
                    // params, since attachToRoot is false.
                    if (footerView == null) {
                        footerView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, (ViewGroup) recyclerView.getParent(), false);
                    }
                    adapter.addFooterView(footerView);
                } else if (!loadFailed) {
                    offset += pageSize;
                } else {
                    // The flag is cleared so the next request advances the offset again.
                    loadFailed = false;
                    ToastUtil.show("network_err");
                    adapter.showLoadMoreFailedView();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.basePullSL);
        recyclerView = (WrapRecyclerView) findViewById(R.id.basePullRV);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);

        // A new manager is created for each call, so the check and the set receive different
        // instances.
        if (getLayoutManager() != null) {
            recyclerView.setLayoutManager(getLayoutManager());
        }
        refreshLayout.setOnPullListener(new OnPullListener() {
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                offset += pageSize;
                resetOffset(false);
            }

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refresh();
            }
        });
    }

    /**
     * Non-positive limits fall back to 10: setLimit(0) gives 10, and setLimit(25) gives 25.
     */
    protected void setLimit(int limit) {
        if (limit <= 0) {
            pageSize = 10;
        } else {
            pageSize = limit;
        }
    }

    public void setPullDownEnable(boolean b) {
        if (refreshLayout != null)
            refreshLayout.setPullDownEnable(b);
    }

    public void setPullUpEnable(boolean b) {
        if (refreshLayout != null)
            refreshLayout.setPullUpEnable(b);
    }
}
