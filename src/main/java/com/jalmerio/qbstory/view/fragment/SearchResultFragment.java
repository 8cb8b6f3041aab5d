/*
 * Shows the answer to one search query as a single list split into sections, and records the query
 * in a saved search history. Every search goes through loadSearch, which resets offset, saves the
 * query and asks StoryResultPresenter for results. The presenter calls back showResult, which
 * builds the rows and gives them to setListData. searchContent is shared by the row builders, the
 * history, the empty prompt and the see-more screen. initAfterViews must run before any search,
 * since it creates the presenter.
 */
package com.jalmerio.qbstory.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.reflect.TypeToken;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.data.ItemSpecialData;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.SpecialInfo;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.data.StoryHistoryData;
import com.jalmerio.qbstory.model.data.StoryResultReturn;
import com.jalmerio.qbstory.model.data.StoryResultTagData;
import com.jalmerio.qbstory.model.data.StoryResultTitleData;
import com.jalmerio.qbstory.model.data.StoryState;
import com.jalmerio.qbstory.model.data.TagInfo;
import com.jalmerio.qbstory.model.data.VideoData;
import com.jalmerio.qbstory.model.data.VideoInfo;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.presenter.StoryResultPresenter;
import com.jalmerio.qbstory.view.adapter.ResultAdapter;
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;
import com.jalmerio.qbstory.view.activity.SearchResultMoreListActivity;
import com.jalmerio.qbstory.view.activity.VideoDetailActivity;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.story.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseRefreshFragment implements SearchResultView {

    private StoryResultPresenter presenter;
    /**
     * The current query; it is "" when none was given, and it is stamped on every result row and
     * sent to the see-more screen.
     */
    private String searchContent = "";

    /**
     * Rows given to a new ResultAdapter in createAdapter; showResult replaces this reference with
     * each new answer.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();

    /**
     * Builds rows only when isRefresh is true; otherwise it returns an empty list. Sections come
     * in a fixed order: album, tag, story, video, text. Each appears only when its list is
     * non-empty and has a heading with the server total, one row per item, and a see-more row when
     * the total is above 3. Example: album total 5 with 3 albums gives a heading, 3 album rows
     * (the last with its divider hidden), a see-more row and a spacer row, 6 rows in all. Video
     * and text sections get no spacer row.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildResultItems(StoryResultReturn baseReturn, boolean isRefresh) {
        List<com.chad.library.adapter.base.entity.MultiItemEntity> itemsNow = new ArrayList<>();
        if (isRefresh) {
            // getAlbum(), getTag(), getStory(), getVideo() and getLyric() are read without null
            // checks, so the response must carry all five section objects even when their lists
            // are empty.
            if (StringUtil.isNotEmpty(baseReturn.getAlbum().getList())) {
                StoryResultTitleData storyResultTitleData = new StoryResultTitleData();
                storyResultTitleData.setTitle("专辑（" + baseReturn.getAlbum().getTotal() + "张" + "）");
                storyResultTitleData.setItemType(12614);
                itemsNow.add(storyResultTitleData);

                List<SpecialInfo> list = baseReturn.getAlbum().getList();
                for (int j = 0; j < list.size(); j++) {
                    ItemSpecialData itemAudioData = new ItemSpecialData();
                    if (j == list.size() - 1) {
                        itemAudioData.setHideDivider(true);
                    }
                    itemAudioData.setSpecialInfo(list.get(j));
                    itemAudioData.setSearchContent(searchContent);
                    itemAudioData.setItemType(12612);
                    itemsNow.add(itemAudioData);
                }

                if (baseReturn.getAlbum().getTotal() > 3) {
                    StoryResultTitleData moreRowData = new StoryResultTitleData();
                    // The click handler routes see-more rows by looking for the section keyword in
                    // this title, so the keyword must stay in the text.
                    moreRowData.setTitle("查看更多专辑");
                    moreRowData.setItemType(12616);
                    itemsNow.add(moreRowData);
                }

                StoryResultTitleData spacerRowData = new StoryResultTitleData();
                spacerRowData.setItemType(12615);
                itemsNow.add(spacerRowData);
            }

            if (StringUtil.isNotEmpty(baseReturn.getTag().getList())) {
                StoryResultTitleData storyResultTitleData = new StoryResultTitleData();
                storyResultTitleData.setTitle("分类（" + baseReturn.getTag().getTotal() + "个" + "）");
                storyResultTitleData.setItemType(12614);
                itemsNow.add(storyResultTitleData);

                List<TagInfo> tags = baseReturn.getTag().getList();
                for (int j = 0; j < tags.size(); j++) {
                    StoryResultTagData storyResultTagData = new StoryResultTagData();
                    if (j == tags.size() - 1)
                        storyResultTagData.setHideDivider(true);
                    storyResultTagData.setTag(tags.get(j));
                    storyResultTagData.setSearchContent(searchContent);
                    storyResultTagData.setItemType(12611);
                    itemsNow.add(storyResultTagData);
                }

                if (baseReturn.getTag().getTotal() > 3) {
                    StoryResultTitleData moreRowData = new StoryResultTitleData();
                    moreRowData.setTitle("查看更多分类");
                    moreRowData.setItemType(12616);
                    itemsNow.add(moreRowData);
                }

                StoryResultTitleData spacerRowData = new StoryResultTitleData();
                spacerRowData.setItemType(12615);
                itemsNow.add(spacerRowData);
            }
            if (StringUtil.isNotEmpty(baseReturn.getStory().getList())) {
                StoryResultTitleData storyResultTitleData = new StoryResultTitleData();
                storyResultTitleData.setTitle("故事（" + baseReturn.getStory().getTotal() + "个" + "）");
                storyResultTitleData.setItemType(12614);
                itemsNow.add(storyResultTitleData);
                totalCount = baseReturn.getStory().getTotal();

                List<Story> stories = baseReturn.getStory().getList();
                for (Story story : stories) {
                    ItemStoryData itemStoryData = new ItemStoryData();
                    itemStoryData.setStory(story);
                    // A story row starts in the play state when the player is playing and its
                    // current audio has the same story id, so the list matches the player when
                    // shown; the null check guards the getStoryId call.
                    if (AudioModel.isPlaying() && AudioModel.getCurrentAudioInfo() != null) {
                        if (story.getStoryId() == AudioModel.getCurrentAudioInfo().getStoryId()) {
                            itemStoryData.setStoryState(StoryState.play);
                        }
                    }
                    itemStoryData.setSearchContent(searchContent);
                    itemStoryData.setItemType(12609);
                    itemsNow.add(itemStoryData);
                }

                if (baseReturn.getStory().getTotal() > 3) {
                    StoryResultTitleData moreRowData = new StoryResultTitleData();
                    moreRowData.setTitle("查看更多故事");
                    moreRowData.setItemType(12616);
                    itemsNow.add(moreRowData);
                }

                StoryResultTitleData spacerRowData = new StoryResultTitleData();
                spacerRowData.setItemType(12615);
                itemsNow.add(spacerRowData);
            }
            if (StringUtil.isNotEmpty(baseReturn.getVideo().getList())) {
                StoryResultTitleData storyResultTitleData = new StoryResultTitleData();
                storyResultTitleData.setTitle("视频（" + baseReturn.getVideo().getTotal() + "个" + "）");
                storyResultTitleData.setItemType(12614);
                itemsNow.add(storyResultTitleData);
                totalCount = baseReturn.getStory().getTotal();

                List<VideoInfo> videos = baseReturn.getVideo().getList();
                for (VideoInfo video : videos) {
                    VideoData itemStoryData = new VideoData();
                    itemStoryData.setVideoInfo(video);
                    itemStoryData.setSearchContent(searchContent);
                    itemStoryData.setItemType(12617);
                    itemsNow.add(itemStoryData);
                }

                if (baseReturn.getVideo().getTotal() > 3) {
                    StoryResultTitleData moreRowData = new StoryResultTitleData();
                    moreRowData.setTitle("查看更多视频");
                    moreRowData.setItemType(12616);
                    itemsNow.add(moreRowData);
                }
            }
            if (StringUtil.isNotEmpty(baseReturn.getLyric().getList())) {
                StoryResultTitleData storyResultTitleData = new StoryResultTitleData();
                storyResultTitleData.setTitle("文本（" + baseReturn.getLyric().getTotal() + "首" + "）");
                storyResultTitleData.setItemType(12614);
                itemsNow.add(storyResultTitleData);
                totalCount = baseReturn.getStory().getTotal();

                List<Story> stories = baseReturn.getLyric().getList();
                for (Story story : stories) {
                    ItemStoryData itemStoryData = new ItemStoryData();
                    itemStoryData.setStory(story);
                    itemStoryData.setSearchContent(searchContent);
                    itemStoryData.setItemType(12624);
                    itemsNow.add(itemStoryData);
                }

                if (baseReturn.getLyric().getTotal() > 3) {
                    StoryResultTitleData moreRowData = new StoryResultTitleData();
                    moreRowData.setTitle("查看更多文本");
                    moreRowData.setItemType(12616);
                    itemsNow.add(moreRowData);
                }
            }
        }
        return itemsNow;
    }

    /**
     * Keeps recent queries in DataStore as a JSON list, newest first, capped at 11. Nothing is
     * saved while searchContent is empty. A query already stored with view type 12624 is moved to
     * the front with a fresh time instead of being added twice; otherwise a new entry goes in
     * front. Example: with 11 stored and a new query, the size reaches 12 and the oldest entry is
     * dropped, leaving 11.
     */
    private void saveSearchHistory(String query) {

        if (!StringUtil.isNotEmpty(searchContent)) {
            return;
        }

        String json = DataStore.getInstance().getString("story_jalmerio_history_spu");
        LogUtil.log(json);
        List<StoryHistoryData> historyDatas = new ArrayList<>();

        if (!TextUtils.isEmpty(json)) {
            // An empty or missing stored string leaves the list empty, so the else branch below
            // starts a fresh history.
            historyDatas = JsonUtil.fromJsonList(json, StoryHistoryData.class);
        }

        if (historyDatas.size() > 0) {
            if (!TextUtils.isEmpty(query)) {
                boolean isExisted = false;
                for (StoryHistoryData data : historyDatas) {
                    if (data.getViewType() == 12624) {
                        if (query.equals(data.getSearchContent())) {
                            // move the history data to the first place
                            data.setTime(System.currentTimeMillis());
                            // Removing inside the for-each is allowed only because the loop breaks
                            // at once; iterating further would throw
                            // ConcurrentModificationException.
                            historyDatas.remove(data);
                            historyDatas.add(0, data);
                            isExisted = true;
                            break;
                        }
                    }
                }
                if (!isExisted) {
                    StoryHistoryData data = new StoryHistoryData();
                    data.setSearchContent(query);
                    data.setTime(System.currentTimeMillis());
                    data.setViewType(12624);
                    historyDatas.add(0, data);
                }
                // Only one entry is dropped per call, which is enough because each call adds at
                // most one.
                if (historyDatas.size() > 11) {
                    historyDatas.remove(historyDatas.size() - 1);
                }
            }
        } else {
            // With no stored history, the query becomes the only element.
            if (!TextUtils.isEmpty(query)) {
                StoryHistoryData data = new StoryHistoryData();
                data.setSearchContent(query);
                data.setTime(System.currentTimeMillis());
                data.setViewType(12624);
                historyDatas.add(data);
            }
        }
        // The TypeToken keeps the element type for serialization, since the generic List type is
        // erased at runtime.
        Type type = new TypeToken<List<StoryHistoryData>>() {
        }.getType();
        json = JsonUtil.toJson(historyDatas, type);
        DataStore.getInstance().putString("story_jalmerio_history_spu", json);
    }

    /**
     * Starts a first-page search. A bundle replaces the query; a null bundle keeps the previous
     * searchContent, and a null or empty query becomes "". The query is saved to history before
     * the request, and the empty-state prompt uses the same text. offset is reset to 0 so that
     * showResult treats the answer as a full refresh.
     */
    private void loadSearch(Bundle bundle) {
        showLoading();
        offset = 0;
        if (bundle != null) {

            searchContent = bundle.getString(SEARCH_CONTENT_TAG);
        }
        if (searchContent == null || searchContent.isEmpty()) {
            searchContent = "";
        }
        //保存搜索内容
        saveSearchHistory(searchContent);
        presenter.searchStories(offset, pageSize, searchContent);
        setEmptyPrompt(searchContent);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.dp_0_5)
                .visibilityProvider(((ResultAdapter) adapter))
                .marginProvider(((ResultAdapter) adapter))
                .build();
    }

    @Override
    public void setEmptyPrompt(CharSequence s) {
        // Inserts the query into the search_empty string resource and parses the result as HTML,
        // so markup in that resource is rendered.
        super.setEmptyPrompt(Html.fromHtml(getContext().getResources().getString(R.string.search_empty, s)));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showResult(StoryResultReturn data) {
        if (offset == 0) {
            items = buildResultItems(data, true);
            if (!StringUtil.isNotEmpty(items)) {
                StoryResultTitleData notFoundPromptData = new StoryResultTitleData();
                notFoundPromptData.setPrompt("没有找到“" + searchContent + "”的相关内容");
                notFoundPromptData.setItemType(12641);
                items.add(notFoundPromptData);
                StoryResultTitleData storyResultTitleDataStory = new StoryResultTitleData();
                storyResultTitleDataStory.setTitle("推荐你听");
                storyResultTitleDataStory.setItemType(12614);
                items.add(storyResultTitleDataStory);
                List<SpecialInfo> searchRecomendRecData = data.getRecommend().getList();
                for (int j = 0; j < searchRecomendRecData.size(); j++) {
                    SpecialInfo searchRecomendRec = searchRecomendRecData.get(j);
                    ItemSpecialData itemAudioData = new ItemSpecialData();
                    if (j == searchRecomendRecData.size() - 1) {
                        itemAudioData.setHideDivider(true);
                    }
                    // The copy matters because the album click branch opens AlbumDetailActivity
                    // with getAlbumId.
                    searchRecomendRec.setAlbumId(searchRecomendRec.getItemId());    //推荐接口的itemID为专辑ID
                    itemAudioData.setSpecialInfo(searchRecomendRec);
                    itemAudioData.setSearchContent(searchContent);
                    itemAudioData.setItemType(12612);
                    items.add(itemAudioData);
                }
            }
        } else {
            // Later pages produce no rows, since buildResultItems fills rows only for a refresh.
            items = buildResultItems(data, false);
        }
        setListData(items, items.size());
    }

    /**
     * Bundle key from which loadSearch reads the query.
     */
    private static final String SEARCH_CONTENT_TAG = "search_content_tag";

    /**
     * Returns the existing adapter when there is one; otherwise it builds a ResultAdapter over the
     * current items list without storing it here.
     */
    protected ResultAdapter createAdapter() {
        if (adapter == null) {
            return new ResultAdapter(items);
        }
        return (ResultAdapter) adapter;
    }

    /**
     * Runs a new search with the query in bundle, scrolling to the top first so the new rows start
     * at the first position. The null check covers calls made before the list view exists;
     * loadSearch still needs the presenter from initAfterViews.
     */
    public void refresh(Bundle bundle) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        loadSearch(bundle);
    }

    @Override
    public void showMessage(String type, String msg) {
        showError(type, msg);
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    protected void loadMore() {
    }

    @Override
    protected void refresh() {
        loadSearch(getArguments());
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        return createAdapter();
    }

    @Override
    protected void initAfterViews() {
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.common_white));
        presenter = new StoryResultPresenter(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.divider))
                .sizeResId(R.dimen.dp_0_5)
                .visibilityProvider(((ResultAdapter) adapter))
                .marginProvider(((ResultAdapter) adapter))
                .build());
        // Each simple click logs an analytics event first, then opens a screen chosen by the row's
        // view type.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
                int type = adapter.getItemViewType(position);
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), UMPoint.Search_Result_Click.value());
                switch (type) {
                    case 12612:
                        ItemSpecialData specialInfo = (ItemSpecialData) adapter.getItem(position);
                        AlbumDetailActivity.Companion.start(getActivity(), specialInfo.getSpecialInfo().getAlbumId());
                        break;
                    case 12611:
                        StoryResultTagData storyResultTagData = (StoryResultTagData) adapter.getItem(position);
                        break;
                    case 12609:
                        ItemStoryData itemStoryData = (ItemStoryData) adapter.getData().get(position);
                        // Stories with a non-zero album type open their album detail; those with
                        // album type 0 play directly in the audio player.
                        if (itemStoryData.getStory().getAlbumType() != 0) {
                            AlbumDetailActivity.Companion.start(getActivity(), itemStoryData.getStory().getAlbumId());
                            break;
                        } else {
                            AudioPlayerActivity.Companion.start(getActivity(), itemStoryData.getStory().getStoryId(), itemStoryData.getStory().getVersionId(), itemStoryData.getStory().getTitle());
                        }
                        break;
                    case 12617:
                        VideoData itemVideoData = (VideoData) adapter.getData().get(position);
                        // A video with a non-zero album type needs a signed-in user; without one,
                        // the login screen opens instead of the video.
                        if (!AppUtil.isLogin()&&itemVideoData.getVideoInfo().getAlbumType()!=0){
                            LoginActivity.Companion.start(getActivity());
                        }else {
                            VideoDetailActivity.launch(getActivity(), itemVideoData.getVideoInfo().getVideoId() + "");
                        }
                        break;
                    case 12616:
                        StoryResultTitleData moreRowData = (StoryResultTitleData) adapter.getItem(position);
                        // The section is found from the row title; titles are checked in this
                        // order, so a title with several keywords goes to the first match.
                        if (moreRowData.getTitle().contains("专辑")) {
                            SearchResultMoreListActivity.start(getActivity(), Constant.TabsConfigParams.searchAlbum.value, searchContent);
                        } else if (moreRowData.getTitle().contains("视频")) {
                            SearchResultMoreListActivity.start(getActivity(), Constant.TabsConfigParams.searchVideo.value, searchContent);
                        } else if (moreRowData.getTitle().contains("故事")) {
                            SearchResultMoreListActivity.start(getActivity(), Constant.TabsConfigParams.searchStory.value, searchContent);
                        } else if (moreRowData.getTitle().contains("文本")) {
                            SearchResultMoreListActivity.start(getActivity(), Constant.TabsConfigParams.searchLyric.value, searchContent);
                        } else if (moreRowData.getTitle().contains("分类")) {
                            SearchResultMoreListActivity.start(getActivity(), Constant.TabsConfigParams.searchTag.value, searchContent);
                        }
                        break;
                }
            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
                super.onItemChildClick(adapter, v, position);
                adapter.getItemViewType(position);
            }
        });
        refresh();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
