/*
 * Lists stories in a refreshable, pageable list whose source is picked by the integer "type"
 * argument. Type 0 loads speak stories and type 1 loads new arrivals through StoryPresenter, using
 * the base class's pageSize and offset. The presenter reports through CommonListCallback, whose
 * methods hand results to the fragment's showError and showData by way of the static forwarders.
 */
package com.obdeno.story.mvp.v.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.story.mvp.presenter.StoryPresenter;
import com.jalmerio.qbstory.view.adapter.SpeakAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.obdeno.story.mvp.view.base.CommonListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SpeakStoryListFragment extends BaseRefreshListFragment {
    public static final SpeakStoryListCompanion Companion = new SpeakStoryListCompanion(null);

    public StoryPresenter presenter;

    public CommonListView commonListView;

    /**
     * Read once in initView from the "type" argument, defaulting to 0; any value other than 0 or 1
     * makes requestList send no request.
     */
    private int type;

    private HashMap cache;

    /**
     * Created on the first getAdapter call and reused afterwards.
     */
    private SpeakAdapter adapter11;


    /**
     * Static forwarders let CommonListCallback reach the fragment's
     * showError and showData.
     */
    public static final void forwardError(SpeakStoryListFragment fragment, String code, String msg) {
        fragment.showError(code, msg);
    }

    public static final void forwardItems(SpeakStoryListFragment fragment, List items,
            int totalCount, boolean isRefresh) {
        fragment.showData(items, totalCount, isRefresh);
    }

    /** StoryPresenter's page (showList): the first page replaces the rows, later pages add to them. */
    public static final void forwardList(SpeakStoryListFragment fragment, List items, int totalCount) {
        // Whether a page counts as first depends on offset when the reply arrives, not when it was
        // requested.
        fragment.showData(items, totalCount, fragment.offset == 0);
    }

    private final void requestList() {
        switch (this.type) {
            case 0:
                this.presenter.loadSpeakStories(this.pageSize, this.offset);
                break;
            case 1:
                this.presenter.loadNewArrivals(this.pageSize, this.offset);
                break;
        }
    }


    @Override
    protected void initView() {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        this.type = getArguments().getInt("type", 0);
        this.commonListView = new CommonListCallback(this);
        CommonListView commonListView = this.commonListView;
        // The callback is built first because the presenter takes it as its view.
        this.presenter = new StoryPresenter(commonListView);
        requestList();
    }

    @Override
    protected void requestData() {
        requestList();
    }

    @Override
    protected void loadMoreData() {
        requestList();
    }

    @Override
    protected BaseQuickAdapter<?, ?> getAdapter() {
        if (this.adapter11 == null) {
            this.adapter11 = new SpeakAdapter((List) new ArrayList());
        }
        return this.adapter11;
    }

    public void clearCache() {
        // cache may be null, so clearing is guarded.
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Holds a strong reference to the fragment for as long as the presenter keeps this callback.
     */
    public static final class CommonListCallback implements CommonListView {
        final SpeakStoryListFragment fragment;

        CommonListCallback(SpeakStoryListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void showError(String code, String msg) {
            SpeakStoryListFragment.forwardError(fragment, code, msg);
        }

        @Override
        public void showList(List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int totalCount) {
            SpeakStoryListFragment.forwardList(fragment, list, totalCount);
        }

        @Override
        public void showData(List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int totalCount, boolean isRefresh) {
            SpeakStoryListFragment.forwardItems(fragment, list, totalCount, isRefresh);
        }
    }
}
