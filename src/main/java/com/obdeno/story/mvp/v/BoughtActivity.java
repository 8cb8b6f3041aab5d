/*
 * Shows the logged-in user's purchased stories in a three-column pull-to-refresh grid. The base
 * list activity drives the lifecycle hooks: registerStoryReceiver sets the page size and presenter
 * and fires the first load. loadMoreData, unregisterStoryReceiver and onRetry each request a page
 * with the shared offset and pageSize. Results come back through the CategoryLoadCallback methods,
 * which funnel into showStories. The items list is created in initToolbar together with the
 * adapter, so it must exist before any load result arrives.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.text.TextUtils;
import android.util.Log;

import com.obdeno.common.util.CollectionUtils;
import com.obdeno.story.StoryApp;
import com.obdeno.story.mvp.presenter.OwnStoryPresenter;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.apimodel.bean.GetOwnStoryReturn;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.mvp.v.fragment.CategoryLoadCallback;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

/**
 * 已购买页面
 */
public class BoughtActivity extends BasePullListActivity implements CategoryLoadCallback<GetOwnStoryReturn> {

    private OwnStoryPresenter presenter;
    private GridLayoutManager layoutManager;
    private List<BoughtStoryItem> items;

    /**
     * Opens the page only when a token is stored. Otherwise it launches login from the application
     * context, which needs FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
     */
    public static void start(Context context) {
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            context.startActivity(new Intent(context, BoughtActivity.class));
        } else {
            LoginActivity_.builder(StoryApp.getInstance()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
    }

    @Override
    public void onLoadSuccess(GetOwnStoryReturn result) {
        showStories(result);
    }

    @Override
    public void onLoadError(String eCode, String eMsg) {
        showEmptyState(eCode, eMsg);
    }

    @Override
    public void onLoadMoreSuccess(GetOwnStoryReturn result) {
        showStories(result);
    }

    /**
     * A failed page append ends the pull-up gesture with FAIL and switches the loading manager to
     * its retry view; onRetry then repeats the request with the same offset.
     */
    @Override
    public void onLoadMoreError(String eCode, String eMsg) {
        pullLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
        loadingManager.showRetry();
    }

    /**
     * An offset of 0 means a first load or refresh, so the list is rebuilt, and an empty result
     * shows the empty state with the bought-empty text. Any other offset appends to items and
     * notifies the adapter.
     */
    private void showStories(GetOwnStoryReturn gosr) {
        if (offset == 0) {
            pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            items.clear();
            if (CollectionUtils.isNotEmpty(gosr.getList())) {
                loadingManager.showContent();
                for (GetOwnStoryReturn.OwnStory story : gosr.getList()) {
                    BoughtStoryItem roomStoryItem = new BoughtStoryItem(this);
                    roomStoryItem.setStory(story);
                    items.add(roomStoryItem);
                    adapter.setNewData(items);
                }
            } else {
                loadingManager.showEmpty();
                showEmptyState("", getString(R.string.empty_bought));
            }
        } else {
            // Appended entries go into the same items list the adapter was built with, so
            // notifyDataSetChanged is enough to show them.
            for (GetOwnStoryReturn.OwnStory story : gosr.getList()) {
                BoughtStoryItem roomStoryItem = new BoughtStoryItem(this);
                roomStoryItem.setStory(story);
                items.add(roomStoryItem);
            }
            adapter.notifyDataSetChanged();
            pullLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter initToolbar() {
        // Creates the items list that showStories clears and fills, and passes it to a new
        // BoughtAdapter used as the list's adapter.
        items = new ArrayList<BoughtStoryItem>();
        return new BoughtAdapter(this, items);
    }

    @Override
    protected void registerStoryReceiver() {
        // Setting pageSize to 12 before the first request makes that request, and every later one,
        // ask for 12 stories. Pull-up is enabled for paging, and the loading view stays until the
        // first callback.
        pageSize = 12;
        presenter = new OwnStoryPresenter(this);
        setTitle("已购买");
        pullLayout.setPullUpEnable(true);
        // Builds the loading manager around pullLayout; every later showContent, showEmpty and
        // showRetry call depends on it.
        super.initLoadingManager(pullLayout);
        loadingManager.showLoading();
        presenter.loadOwnStories(offset, pageSize);
    }

    @Override
    protected void unregisterStoryReceiver() {
        presenter.loadOwnStories(offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        presenter.loadOwnStories(offset, pageSize);
    }

    @Override
    public void onRetry() {
        Log.e("bought", "retryEvent");
        presenter.loadOwnStories(offset, pageSize);
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // Three columns, so a full page of 12 stories fills four rows.
        layoutManager = new GridLayoutManager(this, 3);
        return layoutManager;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }
}
