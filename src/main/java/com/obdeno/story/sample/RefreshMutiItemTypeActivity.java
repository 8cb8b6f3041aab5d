/*
 * A multi-item-type list demo: the adapter starts with a set of multi-item demo data, a refresh
 * replaces it and each load-more appends another set.
 */
package com.obdeno.story.sample;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.story.mvp.v.base.BaseListActivity;

public class RefreshMutiItemTypeActivity extends BaseListActivity {

    @Override
    protected void unregisterStoryReceiver() {
        adapter.setNewData(DemoData.createMultiItem());
        adapter.openLoadMore(pageSize);
        adapter.removeAllFooterView();
        // The spinner stops only after the data is reset and load-more is reopened.
        swipeLayout.setRefreshing(false);
    }

    @Override
    protected void loadMoreData() {
        adapter.addData(DemoData.createMultiItem());
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new MultiItemDemoAdapter(this, DemoData.createMultiItem());
    }
}
