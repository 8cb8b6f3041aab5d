/*
 * Drives a search screen with two lists: a ListView of keyword suggestions fetched from the server
 * for the current keyword, and a RecyclerView whose rows are built from cached hot words and from
 * search history kept as JSON in DataStore. refreshData is the one rebuild path, reached from
 * initAfterViews, refresh and loadData; it reads the keyword, starts the suggestion request and
 * rebuilds historyItems from storage. Clicks delete one history entry, clear all history through a
 * confirmation popup, or report a chosen search to the host activity, which must implement
 * SearchHistoryListener. Reads and writes share one DataStore key, so deletions persist across
 * rebuilds.
 */
package com.jalmerio.qbstory.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.reflect.TypeToken;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.popup.view.ClearSlidePopup;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.SearchTagReturn;
import com.jalmerio.qbstory.model.data.StoryHistoryData;
import com.jalmerio.qbstory.model.data.StorySearchHistoryReturn;
import com.jalmerio.qbstory.view.activity.MainActivity;
import com.jalmerio.qbstory.view.adapter.HighlightListAdapter;
import com.jalmerio.qbstory.view.adapter.StoryHistoryAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows keyword suggestions in a ListView above a recycler list of hot words and search history.
 * History is stored as JSON under "story_jalmerio_history_spu".
 */
public class SearchHistoryFragment extends BaseRefreshFragment {
    private LinearLayout emptyLayout;
    /**
     * Suggestion titles shown in the ListView; replaced by each successful keyword request.
     */
    private ArrayList<String> searchTags;
    /**
     * Rows of the RecyclerView; refreshData swaps in a new list and hands it to the adapter, while
     * the delete and clear actions change it in place and then notify the adapter.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> historyItems;
    /**
     * Host activity, captured in onAttach; also handed to the history adapter when that adapter is
     * created.
     */
    private SearchHistoryListener listener;
    private HighlightListAdapter tagAdapter;
    /**
     * Starts as a non-empty default, so a refresh with no arguments still requests suggestions for
     * that default text.
     */
    private String searchKeyword;
    private ListView listView;
    /**
     * Created on first use in refreshData and reused afterwards.
     */
    private RestApi restApi;

    public SearchHistoryFragment() {
        this.searchTags = new ArrayList();
        this.historyItems = new ArrayList();
        this.searchKeyword = "无搜索记录";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_story_history;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement SearchHistoryListener; otherwise attaching fails
            // with a ClassCastException.
            this.listener = ((SearchHistoryListener) context);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    protected void initExtraViews(View view, Bundle savedInstanceState) {
        super.initExtraViews(view, savedInstanceState);
        this.listView = ((ListView) view.findViewById(R.id.auto_list));
        this.emptyLayout = ((LinearLayout) view.findViewById(R.id.baseRefreshListLl));
        this.refreshLayout.setBackgroundColor(this.getActivity().getResources().getColor(R.color.common_white));
        this.recyclerView.setBackgroundColor(this.getActivity().getResources().getColor(R.color.common_white));
    }

    protected StoryHistoryAdapter getHistoryAdapter() {
        // Created once over the current historyItems and cached in the base-class adapter field;
        // the listener passed is whatever onAttach stored, so this is expected to run after
        // attachment.
        if (this.adapter == null) {
            this.adapter = new StoryHistoryAdapter(this.historyItems);
            ((StoryHistoryAdapter) this.adapter).setListener(this.listener);
        }

        return (StoryHistoryAdapter) this.adapter;
    }

    /**
     * Rebuilds both lists from the given bundle instead of the fragment arguments.
     */
    public void loadData(Bundle bundle) {
        this.refreshData(bundle);
    }

    @Override
    protected void loadMore() {
    }

    @Override
    protected void refresh() {
        // Re-reads the keyword from the fragment arguments; a null arguments bundle keeps the
        // current keyword.
        this.refreshData(this.getArguments());
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        return this.getHistoryAdapter();
    }

    @Override
    protected void initAfterViews() {
        this.tagAdapter = new HighlightListAdapter(this.getActivity(), this.searchTags);
        this.listView.setAdapter(this.tagAdapter);
        // Choosing a suggestion hides the suggestion list, shows the empty layout again, and
        // passes the title to the host wrapped in a fresh StoryHistoryData.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                String title = tagAdapter.getTitle(which);
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                if (listener != null) {
                    StoryHistoryData searchContent = new StoryHistoryData();
                    searchContent.setSearchContent(title);
                    listener.onSearchContentSelected(searchContent);
                }
            }
        });
        this.refreshLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
        // Pull-down and pull-up are both switched off, so data changes only through refreshData
        // and the click handlers; change animations are also disabled so a full notify after a
        // delete redraws rows without a cross-fade.
        this.refreshLayout.setPullUpEnable(false);
        this.refreshLayout.setPullDownEnable(false);
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                // Positions index historyItems directly, because that list is the one given to the
                // adapter through setNewData.
                int viewType = ((StoryHistoryData) SearchHistoryFragment.this.adapter.getItem(position)).getViewType();
                switch (viewType) {
                    // Single history entry: delete it from the stored history
                    case 12624:
                        // Only the delete icon inside a history row reacts; other child views in
                        // the row are ignored.
                        if (view.getId() == R.id.storyHistoryItemDelIv) {
                            StoryHistoryData wordInfo = (StoryHistoryData) SearchHistoryFragment.this.historyItems.get(position);
                            // The stored JSON is parsed, the first entry whose searchContent
                            // equals the clicked row's text is removed, and the list is written
                            // back, so any later duplicates stay stored.
                            List histroy = JsonUtil.parseList(DataStore.getInstance().getString("story_jalmerio_history_spu"), StoryHistoryData.class);
                            Iterator localIterator = histroy.iterator();

                            while (localIterator.hasNext()) {
                                StoryHistoryData dt = (StoryHistoryData) localIterator.next();
                                if (dt.getSearchContent().equals(wordInfo.getSearchContent())) {
                                    // Breaking right after remove stops the iterator from being
                                    // advanced over the changed list.
                                    histroy.remove(dt);
                                    break;
                                }
                            }

                            String s = JsonUtil.toJson(histroy, (new TypeToken<List<StoryHistoryData>>() {
                            }).getType());
                            DataStore.getInstance().putString("story_jalmerio_history_spu", s);
                            // The row is removed from the on-screen list by position, separately
                            // from the stored copy.
                            SearchHistoryFragment.this.historyItems.remove(position);
                            // Once the stored list is empty, the one header row of view type 12628
                            // is removed as well, so no header is left above an empty section.
                            if (!StringUtil.isNotEmpty(histroy)) {
                                // No history left: also drop the history header
                                Iterator itemIterator = SearchHistoryFragment.this.historyItems.iterator();

                                while (itemIterator.hasNext()) {
                                    com.chad.library.adapter.base.entity.MultiItemEntity itemEntity = (com.chad.library.adapter.base.entity.MultiItemEntity) itemIterator.next();
                                    if (itemEntity.getItemType() == 12628) {
                                        SearchHistoryFragment.this.historyItems.remove(itemEntity);
                                        break;
                                    }
                                }
                            }

                            // A full notify covers the case where both the entry and the header
                            // row were removed.
                            SearchHistoryFragment.this.adapter.notifyDataSetChanged();
                        }
                        break;
                    // History header: clear the whole history
                    case 12628:
                        // Only the clear text inside the header row reacts.
                        if (view.getId() == R.id.storyHistoryItemClearTv) {
                            if (SearchHistoryFragment.this.listener != null) {
                                // The host hears of the request before the popup appears, whatever
                                // the user then picks.
                                SearchHistoryFragment.this.listener.onClearHistoryRequested();
                            }

                            ClearSlidePopup popup = new ClearSlidePopup(SearchHistoryFragment.this.getActivity());
                            popup.setTexts(SearchHistoryFragment.this.getString(R.string.clear_story_history), SearchHistoryFragment.this.getString(R.string.cancel));
                            popup.setListener(new ClearSlidePopup.ClearSlideListener() {
                                @Override
                                public void onSelect(int index) {
                                    // Only choice 0 clears; any other index does nothing here.
                                    if (index == 0) {
                                        // Removes every header and entry row; remove(i--) steps
                                        // the index back so the element that slides into slot i is
                                        // checked next. Example: rows [12627, 12628, 12624]: at
                                        // i=1 the header goes, i drops to 0, the loop moves to
                                        // i=1, which now holds the entry.
                                        for (int i = 0; i < SearchHistoryFragment.this.historyItems.size(); ++i) {
                                            StoryHistoryData historyData = (StoryHistoryData) SearchHistoryFragment.this.historyItems.get(i);
                                            if (historyData.getItemType() == 12628 || historyData.getItemType() == 12624) {
                                                SearchHistoryFragment.this.historyItems.remove(i--);
                                            }
                                        }

                                        // Storage becomes an empty string, which refreshData
                                        // treats as having no history.
                                        DataStore.getInstance().putString("story_jalmerio_history_spu", "");
                                        SearchHistoryFragment.this.adapter.notifyDataSetChanged();
                                        if (SearchHistoryFragment.this.listener != null) {
                                            SearchHistoryFragment.this.listener.onHistoryCleared();
                                        }
                                    }

                                }
                            });
                            popup.show();
                        }
                }

            }

            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                // The adapter's view type is only logged; the decision uses the item's own stored
                // view type.
                int viewType = quickAdapter.getItemViewType(position);
                StoryHistoryData storyHistoryData = (StoryHistoryData) SearchHistoryFragment.this.adapter.getItem(position);
                LogUtil.debug("viewType=" + viewType);
                // Only a single history entry (12624) reports a selection; other rows do nothing
                // on a plain click.
                if (storyHistoryData.getViewType() == 12624 && SearchHistoryFragment.this.listener != null) {
                    SearchHistoryFragment.this.listener.onSearchContentSelected(storyHistoryData);
                }

            }
        });
        // Loads the first data once views and click handlers are in place.
        this.refresh();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The history adapter serves as both visibility and margin provider, so it decides per row
        // whether and where a divider is drawn; the last divider is drawn too.
        return (new HorizontalDividerItemDecoration.Builder(this.getActivity())).color(this.getResources().getColor(R.color.divider)).sizeResId(R.dimen.dp_1).visibilityProvider((StoryHistoryAdapter) this.adapter).marginProvider((StoryHistoryAdapter) this.adapter).showLastDivider().build();
    }

    private void refreshData(Bundle args) {
        // A null bundle keeps the previous keyword; a bundle without search_content_tag yields
        // null, which counts as empty below.
        if (args != null) {
            this.searchKeyword = args.getString("search_content_tag");
        }

        // A non-empty keyword shows the suggestion list and fires an asynchronous request; the
        // history rows below are rebuilt without waiting for it.
        if (!TextUtils.isEmpty(this.searchKeyword)) {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            if (this.restApi == null) {
                this.restApi = (RestApi) new Rest<>().create(this.getActivity(), RestCall.class, RestApi.class);
            }

            this.restApi.seachKeywordList(this.searchKeyword, new ApiCallback<SearchTagReturn>() {
                @Override
                public void success(SearchTagReturn result) {
                    // The response replaces searchTags; a non-empty list goes to the adapter
                    // together with the keyword, and an empty one hides the suggestion list.
                    searchTags = result.getList();
                    if (StringUtil.isNotEmpty(searchTags)) {
                        tagAdapter.setData(searchTags, searchKeyword);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else {
            // With no keyword the suggestions stay hidden.
            this.listView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        }

        // Rows are rebuilt from scratch in this order: the hot-word rows from loadHotWords, the
        // historyDataFooter row, then, if stored history exists, the 12628 header, the entries,
        // and historyDataFooter appended again.
        this.historyItems = new ArrayList();
        this.loadHotWords();
        LogUtil.info("storyBean search initData = " + this.searchKeyword);
        String historyJsonList = DataStore.getInstance().getString("story_jalmerio_history_spu");
        LogUtil.debug("historyJsonList=" + historyJsonList);
        List storyHistoryList = new ArrayList();
        List localHistory = new ArrayList();
        StoryHistoryData historyDataFooter = new StoryHistoryData();
        historyDataFooter.setViewType(12632);
        this.historyItems.add(historyDataFooter);
        // Empty or missing JSON skips parsing, which leaves only the hot-word rows and the footer
        // row.
        if (!TextUtils.isEmpty(historyJsonList)) {
            localHistory = JsonUtil.parseList(historyJsonList, StoryHistoryData.class);
            if (StringUtil.isNotEmpty(localHistory)) {
                // The header is added as soon as parsing gives a non-empty list, even if every
                // parsed item is then skipped.
                StoryHistoryData storyHistoryHeader = new StoryHistoryData();
                storyHistoryHeader.setViewType(12628);
                this.historyItems.add(storyHistoryHeader);
                Iterator localIterator = localHistory.iterator();

                while (localIterator.hasNext()) {
                    StoryHistoryData storyHistory = (StoryHistoryData) localIterator.next();
                    // Stored items typed 12628 are skipped; every other item is re-tagged 12624 so
                    // it renders as a single entry.
                    switch (storyHistory.getItemType()) {
                        case 12628:
                            LogUtil.debug("VIEW_TYPE_STORY_HISTORY_HEADER");
                            break;
                        default:
                            storyHistory.setViewType(12624);
                            storyHistoryList.add(storyHistory);
                    }
                }
            }
        }

        // Entries and the trailing footer are appended only when at least one entry survived the
        // filter.
        if (storyHistoryList.size() > 0) {
            TextUtils.isEmpty(this.searchKeyword);
            this.historyItems.addAll(storyHistoryList);
            historyDataFooter.setViewType(12632);
            this.historyItems.add(historyDataFooter);
        }

        // The new list goes to the adapter and to the base class, with its full size as the count.
        this.adapter.setNewData(this.historyItems);
        this.setListData(this.historyItems, this.historyItems.size());
    }

    /**
     * Appends hot-word rows to historyItems, so refreshData must create the new list before
     * calling this.
     */
    private void loadHotWords() {
        // Hot words come from cached JSON under the key that MainActivity.Companion supplies.
        String localhot = DataStore.getInstance().getString(MainActivity.Companion.getHotWordListKey());
        List localHistoryDisplaylist = new ArrayList();
        // Cached hot words are parsed only when the stored string has content; a null parse or an
        // empty word list adds nothing but the final row.
        if (StringUtil.hasContent(localhot)) {
            StorySearchHistoryReturn hotWords = (StorySearchHistoryReturn) JsonUtil.fromJson(localhot, (new TypeToken<StorySearchHistoryReturn>() {
            }).getType());
            if (hotWords != null && StringUtil.isNotEmpty(hotWords.getHotWord())) {
                StoryHistoryData historyData = new StoryHistoryData();
                // The header row of view type 12627 is added only when there is at least one hot
                // word.
                historyData.setViewType(12627);
                this.historyItems.add(historyData);

                for (int i = 0; i < hotWords.getHotWord().size(); ++i) {
                    StorySearchHistoryReturn.HotWordInfo hotWordInfo = hotWords.getHotWord().get(i);
                    StoryHistoryData hotWordData = new StoryHistoryData();
                    hotWordData.setSearchContent(hotWordInfo.getWord());
                    hotWordData.setViewType(12631);
                    // Positions are 1-based: three hot words get 1, 2 and 3.
                    hotWordData.setPosition(i + 1);
                    localHistoryDisplaylist.add(hotWordData);
                }
            }
        }

        // All hot words travel in one 12631 row through setLocalHistoryDisplaylist; this row is
        // appended even when the list is empty.
        StoryHistoryData historyData = new StoryHistoryData();
        historyData.setViewType(12631);
        historyData.setLocalHistoryDisplaylist(localHistoryDisplaylist);
        this.historyItems.add(historyData);
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * Implemented by the host activity; receives chosen searches and both stages of clearing
     * history.
     */
    public interface SearchHistoryListener {
        void onSearchContentSelected(StoryHistoryData data);

        void onHistoryCleared();

        void onClearHistoryRequested();
    }
}
