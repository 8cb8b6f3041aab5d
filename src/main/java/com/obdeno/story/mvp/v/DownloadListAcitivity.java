/*
 * Shows a checkable list of voice stories passed in as JSON and starts downloads for the ones the
 * user picks. launch serializes the list into the intent. initContent binds the views, reads the
 * map of already downloaded voice stories and calls loadData, which wires the buttons, parses the
 * JSON and marks each item as downloaded or not. selectAll, deselectAll, the row tap and the
 * download button all read or write the selected and downloaded flags on the shared storyItems
 * list, which is also the adapter's data. updateDownloadButton runs after each selection change so
 * the button matches those flags.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.model.download.StoryDownloadManager;
import com.obdeno.story.event.DownloadCountEvent;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.v.adapter.DownloadListAdapter;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 下载列表页
public class DownloadListAcitivity extends BasePullListActivity {
    /**
     * Keys are a story id followed directly by a version id, as built in loadData. The map is
     * filled in initContent before loadData reads it.
     */
    private HashMap<String,String> downloadedMap; // 已下载列表
    /**
     * Backing list handed to the adapter in initToolbar. loadData only adds StoryItem objects to
     * it, and the casts throughout this class rely on that.
     */
    List<com.chad.library.adapter.base.entity.MultiItemEntity> storyItems = new ArrayList<>();
    private TextView centerTitleView;  // 标题中间显示
    /**
     * Its label doubles as the select-all state: "全选" means the next tap selects all, and "全不选"
     * means the next tap deselects all.
     */
    TextView selectAllView;
    private TextView cancelView;  // 取消按钮
    private TextView downloadButton; // 下载按钮

    /**
     * The items travel as a Gson JSON string under KEY_JSON and are parsed back in loadData. The
     * title travels under KEY_TITLE.
     */
    public static void launch(Activity activity, String title, List<StoryItem> storyItems) {
        Intent intent = new Intent();
        intent.setClass(activity, DownloadListAcitivity.class);
        intent.putExtra("KEY_TITLE", title);
        intent.putExtra("KEY_JSON",new Gson().toJson(storyItems));
        activity.startActivity(intent);
    }

    private void initTitleBar() {
        selectAllView.setText("全选");
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no item is undownloaded, including when the list is empty, taps do nothing
                // and the label stays as it is.
                if (hasUndownloaded()) {
                    if (selectAllView.getText().toString().equals("全选")) {
                        selectAll();
                        selectAllView.setText("全不选");
                    } else if (selectAllView.getText().toString().equals("全不选")) {
                        deselectAll();
                        selectAllView.setText("全选");
                    }
                }
            }
        });

        // A missing title extra shows as empty text through nullToEmpty.
        centerTitleView.setText(StringUtil.nullToEmpty(getIntent().getStringExtra("KEY_TITLE")));
        cancelView.setText("取消");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Marks every item selected, downloaded ones too. updateDownloadButton and the download click
     * skip downloaded items anyway.
     */
    final void selectAll() {
        for (int i = 0; i < storyItems.size(); i++) {
            StoryItem item = (StoryItem)storyItems.get(i);
            item.getStory().set_selected(true);
        }
        // Passes the same list the adapter already holds, so every row redraws with its new check
        // state.
        adapter.setNewData(storyItems);
        updateDownloadButton();
    }

    final void deselectAll() {
        for (int i = 0; i < storyItems.size(); i++) {
            StoryItem item = (StoryItem)storyItems.get(i);
            item.getStory().set_selected(false);
        }
        adapter.setNewData(storyItems);
        updateDownloadButton();
    }

    /**
     * Returns true as soon as one item is not downloaded, so the scan stops early. It returns
     * false for an empty list.
     */
    final boolean hasUndownloaded() {
        boolean has = false;
        for (int i = 0; i < storyItems.size(); i++) {
            StoryItem item = (StoryItem)storyItems.get(i);
            if (!item.getStory().is_downloaded()) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Enables the button only if at least one item is both undownloaded and selected. For example,
     * one selected downloaded item plus one unselected new item leaves it disabled.
     */
    final void updateDownloadButton() {
        for (int i = 0; i < storyItems.size(); i++) {
            if (!((StoryItem)storyItems.get(i)).getStory().is_downloaded() && ((StoryItem)storyItems.get(i)).getStory().is_selected()) {
                downloadButton.setEnabled(true);
                return;
            }
        }
        downloadButton.setEnabled(false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.download_list_activity);
        recyclerView = (WrapRecyclerView) findViewById(R.id.basePullRV);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.basePullSL);
        headerView = (LinearLayout) findViewById(R.id.basePullHeader);
        footerView = (LinearLayout) findViewById(R.id.basePullFooter);
        centerTitleView  = (TextView) findViewById(R.id.tvCenterTitle);
        selectAllView = (TextView) findViewById(R.id.tvLeftTitle);
        cancelView = (TextView) findViewById(R.id.tvRightButton);
        downloadButton = (TextView) findViewById(R.id.tvDownloadButton);
        // Both pull settings are turned back to false in loadData, which runs right after this.
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        // Must be loaded before loadData, which looks up each story in this map.
        downloadedMap = StoryDownloadManager.getStoryMap(this,Constant.MediaType.VOICE.type);
        initBeforeView();
        loadData();
    }

    @Override
    protected BaseQuickAdapter initToolbar() {
        // Created once and bound to storyItems itself, so later changes to that list reach the
        // adapter through setNewData.
        if (adapter == null) {
            adapter = new DownloadListAdapter(storyItems);
        }
        return adapter;
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void loadData() {
        hideCustomerTitBar();
        initTitleBar();
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts only the items that get a download started: undownloaded, selected and
                // with a non-empty official URL.
                int count = 0;
                for (int i = 0; i < storyItems.size(); i++) {
                    if (!((StoryItem)storyItems.get(i)).getStory().is_downloaded() && ((StoryItem)storyItems.get(i)).getStory().is_selected() && !StringUtil.isEmpty(((StoryItem)storyItems.get(i)).getStory().getOfficialUrl())) {
                        StoryDownloadManager.startDownlaod(((StoryItem)storyItems.get(i)).getStory().getOfficialUrl(), "",((StoryItem)storyItems.get(i)).getStory().getTitle(),"" + ((StoryItem)storyItems.get(i)).getStory().getStoryId(),"" + ((StoryItem)storyItems.get(i)).getStory().getOfficialId(),((StoryItem)storyItems.get(i)).getStory().getUserNick(),"","",((StoryItem)storyItems.get(i)).getStory().getCover(),Constant.MediaType.VOICE.type);
                        count++;
                    }
                }
                // Posted sticky, so a subscriber that registers later still gets the count. The
                // count can be 0 when no selected item has a URL.
                EventBus.getDefault().postSticky(new DownloadCountEvent(count));
                finish();
            }
        });
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setPullDownEnable(false);
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty;
        loadingManager = LoadingAndRetryManager.generate(refreshLayout, new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                // Sets the prompt only when an empty view exists.
                if (emptyView != null) {
                    TextView tv_empty_prompt = (TextView) emptyView.findViewById(R.id.baseEmptyPrompt);
                    tv_empty_prompt.setText("当前没有故事");
                }
            }

        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only view type 0, which every item is given in loadData, reacts to taps.
                switch (baseQuickAdapter.getItemViewType(position)) {
                    case 0:
                        StoryItem storyItem = (StoryItem) baseQuickAdapter.getItem(position);
                        // Tapping a downloaded row leaves its selection flag unchanged.
                        if (!storyItem.getStory().is_downloaded()) {
                            if (storyItem.getStory().is_selected()) {
                                storyItem.getStory().set_selected(false);
                            } else {
                                storyItem.getStory().set_selected(true);
                            }
                            baseQuickAdapter.setData(position,storyItem);
                            baseQuickAdapter.notifyItemChanged(position);
                        }
                        // Runs for every tap on a type 0 row, downloaded or not.
                        updateDownloadButton();
                        break;
                }
            }
        });


        String json = getIntent().getStringExtra("KEY_JSON");
        // A missing or empty extra shows the empty state without parsing anything.
        if (!StringUtil.isEmpty(json)) {
            List<StoryItem> tempItems = (List<StoryItem>)new Gson().fromJson(json,new TypeToken<List<StoryItem>>(){}.getType());
           // Gson can yield an empty list, for example from the JSON text [], and that shows the
           // empty state just like null does.
           if (tempItems == null || tempItems.size() <= 0) {
               loadingManager.showEmpty();
           } else {
               for (StoryItem storyItem : tempItems) {
                   storyItem.setItemType(0);
                   // The key is built by string concatenation: storyId 12 and versionId 3 give
                   // "123", which must match a key in downloadedMap.
                   storyItem.getStory().set_downloaded(downloadedMap.containsKey("" + storyItem.getStory().getStoryId()+storyItem.getStory().getVersionId()));
                   storyItems.add(storyItem);
               }
               // Pull was disabled above, so this single fill is the whole list.
               adapter.setNewData(storyItems);
               loadingManager.showContent();
           }
        } else {
            loadingManager.showEmpty();
        }
    }
}
