/*
 * A single-view-type pull list demo built on BasePullListActivity. Its overridden hooks supply a
 * PullDemoAdapter, attach a listener that shows toasts, reset the list with fresh demo data, and
 * append a page on each load-more. Once the list holds more than 30 items, loadFailed is set.
 * Every load-more is closed three seconds later by FinishLoadMoreTask.
 */
package com.obdeno.story.sample;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.v.base.BasePullListActivity;

public class RefreshDemoActivity extends BasePullListActivity {

    @Override
    protected BaseQuickAdapter initToolbar() {
        // pageSize sizes the adapter here and also each batch that DemoData.create returns.
        return new PullDemoAdapter(pageSize);
    }

    @Override
    protected void registerStoryReceiver() {
        super.registerStoryReceiver();
        recyclerView.addOnItemTouchListener(new ToastItemClickListener(this));
    }

    @Override
    protected void unregisterStoryReceiver() {
        // This replaces, rather than appends to, the list contents with one fresh page, drops
        // footers and ends the refresh with no delay.
        adapter.setNewData(DemoData.create(pageSize));
        adapter.removeAllFooterView();
        pullLayout.finishRefresh(0);
    }

    @Override
    protected void loadMoreData() {
        adapter.addData(DemoData.create(pageSize));
        // The size is checked after the append. With 10 items per page, one refreshed page plus
        // three loads gives 40, and loadFailed is set.
        if (adapter.getData().size() > 30) {
            loadFailed = true;
        }
        // A no-argument Handler posts to the calling thread's looper, so the task runs there 3000
        // ms later.
        new Handler().postDelayed(new FinishLoadMoreTask(this), 3000L);
    }

    /**
     * Uses the activity as the context for its toasts.
     */
    static class ToastItemClickListener extends OnItemClickListener {
        final RefreshDemoActivity activity;

        ToastItemClickListener(RefreshDemoActivity refreshdemoactivity) {
            activity = refreshdemoactivity;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Toast.makeText(activity, Integer.toString(position), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            switch (view.getId()) {
                case R.id.tweetAvatar:
                    Toast.makeText(activity, (new StringBuilder()).append("The ").append(Integer.toString(position)).append(" tweetAvatar  is clicked").toString(), Toast.LENGTH_SHORT).show();
                    return;
                case R.id.tweetName:
                    Toast.makeText(activity, (new StringBuilder()).append("The ").append(Integer.toString(position)).append(" tweetName  is clicked").toString(), Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildLongClick(adapter, view, position);
            Toast.makeText(activity, (new StringBuilder()).append("The ").append(Integer.toString(position)).append("  view itemchild is LongClick ").append(Integer.toString(position)).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    static class FinishLoadMoreTask implements Runnable {
        final RefreshDemoActivity activity;

        FinishLoadMoreTask(RefreshDemoActivity refreshdemoactivity) {
            activity = refreshdemoactivity;
        }

        @Override
        public void run() {
            // The 0 adds no further delay after the three-second post.
            activity.pullLayout.finishLoadMore(0);
        }
    }
}
