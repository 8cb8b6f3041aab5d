/*
 * Displays an album's stories as one header row followed by story rows, with playback control and
 * paged loading. The host pushes album data in through setAlbumData, which rebuilds the rows in
 * showStories and then has syncPlayingState schedule playback. Pull-up paging asks the presenter
 * for more stories, and showMoreStories appends the rows it receives. The story list and its list
 * info are written into the arguments under "tag_bundle" in onSaveInstanceState and onDestroyView,
 * and onActivityCreated replays them. A receiver for "new_story_action" is registered only between
 * onStart and onStop.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import android.view.View;

import com.syvazo.pulltorefresh.RefreshMode;
import com.obdeno.common.util.CollectionUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.MessageUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.audio.player.PlayMode;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.AppConstants2;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.mvp.m.PlayListHeaderItem;
import com.obdeno.story.mvp.m.PlayState;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByAlbumIdReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.presenter.SpecialListenPresenter;
import com.obdeno.story.mvp.v.StoryPlayActivity_;
import com.obdeno.story.mvp.v.adapter.SpecialListenAdapter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;
import com.syvazo.pulltorefresh.PullToRefreshLayout;

public class SpecialListenFragment extends BasePullListFragment implements SpecialListenView {
    private SpecialListenPresenter presenter;
    /**
     * Shared backing list for every adapter made by newAdapter. showStories clears and refills it,
     * and playAllStories, syncPlayingState and the click handlers read it.
     */
    protected List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();

    ArrayList<Story> storyList;
    int accessType;

    /**
     * Read only to pick which toast appears for a story that cannot be played.
     */
    int freeRemainingTime = 0;

    private GetAlbumInfoReturn.StoryListInfo storyListInfo;
    private String shareId;
    private String coverUrl;

    private StoryUpdateReceiver storyUpdateReceiver;

    Bundle tagBundle;

    /**
     * Rebuilds all rows from a full story list. When storyListInfo is set, it copies total and
     * offset from it and resets pageSize to 0. pageSize becomes 10 only once showMoreStories
     * accepts a page.
     */
    private void showStories(ArrayList<Story> datas) {
        if (storyListInfo != null) {
            totalCount = storyListInfo.getTotal();
            offset = storyListInfo.getOffset();
            pageSize = 0;
        }
        Logger.debug(refreshLayout + "--mLoadingAndRetryManager2=" + loadingAndRetryManager);
        // Both conditions are needed: stories with a total of 0 still produce the empty view.
        if (CollectionUtils.isNotEmpty(datas) && totalCount != 0) {
            if (loadingAndRetryManager != null)
                loadingAndRetryManager.showContent();
            items.clear();
            // 2307: header item, 2308: story item
            PlayListHeaderItem playListHeaderItem = new PlayListHeaderItem();
            playListHeaderItem.setItemType(SpecialListenAdapter.TYPE_HEADER);
            items.add(playListHeaderItem);
            for (Story story : datas) {
                story.setCover(StringUtil.toSafeString(coverUrl));
                StoryItem storyItem = new StoryItem(story);
                storyItem.setStory(story);
                storyItem.setItemType(SpecialListenAdapter.TYPE_STORY);
                // A row shows as playing only while the player is actively playing that story id.
                // A paused current story shows as stopped.
                if (StoryPlayer.isPlaying() && storyItem.getStory().getStoryId() == StoryPlayer.getCurrentStory().getStoryId()) {
                    storyItem.setPlayState(PlayState.play);
                } else {
                    storyItem.setPlayState(PlayState.stop);
                }
                items.add(storyItem);
            }
            if (adapter != null) {
                adapter.setNewData(items);
            }
        } else {
            // With nothing to show, paging is switched off and offset drops to 0. showMoreStories
            // then ignores any page that arrives late.
            setPullMode(RefreshMode.NONE);
            offset = 0;
            showEmpty("", "专辑暂时没有添加故事");
        }
    }

    /**
     * Builds a fresh bundle only while the view exists. Otherwise the earlier tagBundle is written
     * back into the arguments, so an onSaveInstanceState after onDestroyView keeps the last state.
     */
    private void saveTagBundle() {
        if (getView() != null) {
            tagBundle = createTagBundle();
        }
        if (tagBundle != null) {
            getArguments().putBundle("tag_bundle", tagBundle);
        }
    }

    private Bundle createTagBundle() {
        Bundle bundle = new Bundle();
        saveState(bundle);
        return bundle;
    }

    private boolean restoreTagBundle() {
        // Returns true only when a saved bundle existed and was replayed. onActivityCreated falls
        // back to loadInitialData on false.
        tagBundle = getArguments().getBundle("tag_bundle");
        if (tagBundle != null) {
            applyTagBundle();
            return true;
        }
        return false;
    }

    private void applyTagBundle() {
        if (tagBundle != null) restoreState(tagBundle);
    }

    /**
     * Replays the current story if it is in the list, otherwise starts the first playable one.
     */
    private void syncPlayingState() {
        if (items != null && items.size() > 0) {
            // Takes the id and title of the first row with isPlay 1. Later playable rows do not
            // overwrite it, because foundPlayable is already set.
            StoryAudioInfo storyAudioInfo = new StoryAudioInfo();
            boolean foundCurrent = false;
            boolean foundPlayable = false;
            for (com.chad.library.adapter.base.entity.MultiItemEntity b : items) {
                if (b instanceof StoryItem && ((StoryItem) b).getStory().getIsPlay() == 1) {
                    // Only playable rows are checked against the player's current story, whatever
                    // their position in the list.
                    if (StoryPlayer.getCurrentStory() != null && ((StoryItem) b).getStory().getStoryId() == StoryPlayer.getCurrentStory().getStoryId()) {
                        foundCurrent = true;
                    }
                    if (!foundPlayable) {
                        storyAudioInfo.setStoryId(((StoryItem) b).getStory().getStoryId());
                        storyAudioInfo.setTitle(((StoryItem) b).getStory().getTitle());
                        foundPlayable = true;
                    }
                }
            }
            // The current story wins over the first playable row. Example: rows A(isPlay 0), B(1),
            // C(1). If C is current, C is replayed; if A is current, it is skipped as not playable
            // and B starts. Either play call is posted on the main looper 500 ms later.
            if (foundCurrent)
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getContext() is evaluated when the runnable runs, half a second after
                        // posting.
                        StoryPlayer.play(getContext(), StoryPlayer.getCurrentStory(), false);
                    }
                }, 500);
            else if (foundPlayable)
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StoryPlayer.play(getContext(), storyAudioInfo, false);
                    }
                }, 500);
        }
    }

    private void registerStoryReceiver() {
        // Unregistering first keeps repeated onStart calls from leaving two receivers registered
        // at once.
        unregisterStoryReceiver();
        storyUpdateReceiver = new StoryUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("new_story_action");
        getContext().registerReceiver(storyUpdateReceiver, filter);
    }

    private void unregisterStoryReceiver() {
        if (storyUpdateReceiver != null) {
            // Clearing the field makes a second call a no-op. Android throws
            // IllegalArgumentException when a receiver that is not registered is unregistered.
            getContext().unregisterReceiver(storyUpdateReceiver);
            storyUpdateReceiver = null;
        }
    }

    public static SpecialListenFragment newInstance(String shareId) {
        SpecialListenFragment fragment = new SpecialListenFragment();
        Bundle bundle = new Bundle();
        // The shareId used for paging is the one passed to setAlbumData. This argument is not read
        // back in this class.
        bundle.putString(AppConstants2.SHARE_ID.value, shareId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void loadMoreData() {
        // Uses the offset copied from storyListInfo. pageSize is 0 until the first page has been
        // accepted and 10 afterwards.
        presenter.loadStories(offset, pageSize, shareId);
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // The adapter is cast to the color, visibility and margin provider types, so
        // SpecialListenAdapter must implement all three or the casts throw ClassCastException.
        // Each newAdapter() call builds a separate adapter over the same items list.
        return new DividerBuilder(getActivity())
                .colorProvider((FlexibleDividerDecoration.ColorProvider) newAdapter())
                .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) newAdapter())
                .showLastDivider()
                .marginProvider((HorizontalDividerItemDecoration.MarginProvider) newAdapter())
                .build();
    }

    @Override
    public void fetchData() {
        // Re-renders the stored list without a request.
        showStories(storyList);
    }

    protected void saveState(Bundle outState) {
        // An empty list and a null info are skipped, so restoreState reads null back for them.
        if (CollectionUtils.isNotEmpty(storyList)) {
            outState.putSerializable("StoryList", storyList);
        }
        if (storyListInfo != null) {
            outState.putSerializable("tag_storyListInfo", storyListInfo);
        }
    }

    @Override
    public void setPullMode(RefreshMode refreshMode) {
        super.setPullMode(refreshMode);
    }

    @Override
    public void showMoreStories(GetStoryByAlbumIdReturn data) {
        // A page arriving while offset is 0 is ignored; the pull-up still finishes.
        if (offset != 0) {
            // Later loadMoreData calls now ask for pages of 10 instead of the 0 set by
            // showStories.
            pageSize = 10;
            List storyItems = new ArrayList<>();
            // A null or empty page adds no rows, yet is still reported as a success below.
            if (CollectionUtils.isNotEmpty(data.getList())) {
                for (Story story : data.getList()) {
                    story.setCover(StringUtil.toSafeString(coverUrl));
                    StoryItem storyItem = new StoryItem(story);
                    storyItem.setStory(story);
                    storyItem.setItemType(SpecialListenAdapter.TYPE_STORY);
                    // Same play-state rule as showStories: a row shows as playing only while this
                    // exact story is playing.
                    if (StoryPlayer.isPlaying() && storyItem.getStory().getStoryId() == StoryPlayer.getCurrentStory().getStoryId()) {
                        storyItem.setPlayState(PlayState.play);
                    } else {
                        storyItem.setPlayState(PlayState.stop);
                    }
                    storyItems.add(storyItem);
                }
                // Appends after the existing rows, so the header stays first.
                adapter.addData(storyItems);
            }
        }
        // Finishes with SUCCEED on every path through this method, including ignored and empty
        // pages, so the pull-up indicator stops.
        refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadFailed() {
        // loadFailed is set before the indicator is stopped with FAIL.
        loadFailed = true;
        refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
    }

    /**
     * Entry point for the host. shareId feeds paging, coverUrl is stamped on every story, and
     * accessType and freeRemainingTime choose the toasts. Rows are built before syncPlayingState
     * reads them.
     */
    public void setAlbumData(ArrayList<Story> storyList, int accessType, int freeRemainingTime,
                             GetAlbumInfoReturn.StoryListInfo storyListInfo, String shareId, String coverUrl) {
        this.storyList = storyList;
        this.accessType = accessType;
        this.freeRemainingTime = freeRemainingTime;
        this.storyListInfo = storyListInfo;
        this.shareId = shareId;
        this.coverUrl = coverUrl;
        showStories(storyList);
        syncPlayingState();
    }

    /**
     * Runs only when no saved tag bundle was found. It loads nothing.
     */
    protected void loadInitialData() {
    }

    protected SpecialListenAdapter newAdapter() {
        return new SpecialListenAdapter(getActivity(), items);
    }

    /**
     * Collects the playable stories in row order and plays them as a looping list. Example: with
     * 150 playable rows, only the first 100 are queued. With none playable, a toast is chosen by
     * INVITE, then PAY, then a positive freeRemainingTime, then a non-empty list; otherwise the
     * case is only logged. Any exception is caught and printed.
     */
    public void playAllStories() {
        try {
            final List<StoryAudioInfo> audioInfos = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                com.chad.library.adapter.base.entity.MultiItemEntity b = items.get(i);
                if (b instanceof StoryItem) {
                    Story story = ((StoryItem) b).getStory();
                    //可以播放
                    if (story.getIsPlay() == 1) {
                        StoryAudioInfo audioInfo = new StoryAudioInfo();
                        audioInfo.setTitle(story.getTitle());
                        audioInfo.setStoryId(story.getStoryId());
                        audioInfos.add(audioInfo);
                        // The check follows the add, so the 100th entry is kept before the loop
                        // stops.
                        if (audioInfos.size() == 100)
                            break;
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(audioInfos)) {
                StoryPlayer.playList(getContext(), audioInfos, true, PlayMode.ListLoop);
            } else if (accessType == Constant.SpecailType.INVITE.value) {
                MessageUtil.showToast("邀请听后再收听故事");
            } else if (accessType == Constant.SpecailType.PAY.value) {
                MessageUtil.showToast("请购买后再收听故事");
            } else if (freeRemainingTime > 0) {
                MessageUtil.showToast("还没到限免收听时间哦");
            } else if (CollectionUtils.isNotEmpty(items)) {
                MessageUtil.showToast("限免收听已结束哦");
            } else {
                Logger.debug("限免收听已结束哦--但没有故事列表数据");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Only pull-up is enabled. The presenter is created here, so loadMoreData depends on
        // initData having run.
        setPullMode(RefreshMode.UP);
        presenter = new SpecialListenPresenter(this);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        // One listener serves both the story rows and the header's play-all button.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Only story rows are handled here. Header clicks are handled in onItemChildClick
                // below.
                switch (adapter.getItemViewType(position)) {
                    case SpecialListenAdapter.TYPE_STORY:
                        StoryItem storyItem = (StoryItem) adapter.getData().get(position);
                        Story story = storyItem.getStory();

                        //可以播放
                        if (story.getIsPlay() == 1) {

                            // The lock icon toggles playback. Any other child view opens the
                            // player screen for this story.
                            if (view.getId() == R.id.itemListenContentLockIv) {
                                // If this story is the one playing, pause it and redraw just this
                                // row as stopped.
                                if (StoryPlayer.isPlaying() && StoryPlayer.getCurrentStory().getStoryId() == storyItem.getStory().getStoryId()) {
                                    StoryPlayer.pause(getContext());
                                    ((StoryItem) adapter.getData().get(position)).setPlayState(PlayState.stop);
                                    adapter.notifyItemChanged(position);
                                } else {
                                    // If this is the current but paused story, resume the same
                                    // audio object. Otherwise start this story from its id and
                                    // title.
                                    if (StoryPlayer.getCurrentStory() != null && StoryPlayer.getCurrentStory().getStoryId() == storyItem.getStory().getStoryId()) {
                                        StoryPlayer.play(getContext(), StoryPlayer.getCurrentStory(), false);
                                    } else {
                                        StoryAudioInfo storyAudioInfo = new StoryAudioInfo();
                                        storyAudioInfo.setStoryId(storyItem.getStory().getStoryId());
                                        storyAudioInfo.setTitle(storyItem.getStory().getTitle());
                                        StoryPlayer.play(getContext(), storyAudioInfo, false);
                                    }
                                }
                            } else {
                                StoryPlayActivity_.startPlayByStory(getActivity(), story.getStoryId(), story.getTitle());
                            }

                            if (view.getId() == R.id.itemListenContentLockIv) {

                            }

                        } else if (accessType == Constant.SpecailType.INVITE.value) {
                            MessageUtil.showToast("邀请听后再收听故事");
                        } else if (accessType == Constant.SpecailType.PAY.value) {
                            MessageUtil.showToast("请购买后再收听故事");
                        } else if (freeRemainingTime > 0) {
                            MessageUtil.showToast("还没到限免收听时间哦");
                        } else if (CollectionUtils.isNotEmpty(items)) {
                            MessageUtil.showToast("限免收听已结束哦");
                        } else {
                            Logger.debug("限免收听已结束哦--但没有故事列表数据");
                        }
                        break;
                }
            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (adapter.getItemViewType(position)) {
                    case SpecialListenAdapter.TYPE_HEADER:
                        // In the header, only this view starts play-all.
                        if (view.getId() == R.id.itemListenCategoryACTV) {
                            playAllStories();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // This static field must be set before initLoadingManager for the empty view to use
        // special_empty. The value stays set after this fragment is gone.
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.special_empty;
        initLoadingManager(refreshLayout);
        // Content stays shown until showStories decides between rows and the empty view.
        loadingAndRetryManager.showContent();
    }

    @Override
    public String getHttpTaskKey() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored bundle rebuilds the rows but does not call syncPlayingState, so restoring
        // never starts playback.
        if (!restoreTagBundle()) {
            loadInitialData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerStoryReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State goes into the arguments, not outState.
        saveTagBundle();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterStoryReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here too keeps the rows when the view is destroyed but the fragment instance
        // remains.
        saveTagBundle();
    }

    protected void restoreState(Bundle instanceState) {
        // A missing key reads as null, which makes showStories show the empty view.
        storyList = (ArrayList<Story>) instanceState.getSerializable("StoryList");
        storyListInfo = (GetAlbumInfoReturn.StoryListInfo) instanceState.getSerializable("tag_storyListInfo");
        showStories(storyList);
    }

}
