/*
 * Shows the user's collected stories as a paged, pull-to-refresh list backed by CollectPresenter.
 * registerStoryReceiver sets up the empty view, the loading/retry overlay and item clicks, builds
 * the presenter, and asks for the first page. Every later request goes through requestCollects.
 * The presenter's callback replaces the rows when the inherited offset is zero and appends them
 * otherwise. The overlay shows loading or retry only while the adapter has no rows, so an error
 * over existing data leaves the list visible. EventBus events reset offset to zero and reload.
 */
package com.obdeno.story.mvp.v;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.story.event.CollectChangedEvent;
import com.obdeno.story.event.RefreshCollectEvent;
import com.obdeno.story.mvp.presenter.CollectPresenter;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCollectReturn;
import com.obdeno.story.mvp.m.apimodel.bean.StoryCollectData;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.obdeno.story.mvp.v.adapter.CollectAdapter;
import com.obdeno.story.mvp.v.adapter.CollectItemListener;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class StoryCollectActivity extends BasePullListActivity<StoryPlayHistoryData> {
    private CollectPresenter collectPresenter;
    private CollectListener collectCallback;
    LoadingAndRetryManager loadingManager;
    /**
     * Copies the page into a new list for the adapter. With clear true, a null or empty page gives
     * an empty list, which is used to replace the first page. With clear false, lsData must not be
     * null, because it goes straight into addAll.
     */
    private List<StoryCollectData> filterCollects(List<StoryCollectData> lsData, boolean clear) {
        ArrayList<StoryCollectData> list = new ArrayList<>();
        if(clear) {
            list.clear();
            if(lsData != null && lsData.size() > 0) {
                list.addAll(lsData);
            }
        }else{
            list.addAll(lsData);
        }
        return list;
    }

    /**
     * collectPresenter stays null until initPresenter runs, so no request may be made before
     * registerStoryReceiver reaches that call. Results come back through collectCallback.
     */
    private void requestCollects(int offset, int size, boolean force) {
        collectPresenter.loadCollects(offset, size, force);
    }
    @Override
    protected BaseQuickAdapter initToolbar() {
        return new CollectAdapter(new ArrayList<>());
    }
    @Override
    protected void registerStoryReceiver() {
        setTitle("已收藏");
        View emptyView = getLayoutInflater().inflate(R.layout.empty_default_view, recyclerView, false);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.title);
        emptyText.setText(R.string.empty_collect);
        adapter.setEmptyView(emptyView);
        adapter.loadComplete();
        // BASE_RETRY_LAYOUT_ID is static, so this value holds for the whole process. It is
        // assigned before generate builds this screen's manager.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        loadingManager = LoadingAndRetryManager.generate(pullLayout, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This retry handler is the only caller that passes true for force. It
                            // re-requests the page at the current offset.
                            requestCollects(offset, pageSize, true);
                        }
                    });
                }
            }
            @Override
            public void setEmptyEvent(View emptyView) {
            }
        });
        ((CollectAdapter)adapter).setItemListener(new CollectItemListener() {
            @Override
            public void onItemClick(BaseQuickAdapter ad, View view, int pos) {
                StoryCollectData data = (StoryCollectData) ad.getItem(pos);
                openStory(data);
            }
            @Override
            public void onItemChildClick(BaseQuickAdapter ad, View view, int pos) {
                StoryCollectData data = (StoryCollectData) ad.getItem(pos);
                SpecialExtActivity.start(StoryCollectActivity.this, data.getItemId());
            }
        });
        // Must come before the first requestCollects below, which uses collectPresenter.
        initPresenter();
        loadingManager.showContent();
        requestCollects(offset, pageSize, false);
    }

    private void openStory(StoryCollectData data) {
        StoryPlayActivity.startPlayById(StoryCollectActivity.this, data.getItemId(), 0);
    }

    private void initPresenter() {
        collectCallback = new CollectListener() {
            @Override
            public void onStart() {
                // Full-screen loading appears only when the list is empty, so reloading over
                // existing rows keeps them on screen.
                if(adapter.getData().size() == 0) {
                    loadingManager.showLoading();
                }
            }
            @Override
            public void onCacheLoaded(GetMyCollectReturn ret) {
            }
            @Override
            public void onSuccess(GetMyCollectReturn collect) {
                // maxCount takes the server's total, for example 45 collected stories, whatever
                // the page size.
                maxCount = collect.getTotal();
                loadingManager.showContent();
                // 0: refresh succeeded
                pullLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
                // Offset 0 means the first page or a reset by an event, and the rows replace the
                // list. Any other offset appends the page after the rows already shown.
                if(offset == 0) {
                    adapter.setNewData(filterCollects(collect.getList(), true));
                } else {
                    adapter.addData(filterCollects(collect.getList(), false));
                }
            }
            @Override
            public void onError(String code, String msg) {
                // With rows on screen, an error keeps them visible. Only an empty list switches to
                // the retry view.
                if(adapter.getData().size() == 0) {
                    loadingManager.showRetry();
                } else {
                    loadingManager.showContent();
                }
                // 1: refresh failed
                pullLayout.finishRefresh(PullToRefreshLayout.FAIL);
            }
            @Override
            public String getHttpTaskKey() {
                return null;
            }
        };
        collectPresenter=new CollectPresenter(collectCallback);
    }

    @Override
    protected void unregisterStoryReceiver() {
        requestCollects(offset, pageSize, false);
    }
    @Override
    protected void loadMoreData() {
        requestCollects(offset, pageSize, false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen returns to the foreground, so registration is guarded
        // against repeating. Unregistration happens once, in onDestroy.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Both events reset offset to 0, so the reloaded page replaces the list in onSuccess instead
     * of being appended.
     */
    public void onEvent(RefreshCollectEvent event) {
        offset = 0;
        requestCollects(offset, pageSize, false);
    }
    public void onEvent(CollectChangedEvent event) {
        offset = 0;
        requestCollects(offset, pageSize, false);
    }
}
