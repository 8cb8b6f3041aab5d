package com.obdeno.story.sample;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.story.mvp.v.base.BaseListFragment;

/**
 * The list of the fragment refresh sample: a refresh shows one page again, load-more adds one.
 */
public class DemoListFragment extends BaseListFragment<String> {

    @Override
    protected void refreshData() {
        adapter.setNewData(DemoData.create(pageSize));
        adapter.openLoadMore(pageSize);
        adapter.removeAllFooterView();
        swipeLayout.setRefreshing(false);
    }

    @Override
    protected void loadMoreData() {
        adapter.addData(DemoData.create(pageSize));
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new PullDemoAdapter(pageSize);
    }
}
