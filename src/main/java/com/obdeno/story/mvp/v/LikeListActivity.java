/*
 * Pages through the likes for one id and opens an anchor's detail page when a row's child view is
 * tapped. initView reads the id and like type from the intent, creates StoryListPresenter with the
 * storyListView callback, and loads the first page. Refresh and load-more repeat the same request
 * with the base class's offset and pageSize. Results come back through onListLoaded or onError and
 * are passed to showData or showError.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.presenter.StoryListPresenter;
import com.obdeno.story.mvp.m.StoryItem2;
import com.obdeno.story.mvp.v.adapter.StoryListAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListActivity;

import java.util.ArrayList;
import java.util.List;

public class LikeListActivity extends BaseRefreshListActivity {

    private StoryListPresenter likeModel;

    private String storyId;
    private int likeType;

    private StoryListAdapter storyListAdapter;

    /**
     * Does nothing when storyId is empty, so the screen is not opened without an id.
     */
    public static void launch(Context context, String storyId,int type) {
        if (!StringUtil.isEmpty(storyId)) {
            Intent intent = new Intent();
            intent.putExtra("KEY_STORY_ID", storyId);
            intent.putExtra("KEY_TYPE", type);
            intent.setClass(context, LikeListActivity.class);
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
        // Type 0 loads a story version's likes, 1 a radio's and 2 a video's. Any other value loads
        // nothing. A missing extra means 0.
        likeType = getIntent().getIntExtra("KEY_TYPE",0);
        Logger.d("likeList type = " + likeType);
        storyId = getIntent().getStringExtra("KEY_STORY_ID");
        // Only child clicks on rows of view type 0 open the anchor page, using that row's anchor
        // user id.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (baseQuickAdapter.getItemViewType(position)) {
                    case 0:
                        AnchorDetailActivity.Companion.launch(LikeListActivity.this,((StoryItem2)baseQuickAdapter.getItem(position)).getAnchor().getUserId());
                        break;
                }
            }
        });
        // storyListView is set by a field initializer, so it already exists when the presenter is
        // built here.
        likeModel = new StoryListPresenter(storyListView);
        loadLikeList();
    }



    @Override
    protected void requestData() {
        loadLikeList();
    }

    @Override
    protected void loadMoreData() {
        loadLikeList();
    }

    private void loadLikeList() {
        Logger.d("likeList getData type = " + likeType);
        // The same switch serves the first load, refresh and load-more; which page comes back
        // depends on the base class's offset and pageSize.
        switch (likeType){
            case 0 :
                likeModel.loadLikes(storyId,offset,pageSize);
                break;
            case 1 :
                likeModel.loadOtherLikes(storyId,offset,pageSize);
                break;
            case 2:
                likeModel.loadVideoLikes(storyId,offset,pageSize);
                break;
            default:
                break;
        }
    }

    private StoryListView storyListView = new StoryListView() {
        @Override
        public void onListLoaded(int total, List<StoryItem2> beans) {
            // An offset of 0 is passed as true to showData, so the first page is marked apart from
            // later pages.
            LikeListActivity.this.showData(beans,total,offset == 0);
        }

        @Override
        public void onError(String code, String message) {
            // Passes the error code and message unchanged to the base class.
            LikeListActivity.this.showError(code,message);
        }

    };

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (storyListAdapter == null) {
            // Created once, starting with an empty list.
            storyListAdapter = new StoryListAdapter(new ArrayList<>());
        }
        return storyListAdapter;
    }
}
