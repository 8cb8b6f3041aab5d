/*
 * Shows a paged list of events with pull-to-refresh, a full-screen loading and retry state, and a
 * clear-all action. registerStoryReceiver sets up the title, the clear button, the empty view, the
 * loading manager and the item clicks, then creates the presenter and starts the first load. The
 * presenter reports back through the EventsView callbacks. They replace or extend the adapter data
 * depending on offset, switch pull-up on or off against the reported total, and recolour the clear
 * button. Clearing goes from the popup to presenter.clearEvents and ends in onDataCleared.
 */
package com.obdeno.story.mvp.v;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmerio.qbstory.base.model.RedPointControlManager;
import com.obdeno.story.WebSchemeRedirect;
import com.obdeno.story.mvp.m.apimodel.bean.GetEventsReturn;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.obdeno.story.mvp.presenter.EventsPresenter;
import com.obdeno.story.mvp.v.adapter.EventClickListener;
import com.obdeno.story.mvp.v.adapter.EventsAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;

import com.obdeno.common.popup.view.PopupBuilder;
import com.obdeno.common.popup.view.PopupItemListener;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class EventsActivity extends BasePullListActivity<StoryPlayHistoryData> {
    LoadingAndRetryManager pullLayoutLoadingManager;
    private EventsView callback;
    /**
     * The latest item count reported by the server, overwritten on each successful load and
     * compared with offset + pageSize.
     */
    private int total;

    EventsPresenter presenter;

    private void loadEvents(int offset, int pageSize, boolean isRefresh) {
        presenter.getEvents(offset, pageSize, isRefresh);
    }

    /**
     * Offers two items. Only index 0 asks the presenter to clear, and the list is emptied later,
     * when onDataCleared is called.
     */
    final void showClearDialog() {
        PopupBuilder mPopupBuilder = new PopupBuilder(this);
        mPopupBuilder.setItems("清空所有消息", "取消");
        mPopupBuilder.setOnItemClickListener(new PopupItemListener() {
            @Override
            public void onItemClick(int nIndex) {
                switch (nIndex) {
                    case 0:
                        presenter.clearEvents();
                        break;
                    default:
                        break;
                }
            }
        });
        mPopupBuilder.showPopupWindow();
    }

    private void initPresenter() {
        callback = new EventsView() {
            @Override
            public void onRequestStart() {
                // The full-screen loading view only appears over an empty list, so a refresh of
                // items already on screen keeps showing them.
                if (adapter.getData().size() == 0) {
                    pullLayoutLoadingManager.showLoading();
                }
            }

            @Override
            public void onDataLoaded(GetEventsReturn eventsList) {
                total = eventsList.getTotal();
                pullLayoutLoadingManager.showContent();
                pullLayout.finishRefresh(PullToRefreshLayout.SUCCEED);


                // A offset of 0 replaces the list; any other offset appends to it.
                if (offset == 0) {
                    adapter.setNewData(eventsList.getList());
                } else {
                    adapter.addData(eventsList.getList());
                }
                updateRightTextColor();

                // Pull-up stays enabled only while more items remain; with total 25 and pageSize 10,
                // offset 20 gives 25 <= 30 and disables it, while offset 10 gives 25 > 20 and keeps it
                // on.
                if (total <= offset + pageSize) {
                    pullLayout.setPullUpEnable(false);
                } else {
                    pullLayout.setPullUpEnable(true);
                }
            }

            @Override
            public void onLoadFailed(String code, String error) {
                // On failure, the retry view only replaces an empty list; items already loaded
                // stay visible.
                if (adapter.getData().size() == 0) {
                    pullLayoutLoadingManager.showRetry();
                } else {
                    pullLayoutLoadingManager.showContent();
                }
                updateRightTextColor();
                pullLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onDataCleared() {
                // Empties the adapter's list in place, so notifyDataSetChanged is needed afterward
                // to redraw; the colour update then turns the clear button gray.
                adapter.getData().clear();
                updateRightTextColor();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMoreDataLoaded(GetEventsReturn eventsList) {
                total = eventsList.getTotal();
                pullLayoutLoadingManager.showContent();
                pullLayout.finishRefresh(PullToRefreshLayout.SUCCEED);


                // Applies the same replace-or-append and pull-up rules as onDataLoaded.
                if (offset == 0) {
                    adapter.setNewData(eventsList.getList());
                } else {
                    adapter.addData(eventsList.getList());
                }
                updateRightTextColor();

                if (total <= offset + pageSize) {
                    pullLayout.setPullUpEnable(false);
                } else {
                    pullLayout.setPullUpEnable(true);
                }
            }

            @Override
            public String getHttpTaskKey() {
                return null;
            }
        };
        presenter = new EventsPresenter(callback);
    }

    final void updateRightTextColor() {
        // The clear button is gray when there is no adapter or no item, and orange otherwise; its
        // click handler also ignores clicks on an empty list.
        if (adapter == null || adapter.getData().size() <= 0) {
            getmRightText().setTextColor(getResources().getColor(R.color.gray));

        } else {
            getmRightText().setTextColor(getResources().getColor(R.color.common_orange));

        }
    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        // Must stay an EventsAdapter, because registerStoryReceiver casts adapter to that type to
        // set the event click listener.
        BaseQuickAdapter adpater = new EventsAdapter(new ArrayList());
        return adpater;
    }

    @Override
    protected void registerStoryReceiver() {
        // Resets the red-point flag when this screen opens, then sets the title and a clear button
        // that starts gray until data arrives.
        RedPointControlManager.getInstance().updateRedInfo(false);
        setTitle("我的消息");
        setRightTitle(getString(R.string.clear), getResources().getColor(R.color.gray));
        getmRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getData().size() > 0) {
                    showClearDialog();
                }
            }
        });
        View emptyView = getLayoutInflater().inflate(R.layout.empty_default_view, recyclerView, false);

        TextView title = emptyView.findViewById(R.id.title);
        title.setText(R.string.empty_event);
        adapter.setEmptyView(emptyView);
        // The empty view is attached before any load, so an empty result shows the empty_event
        // text.
        adapter.loadComplete();

        // Assigned before generate is called; since it is a static field, the value also stays in
        // place for any manager created afterward.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_activity;
        pullLayoutLoadingManager = LoadingAndRetryManager.generate(pullLayout, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry requests the page at the current offset again, with isRefresh
                            // false.
                            loadEvents(offset, pageSize, false);
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View emptyView) {
            }
        });

        ((EventsAdapter) adapter).setOnEventClickListener(new EventClickListener() {
            @Override
            public void onEventClick(GetEventsReturn.Event event) {
                // Each event's URL is parsed into a Uri and handed to WebSchemeRedirect together
                // with this activity.
                Uri uri = Uri.parse(event.getUrl());
                WebSchemeRedirect.handleInnerClick(EventsActivity.this, uri, true);
            }
        });

        // Must follow the creation of pullLayoutLoadingManager, which the callbacks use, and precede the
        // first load, which needs the presenter.
        initPresenter();

        // The first load passes isRefresh true, while retries and later loads pass false.
        loadEvents(offset, pageSize, true);
    }

    @Override
    protected void unregisterStoryReceiver() {
        // Requests the current page again with isRefresh false.
        loadEvents(offset, pageSize, false);
    }

    @Override
    protected void loadMoreData() {
        // Uses the inherited offset and pageSize as they stand when the pull-up is triggered;
        // onMoreDataLoaded then appends whenever offset is not 0.
        loadEvents(offset, pageSize, false);
    }

}
