/*
 * Shows one anchor's stories as a paged list and lets the user play them. The presenter loads
 * pages with the anchor id and the inherited offset and page size, and onDataLoaded turns each
 * response into list items through buildItems. The first page (offset 0) also gets a play-all
 * header item. Each row is marked playing or stopped from the current player state. Taps go to
 * playStory (play icon), playAllStories (header) or the story play screen (row). A broadcast
 * receiver is registered in onStart and removed in onStop, so it is only attached while the
 * fragment is started.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.obdeno.common.util.ListUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.audio.player.PlayMode;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.PlayerController;
import com.obdeno.story.mvp.presenter.AlbumListPresenter;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.PlayAllItem;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.StoryState;
import com.jalmerio.qbstory.view.activity.IWillSpeakNewActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.adapter.AlbumAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorStoryFragment extends BaseRefreshListFragment implements ListDataView {

    /**
     * Read from the fragment arguments in initView and passed on every presenter request.
     */
    private String anchorId;
    /**
     * Non-null only between registerPlayStateReceiver and unregisterPlayStateReceiver; the null
     * check in unregister relies on this.
     */
    private StoryPlayStateReceiver receiver;

    /**
     * Converts one page of results into adapter items and skips any entry that is not a Story.
     * With isRefrsh true, a PlayAllItem header comes first. For example, three stories give four
     * items: the header, then the stories in response order. An empty or missing list gives an
     * empty result with no header.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> buildItems(ResultListInfo resultListInfo, boolean isRefrsh) {
        List dataList = resultListInfo.getList();
        List beanList = new ArrayList();
        if (ListUtil.isNotEmpty(dataList)) {
            if (isRefrsh) {
                // header item that plays the whole list
                PlayAllItem albumItem = new PlayAllItem();
                albumItem.setViewType(30721);
                // The header shows the inherited total, so onDataLoaded has to set total before it
                // calls this method.
                albumItem.setTotalCount(total);
                beanList.add(albumItem);
                for (Object obj : dataList) {
                    if (obj instanceof Story) {
                        Story story = (Story) obj;
                        story.setCover(story.getCover());
                        StoryItem storyItem = new StoryItem(story);
                        storyItem.setStory(story);
                        storyItem.setItemType(AlbumAdapter.TYPE_STORY);
                        // A row starts in the play state only if the player is playing and both
                        // the story id and the version id match the current audio. A different
                        // version of the same story starts stopped.
                        if (PlayerController.isPlaying() && storyItem.getStory().getStoryId() == PlayerController.getCurrentAudio().getStoryId()
                                && storyItem.getStory().getVersionId() == PlayerController.getCurrentAudio().getCurrentVId()) {
                            storyItem.setStoryState(StoryState.play);
                        } else {
                            storyItem.setStoryState(StoryState.stop);
                        }
                        beanList.add(storyItem);
                    }
                }
            } else {
                // Later pages are appended after the existing rows, so they get no header; the
                // per-story handling is the same as above.
                for (Object obj : dataList) {
                    if (obj instanceof Story) {
                        Story story = (Story) obj;
                        story.setCover(story.getCover());
                        StoryItem storyItem = new StoryItem(story);
                        storyItem.setStory(story);
                        storyItem.setItemType(AlbumAdapter.TYPE_STORY);
                        if (PlayerController.isPlaying() && storyItem.getStory().getStoryId() == PlayerController.getCurrentAudio().getStoryId()
                                && storyItem.getStory().getVersionId() == PlayerController.getCurrentAudio().getCurrentVId()) {
                            storyItem.setStoryState(StoryState.play);
                        } else {
                            storyItem.setStoryState(StoryState.stop);
                        }
                        beanList.add(storyItem);
                    }
                }
            }
        }

        return beanList;
    }

    /**
     * Toggles playback for the tapped row. Playing the same story pauses it and redraws that row
     * as stopped. Current but paused audio with the same story id resumes. Any other story
     * replaces the play queue with every StoryItem in the adapter. This branch compares only the
     * story id, unlike buildItems, which also checks the version.
     */
    public static void playStory(Context context, com.chad.library.adapter.base.BaseQuickAdapter adapter, Story story, int position) {
        if (PlayerController.isPlaying() && PlayerController.getCurrentAudio().getStoryId() == story.getStoryId()) {
            PlayerController.pause(context);
            ((StoryItem) adapter.getData().get(position)).setStoryState(StoryState.stop);
            adapter.notifyItemChanged(position);
        } else {
            // Reached when nothing is playing, or something else is. If the current audio is this
            // story, play resumes it instead of rebuilding the queue.
            if (PlayerController.getCurrentAudio() != null && PlayerController.getCurrentAudio().getStoryId() == story.getStoryId()) {
                PlayerController.play(context, PlayerController.getCurrentAudio(), false);
            } else {
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setStoryId(story.getStoryId());
                audioInfo.setTitle(story.getTitle());
                audioInfo.setStoryVId(story.getVersionId());

                // The queue holds every loaded story in adapter order and skips the header. For
                // example, with data [header, A, B, C], tapping B queues [A, B, C] and starts at B
                // in list-loop mode.
                List<AudioInfo> audioInfos = new ArrayList<>();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) instanceof StoryItem) {
                        StoryItem storyItem = (StoryItem) adapter.getData().get(i);
                        AudioInfo info = new AudioInfo();
                        info.setStoryId(storyItem.getStory().getStoryId());
                        info.setTitle(storyItem.getStory().getTitle());
                        info.setStoryVId(storyItem.getStory().getVersionId());
                        audioInfos.add(info);
                    }
                }
                PlayerController.playList(context, audioInfos, audioInfo, true, PlayMode.ListLoop);
            }
        }

    }

    /**
     * Queues the loaded stories in adapter order for the header's play-all action and skips
     * non-story items.
     */
    final void playAllStories() {
        List<AudioInfo> audioInfos = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            com.chad.library.adapter.base.entity.MultiItemEntity item = (com.chad.library.adapter.base.entity.MultiItemEntity) adapter.getData().get(i);
            if (item instanceof StoryItem) {
                Story story = ((StoryItem) item).getStory();
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setTitle(story.getTitle());
                audioInfo.setStoryId(story.getStoryId());
                audioInfo.setStoryVId(story.getVersionId());
                audioInfos.add(audioInfo);
                // Caps the queue at 100 entries. With 250 stories loaded, only the first 100 are
                // queued.
                if (audioInfos.size() == 100) {
                    break;
                }
            }
        }
        // With no stories loaded, playAll is not called at all.
        if (ListUtil.isNotEmpty(audioInfos)) {
            PlayerController.playAll(getActivity(), audioInfos, true, PlayMode.ListLoop);
        }
    }
    private AlbumListPresenter presenter;

    /**
     * Stores the anchor id in the arguments bundle; initView reads it back with the same key, so
     * it is there again when the system recreates the fragment.
     */
    public static AnchorStoryFragment newInstance(String anchorId) {
        AnchorStoryFragment fragment = new AnchorStoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.KeyStatus.ANCHOR_ID.value, anchorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRetryLayoutId() {
        return R.layout.base_retry_fragment;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_story_fragment;
    }

    @Override
    protected void initView() {
        // Only pull-up loading is enabled, so new data comes from paging forward or from the retry
        // button, never from a pull-to-refresh.
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(true);
        anchorId = getArguments().getString(Constant.KeyStatus.ANCHOR_ID.value);
        presenter = new AlbumListPresenter(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        recyclerView.setNestedScrollingEnabled(true);
        // Dispatches on the adapter view type: the play icon of a story row toggles playback, and
        // a story row tap opens the play screen. The header tap starts play-all.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (baseQuickAdapter.getItemViewType(position)) {
                    case AlbumAdapter.TYPE_STORY:
                        if (view.getId() == R.id.itemStoryAnchorPlayIv) {
                            playStory(getActivity(), baseQuickAdapter, ((StoryItem) baseQuickAdapter.getData().get(position)).getStory(), position);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                switch (adapter.getItemViewType(position)) {
                    case AlbumAdapter.TYPE_STORY:
                        Story story = ((StoryItem) adapter.getData().get(position)).getStory();
                        StoryPlayActivity.startPlayWithTitle(getActivity(), story.getStoryId(), story.getVersionId(), story.getTitle());
                        break;
                    case AlbumAdapter.TYPE_PLAY_ALL:
                        playAllStories();
                        break;
                    default:
                        break;
                }
            }
        });
        // Fires the first page request as soon as the view is set up; offset still holds its value
        // at this point.
        presenter.loadAnchorStories(anchorId, offset, pageSize);
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void loadMoreData() {
        presenter.loadAnchorStories(anchorId, offset, pageSize);
    }

    @Override
    protected void bindRetryButton(View retryView) {
        TextView retryButton = (TextView) retryView.findViewById(R.id.tvButton);
        retryButton.getPaint().setFlags(retryButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting offset to 0 makes onDataLoaded treat the next response as a first
                // page, with the header and a replacement of the current rows.
                offset = 0;
                requestData();
            }
        });
    }

    @Override
    public void onDataLoaded(Object result) {
        ResultListInfo info = (ResultListInfo) result;
        // Stored before buildItems runs, because the first-page header reads total.
        total = info.getTotal();
        // Offset 0 means a first or reloaded page, and the third argument to showData is true. Any
        // other offset means an appended page, for example offset 20 with a page size of 20.
        if (offset == 0) {
            showData(buildItems(info, true), total, true);
        } else {
            showData(buildItems(info, false), total, false);
        }
    }

    @Override
    public void showEmptyState(String code, String msg) {
        showError(code, msg);
    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        return getStoryAdapter();
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // The adapter is cast to the divider's visibility and margin providers, so AlbumAdapter
        // has to implement both interfaces or this throws ClassCastException.
        return
                new DividerBuilder(getActivity())
                        .colorResId(R.color.divider)
                        .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) getStoryAdapter())
                        .showLastDivider()
                        .marginProvider((HorizontalDividerItemDecoration.MarginProvider) getStoryAdapter())
                        .build();
    }

    /**
     * Creates the adapter lazily with an empty list and keeps it in the inherited field.
     * getAdapter and createItemDecoration then share one instance, whichever runs first.
     */
    protected AlbumAdapter getStoryAdapter() {
        if (adapter == null) {
            adapter = new AlbumAdapter(getActivity(), new ArrayList<>());
        }
        return (AlbumAdapter) adapter;
    }

    public void onLoadComplete() {

    }

    @Override
    protected void bindEmptyPrompt(View emptyView) {
        // Underlines the button text by adding the underline flag to the paint's existing flags.
        TextView retryButton = (TextView) emptyView.findViewById(R.id.tvButton);
        retryButton.getPaint().setFlags(retryButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the empty screen, this button opens IWillSpeakNewActivity rather than retrying
                // the load.
                IWillSpeakNewActivity.launcher.start(getActivity());
            }
        });
    }

    @Override
    public void showRetryState(String code, String msg) {
        showError(code, msg);
    }
    private void registerPlayStateReceiver() {
        // Unregisters first, so calling this twice never leaves two registered receivers.
        unregisterPlayStateReceiver();
        receiver = new StoryPlayStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The receiver gets both of these actions.
        filter.addAction("com.obdeno.story.StoryAudioService");
        filter.addAction("new_story_action");
        getContext().registerReceiver(receiver, filter);
    }

    /**
     * Nulls the field after unregistering, so a second call, for example a later onStop, does
     * nothing.
     */
    private void unregisterPlayStateReceiver() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    // listens for playback changes only while the fragment is active
    @Override
    public void onStart() {
        super.onStart();
        registerPlayStateReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterPlayStateReceiver();
    }
}
