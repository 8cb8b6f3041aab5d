/*
 * Activity that lists the likes of one story on top of BaseRefreshListActivity. start writes the
 * story id and type into the intent, and initView reads them back, installs an item click and
 * sends the first request through StoryListPresenter. Every page request goes through loadStories
 * with the base offset and pageSize, and the presenter's replies return through storyListener into
 * showData or showError.
 */
package com.obdeno.story.mvp.v.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.m.StoryItem2;
import com.obdeno.story.mvp.presenter.StoryListPresenter;
import com.obdeno.story.mvp.v.AnchorDetailActivity;
import com.obdeno.story.mvp.v.StoryListView;
import com.obdeno.story.mvp.v.adapter.StoryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SampleListActivity extends BaseRefreshListActivity {

    private int storyType;
    private String storyId;

    /**
     * Nothing is launched when StringUtil.isEmpty reports storyId as empty.
     */
    public static void start(Context context, String storyId, int storyType) {
        if(!StringUtil.isEmpty(storyId)) {
            Intent intent = new Intent();
            intent.putExtra("KEY_STORY_ID", storyId);
            intent.putExtra("KEY_TYPE", storyType);
            intent.setClass(context, SampleListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        setTitle("所有赞");
        showBaseSuspensionPV();
        storyType = getIntent().getIntExtra("KEY_TYPE", 0);
        storyId = getIntent().getStringExtra("KEY_STORY_ID");
        // Only rows of view type 0 are cast to StoryItem2; a tap on one opens the detail page for
        // its anchor's user id.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if(adapter.getItemViewType(position) == 0) {
                    AnchorDetailActivity.Companion.start(SampleListActivity.this, ((StoryItem2) adapter.getItem(position)).getAnchor().getUserId(), "1");
                }
            }
        });
        // initView runs after the base class has set up the list, and this call makes the first
        // request, which the base initData never starts.
        presenter = new StoryListPresenter(storyListener);
        loadStories();
    }
    private void loadStories() {
        // storyType 0, also the default when the extra is missing, calls loadLikes, and any other
        // value calls loadOtherLikes. Both use offset and pageSize as the base class left them.
        if(storyType == 0) {
            presenter.loadLikes(storyId, offset, pageSize);
        } else {
            presenter.loadOtherLikes(storyId, offset, pageSize);
        }
    }

    /**
     * requestData and loadMoreData share loadStories, because the pull listener has already reset
     * offset to 0 or advanced it by pageSize before calling them.
     */
    @Override
    protected void requestData() {
        loadStories();
    }

    @Override
    protected void loadMoreData() {
        loadStories();
    }

    private StoryListPresenter presenter;

    private StoryListAdapter storyListAdapter;

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        // Created once and cached, because the base class calls getAdapter() repeatedly and must
        // get the adapter attached to the list.
        if(null == storyListAdapter) {
            storyListAdapter = new StoryListAdapter(new ArrayList<StoryItem2>());
        }
        return storyListAdapter;
    }

    private StoryListView storyListener = new StoryListView() {
        @Override
        public void onListLoaded(int total, List<StoryItem2> storys) {
            // offset 0 marks the first page, so its rows replace the list; at any later offset
            // they are appended.
            showData(storys, total, offset == 0);
        }

        @Override
        public void onError(String type, String msg) {
            showError(type, msg);
        }
    };
}
