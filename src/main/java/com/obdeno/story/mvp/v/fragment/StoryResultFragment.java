/*
 * Displays search results for one query as a paged list of tag, album and story items, and records
 * the query in a search history kept in preferences. A search starts through refreshData, search
 * or initData: loadSearch resets offset to 0, shows loading, saves the history and asks
 * StoryResultPresenter for the first page. The presenter answers through showResult or showError.
 * Both treat offset 0 as a first page, which replaces the list or shows the empty view, and any
 * other offset as a load-more, which appends stories and ends the pull-up. Item clicks open the
 * story player, a tag page or an album page.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.util.CheckUtils;
import com.obdeno.common.util.JsonUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.PreferenceStore;
import com.obdeno.story.mvp.m.StoryResultAlbumData;
import com.obdeno.story.mvp.m.StoryResultData;
import com.obdeno.story.mvp.m.StoryResultTagData;
import com.obdeno.story.mvp.m.apimodel.bean.StoryHistoryData;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.presenter.StoryResultPresenter;
import com.obdeno.story.mvp.v.SpecialExtActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.TagActivity;
import com.obdeno.story.mvp.v.adapter.StoryResultAdapter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

/**
 * des：搜素结果
 */

public class StoryResultFragment extends BasePullListFragment implements StoryResultView {
    /**
     * The current query; buildItems copies it into each item and loadMoreData reuses it.
     */
    private String searchContent = "";
    /**
     * Backs the adapter when createResultAdapter builds it, and is replaced by each first page.
     */
    private List<MultiItemEntity> searchItems = new ArrayList<>();

    private StoryResultPresenter searchPresenter;

    private LoadingAndRetryManager loadingManager;
    TextView emptyPrompt;

    /**
     * Items are ordered tags, then albums, then stories. Tags and albums are built only when
     * clear is true, for the first page. Only story items get type 12609 here. The click handler casts
     * type 12611 items to tag data and type 12612 items to album data.
     */
    private List<MultiItemEntity> buildItems(StoryResultReturn data, boolean clear) {
        // The lists iterated below are used directly, so each must be non-null; an empty list just
        // adds no items.
        List<Story> storys = data.getStory();
        List<MultiItemEntity> resultItems = new ArrayList<>();

        if (clear) {
            //标签数据
            for (StoryResultReturn.Tag tag : data.getTags()) {
                StoryResultTagData tagData = new StoryResultTagData();
                tagData.setTag(tag);
                tagData.setSearchContent(searchContent);
                resultItems.add(tagData);
            }

            //专辑数据
            for (StoryResultReturn.Album r : data.getAlbum()) {
                StoryResultAlbumData dataSource = new StoryResultAlbumData();
                dataSource.setAlbum(r);
                dataSource.setSearchContent(searchContent);
                resultItems.add(dataSource);
            }
        }

        //故事数据
        for (Story r : storys) {
            StoryResultData item = new StoryResultData();
            item.setStory(r);
            item.setSearchContent(searchContent);
            item.setItemType(StoryResultAdapter.TYPE_STORY);
            resultItems.add(item);
        }
        return resultItems;
    }

    private void saveSearchHistory(String content) {

        // Checks the field searchContent rather than content; loadSearch passes the field, so both
        // hold the same query.
        if (CheckUtils.isNotEmpty(searchContent)) {

            String history = PreferenceStore.getInstance().getString("story_jalmerio_history_spu");
            Logger.log(history);

            List<StoryHistoryData> historyList = new ArrayList<>();
            // A missing or empty preference starts from an empty list.
            if (!TextUtils.isEmpty(history)) {
                historyList = JsonUtils.fromJsonList(history, StoryHistoryData.class);
            }

            if (historyList.size() > 0) {
                boolean isEqual = false;

                if (!TextUtils.isEmpty(content)) {
                    // move an existing entry for this content to the top
                    for (StoryHistoryData data : historyList) {
                        // Entries of other view types are kept but never matched.
                        if (data.getViewType() == 12625) {
                            if (content.equals(data.getSearchContent())) {
                                data.setTime(System.currentTimeMillis());
                                historyList.remove(data);
                                historyList.add(0, data);
                                isEqual = true;
                                // Breaking right after the remove and add ends the for-each before
                                // its iterator sees the changed list, which would otherwise throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                    }

                    if (!isEqual) {
                        StoryHistoryData data = new StoryHistoryData();
                        data.setSearchContent(content);
                        data.setTime(System.currentTimeMillis());
                        data.setViewType(12625);
                        historyList.add(0, data);
                    }

                    // Caps the history at 11 entries. One insert can grow an 11-entry list to 12,
                    // and the single removal of the last entry brings it back to 11; a matched
                    // entry only moves, so the size stays the same.
                    if (historyList.size() > 11) {
                        historyList.remove(historyList.size() - 1);
                    }
                }

            } else {

                // An empty history gets the query as its only entry.
                if (!TextUtils.isEmpty(content)) {
                    StoryHistoryData data = new StoryHistoryData();
                    data.setSearchContent(content);
                    data.setTime(System.currentTimeMillis());
                    data.setViewType(12625);
                    historyList.add(data);
                }

            }

            // Passes the full generic list type to JsonUtils.toJson so the elements are written as
            // StoryHistoryData.
            Type type = new TypeToken<List<StoryHistoryData>>() {
            }.getType();
            String jsonData = JsonUtils.toJson(historyList, type);

            PreferenceStore.getInstance().putString("story_jalmerio_history_spu", jsonData);
        }
    }

    private void loadSearch(Bundle bundle) {
        // Offset 0 makes showResult treat the next response as a first page.
        offset = 0;

        if (bundle != null) {
            // Without a bundle, the previous query is searched again.
            searchContent = bundle.getString("search_content_tag");

        }

        loadingManager.showLoading();
        saveSearchHistory(searchContent);
        searchPresenter.loadSearchResult(offset, pageSize, searchContent);
    }

    @Override
    public void onLoadFinished() {

    }


    @Override
    protected void refreshData() {
        loadSearch(getArguments());
    }

    @Override
    protected void loadMoreData() {
        // Uses the current offset and query as they stand; offset is not reset here.
        searchPresenter.loadSearchResult(offset, pageSize, searchContent);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createResultAdapter();
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    /**
     * Public entry point for a new query, taken from a bundle that carries search_content_tag.
     */
    public void search(Bundle bundle) {
        loadSearch(bundle);
    }

    @Override
    public void showResult(StoryResultReturn data) {
        loadingManager.showContent();

        totalCount = data.getTotal();

        // Offset 0 means the response belongs to a new search, so tags and albums are built and
        // the list is replaced.
        if (offset == 0) {
            searchItems = buildItems(data, true);
            if (CheckUtils.isNotEmpty(searchItems)) {
                adapter.setNewData(searchItems);
                adapter.notifyDataSetChanged();
            } else {
                // The query is embedded in HTML, and <br> puts the highlighted second line below
                // it.
                String promptContent = "没有为你搜索到有关\"" + searchContent  + "\"的故事内容 <br>";
                emptyPrompt.setText(Html.fromHtml(promptContent  + "<font color='#ff8900'>添加微信号storyfriend01，告诉我们你想听的 ></font>"));
                loadingManager.showEmpty();
            }
        } else {
            // A later page with no stories appends nothing but still ends the load-more as a
            // success.
            if (CheckUtils.isNotEmpty(data.getStory())) {
                adapter.addData(buildItems(data , false));
                adapter.notifyDataSetChanged();
            }

            refreshLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void showError(String errCode, String errMsg) {
        // A failed later page keeps the shown list, ends the pull-up as failed and sets
        // loadFailed. A failed first page shows errMsg in the empty view instead.
        if (offset != 0) {
            refreshLayout.finishLoadMore(PullToRefreshLayout.FAIL);
            loadFailed = true;
            return;
        }
        emptyPrompt.setText(errMsg);
        loadingManager.showEmpty();
    }

    protected StoryResultAdapter createResultAdapter() {
        // Reuses an existing adapter, so repeated calls return the same instance.
        return (adapter == null) ? new StoryResultAdapter(searchItems) : (StoryResultAdapter) adapter;
    }

    @Override
    protected void initData() {
        // Pull-down refresh is off and pull-up load-more is on. The adapter's own load-more
        // listener is cleared, which requires the adapter to exist before initData runs.
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(true);
        adapter.setOnLoadMoreListener(null);

        searchPresenter = new StoryResultPresenter(this);

        // This static field is set before generate so the empty view uses base_empty; because it
        // is static, it also stays set for later generate calls.
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty;
        loadingManager = LoadingAndRetryManager.generate(refreshLayout, new OnLoadingAndRetryListener() {
            @Override
            public void setEmptyEvent(View emptyView) {
                // emptyPrompt is assigned only here, when the empty view is set up; showResult and
                // showError write into it.
                emptyPrompt = (TextView) (emptyView.findViewById(R.id.baseEmptyPrompt));
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The view type decides which item class getItem returns, so each case casts to
                // the data class built for that type.
                final int viewType = adapter.getItemViewType(position);

                // The analytics event is sent for every click, even for types the switch ignores.
                MobclickAgent.onEvent(getActivity(), "Search_Result_Click");

                switch (viewType) {
                    case StoryResultAdapter.TYPE_STORY:
                        StoryResultData dataSource = (StoryResultData) adapter.getItem(position);
                        StoryPlayActivity.startPlayByStory(getActivity(), dataSource.getStory().getStoryId(), dataSource.getStory().getTitle());
                        break;

                    case StoryResultAdapter.TYPE_TAG:
                        StoryResultTagData tagData = (StoryResultTagData) adapter.getItem(position);
                        TagActivity.startWithTitle(getActivity(), tagData.getTag().getTagName(), tagData.getTag().getTagId());
                        break;

                    case StoryResultAdapter.TYPE_ALBUM:
                        StoryResultAlbumData albumData = (StoryResultAlbumData) adapter.getItem(position);
                        SpecialExtActivity.start(getActivity(), albumData.getAlbum().getAlbumId());
                        break;


                    default:
                        return;
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {

                    default:
                        break;
                }
            }
        });

        // Starts the first search from the fragment's arguments once the presenter and loading
        // manager exist.
        refreshData();
    }
}
