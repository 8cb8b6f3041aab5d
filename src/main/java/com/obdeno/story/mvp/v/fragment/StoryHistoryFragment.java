/*
 * Search history is shown by loadHistory, which initData runs through refreshData and the host can
 * rerun through updateHistory. Each run reads the stored JSON, moves or inserts the term from
 * "search_content_tag" at the top, trims to 10, stores the result and passes it to the adapter.
 * The header view clears everything after confirmation in a popup. onAttach requires the host
 * context to implement StoryHistoryListener.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.JsonUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.utils.PreferenceUtils;
import com.obdeno.story.mvp.m.apimodel.bean.StoryHistoryData;
import com.obdeno.story.mvp.v.adapter.StoryHistoryAdapter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.jalmerio.story.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.obdeno.common.popup.view.PopupBuilder;
import com.obdeno.common.popup.view.PopupItemListener;

/**
 * Shows up to 10 recent searches, newest first, kept as JSON in preferences under
 * "story_jalmerio_history_spu". Taps on real entries go to the listener.
 */
public class StoryHistoryFragment extends BasePullListFragment implements StoryHistoryView {

    /**
     * Set from the hosting context in onAttach.
     */
    StoryHistoryListener listener;

    List<com.chad.library.adapter.base.entity.MultiItemEntity> historyItems = new ArrayList<>();

    /**
     * Overwritten by any non-null bundle, even with null when the key is missing.
     */
    private String searchContent = "无搜索记录";

    /**
     * Adds the placeholder entry (view type 12626) shown when there is no history;
     * real entries use view type 12625.
     */
    final void addEmptyHistoryItem() {
        StoryHistoryData storyHistoryData = new StoryHistoryData();
        storyHistoryData.setSearchContent("无搜索记录");
        storyHistoryData.setTime(System.currentTimeMillis());
        storyHistoryData.setViewType(12626);
        if (historyItems != null) historyItems.add(storyHistoryData);
    }

    /**
     * Builds a new list on each call, so the clear handler in the header always works on the list
     * most recently handed to the adapter.
     */
    private void loadHistory(Bundle bundle) {

        historyItems = new ArrayList<>();

        if (bundle != null) {
            searchContent = bundle.getString("search_content_tag");
        }

        Logger.info("story search initData = " + searchContent);

        String datas = PreferenceUtils.getInstance().getString("story_jalmerio_history_spu");
        Logger.debug(datas);
        List<StoryHistoryData> histories = new ArrayList<>();

        if (!TextUtils.isEmpty(datas)) {
            List<StoryHistoryData> dataList = JsonUtils.toList(datas, StoryHistoryData.class);
            for (StoryHistoryData data : dataList) {
                // Every stored entry is marked as a real row, whatever type it was saved with.
                data.setViewType(12625);
                historyItems.add(data);
            }
        }

        // The search term is recorded only when stored history already exists. Example: empty
        // preferences and a search for "cat" show just the placeholder and save nothing.
        if (historyItems.size() > 0) {
            if (!TextUtils.isEmpty(searchContent)) {
                // Move an existing entry for this search to the top, or insert a new one
                boolean isIn = false;
                for (com.chad.library.adapter.base.entity.MultiItemEntity entity : historyItems) {
                    StoryHistoryData data = (StoryHistoryData) entity;
                    if (data.getViewType() == 12625 && searchContent.equals(data.getSearchContent())) {
                        data.setTime(System.currentTimeMillis());
                        // Removing while iterating is safe only because of the break below.
                        // Another loop step would throw ConcurrentModificationException.
                        historyItems.remove(data);
                        historyItems.add(0, data);
                        isIn = true;
                        break;
                    }
                }
                if (!isIn) {
                    StoryHistoryData storyHistoryData = new StoryHistoryData();
                    storyHistoryData.setSearchContent(searchContent);
                    storyHistoryData.setTime(System.currentTimeMillis());
                    storyHistoryData.setViewType(12625);
                    historyItems.add(0, storyHistoryData);
                }
                // Example: 10 stored entries plus one new term make 11, which this check does not
                // trim. The loop below cuts the list to 10.
                if (historyItems.size() > 11) {
                    historyItems.remove(historyItems.size() - 1);
                }
            }
            // Drops entries from the tail, the oldest, until at most 10 remain.
            for (int i = historyItems.size() - 1; i >= 10; i--) {
                historyItems.remove(i);
            }
            // TypeToken supplies the generic list type to the serializer.
            Type listType = new TypeToken<List<StoryHistoryData>>() {
            }.getType();
            String jString = JsonUtils.toJson(historyItems, listType);
            PreferenceUtils.getInstance().putString("story_jalmerio_history_spu", jString);
        } else {
            addEmptyHistoryItem();
        }

        setItems(historyItems);

    }

    @Override
    protected void refreshData() {
        // Uses the fragment's arguments as the source of the search term.
        loadHistory(getArguments());
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        return getOrCreateAdapter();
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at attach time with a
            // ClassCastException naming the context.
            listener = (StoryHistoryListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }

    public void updateHistory(Bundle bundle) {
        loadHistory(bundle);
    }

    public void setItems(List<com.chad.library.adapter.base.entity.MultiItemEntity> datas) {
        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    protected StoryHistoryAdapter getOrCreateAdapter() {
        // Reuses an existing adapter. Otherwise it creates one over the current historyItems.
        return adapter == null ? new StoryHistoryAdapter(historyItems) : (StoryHistoryAdapter) adapter;
    }

    public View createHeaderView() {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.story_history_title_vh, null);
        headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.findViewById(R.id.storyHistoryItemClearTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup appears unless the list holds exactly the one placeholder entry.
                if (!CollectionUtils.isNotEmpty(historyItems) || historyItems.size() != 1 || historyItems.get(0).getItemType() != 12626) {
                    PopupBuilder builder = new PopupBuilder(getActivity());
                    builder.setItems(getString(R.string.clear_story_history), getString(R.string.cancel));
                    builder.setOnItemClickListener(new PopupItemListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 0:
                                    // Option 0 leaves only the placeholder. The empty preference
                                    // string makes the next loadHistory treat history as absent.
                                    historyItems.clear();
                                    addEmptyHistoryItem();
                                    PreferenceUtils.getInstance().putString("story_jalmerio_history_spu", "");
                                    adapter.notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    builder.showPopupWindow();
                }
            }
        });
        return headerView;
    }

    @Override
    protected void initData() {
        // Both pull directions are off, and the header is added before the first load fills the
        // list.
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.main_bg));
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setPullDownEnable(false);

        View headerView = createHeaderView();
        adapter.addHeaderView(headerView);

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                int viewType = adapter.getItemViewType(position);
                StoryHistoryData item = (StoryHistoryData) StoryHistoryFragment.this.adapter.getItem(position);
                Logger.debug("viewType=" + viewType);
                // Dispatches on the item's own view type. Placeholder taps reach no listener.
                switch (item.getViewType()) {
                    case 12625:
                        if (listener != null) {
                            listener.onHistoryItemClick(item);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Performs the first load from the arguments.
        refreshData();
    }
}
