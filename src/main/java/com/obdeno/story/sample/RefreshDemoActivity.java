package com.obdeno.story.sample;

import android.os.Handler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;

public class RefreshDemoActivity extends BasePullListActivity {

    @Override
    protected BaseQuickAdapter initToolbar() {
        return new PullDemoAdapter(pageSize);
    }

    @Override
    protected void registerStoryReceiver() {
        super.registerStoryReceiver();
        recyclerView.addOnItemTouchListener(new RefreshDemoActivity$1(this));
    }

    @Override
    protected void unregisterStoryReceiver() {
        // Refresh replaces the list with one fresh page and drops all footers before ending the
        // refresh.
        adapter.setNewData(DemoData.create(pageSize));
        adapter.removeAllFooterView();
        pullLayout.finishRefresh(0);
    }

    @Override
    protected void loadMoreData() {
        adapter.addData(DemoData.create(pageSize));
        // Once more than 30 items are loaded, loadFailed is set. The check runs after adding, so
        // the page that crosses 30 is still shown.
        if (adapter.getData().size() > 30) {
            loadFailed = true;
        }
        // Load-more ends 3 seconds later, on the thread that created this Handler.
        new Handler().postDelayed(new RefreshDemoActivity$2(this), 3000L);
    }
}
