/*
 * Shows one anchor's stories as a paged list and keeps each row's play state in step with the
 * audio player. initAfterViews reads the anchor id that newInstance put in the arguments, creates
 * the presenter and asks it for a page; the presenter answers through the StoryListView callbacks,
 * and onDataLoaded turns the response into rows, with an intro header on the first page only. A
 * click on a row or its play icon opens the player for that item, while a click on the header
 * queues up to 100 loaded stories as a looping playlist. Between onStart and onStop a broadcast
 * receiver marks matching rows as playing or stopped.
 */
package com.jalmerio.qbstory.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.data.AnchorIntroData;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.model.data.StoryState;
import com.jalmerio.qbstory.presenter.StoryListPresenter2;
import com.jalmerio.qbstory.view.StoryAudioService;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;
import com.jalmerio.qbstory.view.activity.IWillSpeakNewActivity;
import com.jalmerio.qbstory.view.adapter.AnchorDetailAdapter;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorStoryFragment extends BaseRefreshFragment implements StoryListView {
    /**
     * Read from the fragment arguments in initAfterViews and passed to every page request.
     */
    private String anchorId;
    /**
     * Created in initAfterViews, so loadMore relies on that having run first.
     */
    private StoryListPresenter2 presenter;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    protected void initErrorView(View view) {
        TextView moreTv = view.findViewById(R.id.tvButton);
        moreTv.getPaint().setFlags(moreTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线效果
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets paging to the first page, so the next onDataLoaded treats its response as
                // page one and adds the intro header again.
                offset = 0;
                refresh();
            }
        });
    }

    @Override
    public void onDataLoaded(APIReturn apir) {
        // Cast without a check, so a response of any other APIReturn type throws
        // ClassCastException here.
        ResultListInfo resultList = (ResultListInfo) apir;
        // Assigned before buildItems runs because the first-page header reads totalCount;
        // setListData receives the same value.
        totalCount = resultList.getTotal();
        // offset == 0 marks the first page; for example offset 0 gives [header, story rows], and
        // any later offset gives story rows only.
        List<MultiItemEntity> items = buildItems(resultList, offset == 0);
        setListData(items, totalCount);

    }

    /**
     * Creates the adapter lazily in the inherited adapter field, so getAdapter and
     * createItemDecoration share one AnchorDetailAdapter instance.
     */
    protected AnchorDetailAdapter getDetailAdapter() {
        if (adapter == null) {
            adapter = new AnchorDetailAdapter(getActivity(), new ArrayList<>());
        }
        return (AnchorDetailAdapter) adapter;
    }

    /**
     * Wraps each StoryOrAlbumBean in an ItemStoryData row; when now is true an intro header goes
     * first.
     */
    private List<MultiItemEntity> buildItems(ResultListInfo albumReturn, boolean now) {

        List datas = albumReturn.getList();
        List<MultiItemEntity> items = new ArrayList<>();
        // When StringUtil reports the list as empty, no rows are returned at all, not even the
        // first-page header.
        if (!StringUtil.isNotEmpty(datas)) {
            return items;
        }
        if (now) {
            // 第一页头部为主播简介
            AnchorIntroData anchorIntroData = new AnchorIntroData();
            // 30721 is the view type that the click listener matches to play the whole loaded
            // list.
            anchorIntroData.setItemType(30721);
            // The header shows the server's total, not the number of rows in this page.
            anchorIntroData.setNum(totalCount);
            items.add(anchorIntroData);
            for (Object item : datas) {
                // Entries that are not StoryOrAlbumBean are skipped.
                if (item instanceof StoryOrAlbumBean) {
                    StoryOrAlbumBean bean = (StoryOrAlbumBean) item;
                    ItemStoryData storyData = new ItemStoryData(bean);
                    // 1910 is the view type that both click handlers match to open a single item.
                    storyData.setItemType(1910);
                    items.add(storyData);
                }
            }
        } else {
            for (Object item : datas) {
                if (item instanceof StoryOrAlbumBean) {
                    StoryOrAlbumBean bean = (StoryOrAlbumBean) item;
                    ItemStoryData storyData = new ItemStoryData(bean);
                    storyData.setItemType(1910);
                    items.add(storyData);
                }
            }
        }
        return items;
    }


    @Override
    protected void initEmptyView(View view) {
        TextView moreTv = view.findViewById(R.id.tvButton);
        moreTv.getPaint().setFlags(moreTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线效果
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the error view, this button does not reload; it opens
                // IWillSpeakNewActivity.
                IWillSpeakNewActivity.launcher.start(getActivity());
            }
        });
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
    public void onLoadStarted(String errorCode, String errorMessage) {
        // First-page and paging failures both go to showError with the server's code and message.
        showError(errorCode, errorMessage);
    }


    @Override
    protected void loadMore() {
        // Requests the page at the current offset; the response comes back in onDataLoaded, where
        // a nonzero offset adds rows without a header.
        presenter.getStoriesByAnchor(anchorId, offset, pageSize);
    }

    @Override
    public void onLoadMoreStarted(String errorCode, String errorMessage) {
        showError(errorCode, errorMessage);
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        return getDetailAdapter();
    }

    /**
     * Puts the anchor id in the arguments under Constant.KeyStatus.ANCHOR_ID, where initAfterViews
     * reads it back; arguments are kept when Android re-creates the fragment.
     */
    public static AnchorStoryFragment newInstance(String anchorId) {
        AnchorStoryFragment storyFragment = new AnchorStoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.KeyStatus.ANCHOR_ID.value, anchorId);
        storyFragment.setArguments(bundle);
        return storyFragment;
    }

    @Override
    protected void initAfterViews() {

        refreshLayout.setLoadMoreText("没有更多作品了哦～");
        // Pull-down refresh is off, and only pull-up paging is on.
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(true);
        // getArguments() is null for an instance created without arguments, and this line then
        // throws NullPointerException.
        anchorId = getArguments().getString(Constant.KeyStatus.ANCHOR_ID.value);
        presenter = new StoryListPresenter2(this);
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turns off change animations so the frequent notifyItemChanged calls from the state
        // receiver redraw rows without a cross-fade.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                super.onItemClick(baseQuickAdapter, view, position);
                // The view type picks the action: a story row opens that item and the intro header
                // plays the loaded list; other types do nothing.
                int itemType = baseQuickAdapter.getItemViewType(position);
                switch (itemType) {
                    case 1910:
                        // The position indexes the adapter's data list directly, so a row of type
                        // 1910 must hold an ItemStoryData.
                        ItemStoryData data = (ItemStoryData) baseQuickAdapter.getData().get(position);
                        StoryOrAlbumBean storyOrAlbumBean = data.getStoryOrAlbumBean();
                        // Bean item type 8 opens with startVoice and all others with
                        // startStory; e and playStoryList use the same split.
                        if (storyOrAlbumBean.getItemType() == 8) {
                            AudioPlayerActivity.startVoice(getActivity(), storyOrAlbumBean.getItemId(), storyOrAlbumBean.getTitle());
                        } else {
                            // Non-voice items open here with version 0, while playStoryList passes
                            // the item id as the version.
                            AudioPlayerActivity.startStory(getActivity(), storyOrAlbumBean.getItemId(), 0, storyOrAlbumBean.getTitle());
                        }
                        break;
                    case 30721:
                        playStoryList();
                        break;
                }
            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                super.onItemChildClick(baseQuickAdapter, view, position);

            }

            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only the play icon inside a story row reacts, and it opens the item the same way
                // a row click does.
                switch (baseQuickAdapter.getItemViewType(position)) {
                    case 1910:
                        if (view.getId() == R.id.itemStoryAnchorPlayIv) {
                            ItemStoryData data = (ItemStoryData) baseQuickAdapter.getData().get(position);
                            StoryOrAlbumBean storyOrAlbumBean = data.getStoryOrAlbumBean();
                            if (storyOrAlbumBean.getItemType() == 8) {
                                AudioPlayerActivity.startVoice(getActivity(), storyOrAlbumBean.getItemId(), storyOrAlbumBean.getTitle());
                            } else {
                                AudioPlayerActivity.startStory(getActivity(), storyOrAlbumBean.getItemId(), 0, storyOrAlbumBean.getTitle());
                            }
                        }
                        break;
                }
            }
        });

        // The loading view shows first and stays until onDataLoaded or onLoadStarted answers this
        // request.
        showLoading();
        presenter.getStoriesByAnchor(anchorId, offset, pageSize);
    }

    /**
     * Builds a playlist from the loaded story rows in list order, skipping the header, then opens
     * its first entry.
     */
    private void playStoryList() {
        List<StoryAudioInfo> storyAudioInfoList = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            MultiItemEntity itemEntity = (MultiItemEntity) adapter.getData().get(i);
            if (itemEntity instanceof ItemStoryData) {
                ItemStoryData itemStoryData = (ItemStoryData) itemEntity;
                StoryOrAlbumBean storyOrAlbumBean = itemStoryData.getStoryOrAlbumBean();
                StoryAudioInfo storyAudioInfo = new StoryAudioInfo();
                storyAudioInfo.setTitle(storyOrAlbumBean.getTitle());
                storyAudioInfo.setStoryLen(storyOrAlbumBean.getStoryLen());
                // Voice items carry only a voice id; other items use the item id as both story id
                // and version id, which the receiver later compares rows against.
                if (storyOrAlbumBean.getItemType() == 8) {
                    storyAudioInfo.setVoiceId(storyOrAlbumBean.getItemId());
                } else {
                    storyAudioInfo.setStoryId(storyOrAlbumBean.getItemId());
                    storyAudioInfo.setVersionId(storyOrAlbumBean.getItemId());
                }
                storyAudioInfoList.add(storyAudioInfo);
                // 播放列表最多 100 条
                if (storyAudioInfoList.size() == 100) {
                    // Stops scanning once the cap is reached; for example, with 150 loaded story
                    // rows only the first 100 are queued.
                    break;
                }
            }
        }
        // With no story rows loaded, nothing is queued or opened.
        if (StringUtil.isNotEmpty(storyAudioInfoList)) {
            //调整播放类型为列表循环
            AudioModel.setCurrentPlayType(PlayMode.ListLoop);
            AudioModel.setPlayList(storyAudioInfoList, true, StoryAudioService.Companion.getPlayListSource());
            // The first entry opens as a voice when its voice id is positive, otherwise as a story
            // with its story and version ids.
            if (storyAudioInfoList.get(0).getVoiceId() > 0) {
                AudioPlayerActivity.startVoice(getActivity(), storyAudioInfoList.get(0).getVoiceId(), storyAudioInfoList.get(0).getTitle());
            } else {
                AudioPlayerActivity.startStory(getActivity(), storyAudioInfoList.get(0).getStoryId(), storyAudioInfoList.get(0).getVersionId(), storyAudioInfoList.get(0).getTitle());
            }
        }

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Both provider casts need AnchorDetailAdapter to implement those interfaces, and
        // showLastDivider also draws a divider below the last row.
        return new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divider).visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) getDetailAdapter()).showLastDivider().marginProvider((HorizontalDividerItemDecoration.MarginProvider) getDetailAdapter()).build();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits row updates to the time the fragment
        // is started.
        registerStoryReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterStoryReceiver();
    }

    /**
     * Sets each story row's play state from player broadcasts and redraws the changed rows; it is
     * registered without a handler, so onReceive runs on the main thread and can touch the
     * adapter.
     */
    private class StoryStateReceiver extends BroadcastReceiver {
        /**
         * Holds the item from the last new_story_action broadcast; only that branch reads it.
         */
        StoryAudioInfo currentInfo = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log(intent.getAction() + "===intent.getAction()");
            // This string must match the action added to the filter in registerStoryReceiver.
            if ("new_story_action".equals(intent.getAction())) {
                // A broadcast without an audio extra leaves every row unchanged.
                if (intent.getSerializableExtra("audio") == null) {
                    return;
                }
                currentInfo = (StoryAudioInfo) intent.getSerializableExtra("audio");
                if (null == currentInfo) {
                    return;
                }

                // Every story row is reset: a row whose item id equals the new voice id or version
                // id becomes play, and all others stop. For example, with voiceId 0 and versionId
                // 42 only the row with item id 42 plays; the > 0 checks keep an unset id of 0 from
                // matching.
                if (null != adapter && null != adapter.getData() && adapter.getData().size() > 0) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i) instanceof ItemStoryData) {
                            if ((((ItemStoryData) (adapter.getData().get(i))).getStoryOrAlbumBean().getItemId() == currentInfo.getVoiceId() && currentInfo.getVoiceId() > 0) ||
                                    ((((ItemStoryData) adapter.getData().get(i)).getStoryOrAlbumBean().getItemId() == currentInfo.getVersionId() && currentInfo.getVersionId() > 0))) {
                                (((ItemStoryData) adapter.getData().get(i))).setStoryState(StoryState.play);
                            } else {
                                (((ItemStoryData) adapter.getData().get(i))).setStoryState(StoryState.stop);
                            }
                            // Every story row is notified, whether or not its state changed.
                            adapter.notifyItemChanged(i);
                        }

                    }
                }
            } else if (StoryAudioService.Companion.getPlayStateAction().equals(intent.getAction())) {
                // Here the state comes from AudioModel's current item, not from the intent.
                StoryAudioInfo info = AudioModel.getCurrentAudioInfo();
                // A missing item or state leaves the rows unchanged.
                if (null == info || null == info.getState()) {
                    return;
                }
                // Unlike new_story_action, these cases change only rows that match the current
                // item and leave the other rows as they are.
                switch (info.getState()) {
                    case "pause":
                        if (null != adapter && null != adapter.getData() && adapter.getData().size() > 0) {
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                if (adapter.getData().get(i) instanceof ItemStoryData) {
                                    // A pause shows the matching row as stopped.
                                    if ((((ItemStoryData) (adapter.getData().get(i))).getStoryOrAlbumBean().getItemId() == info.getVoiceId()) ||
                                            ((((ItemStoryData) adapter.getData().get(i)).getStoryOrAlbumBean().getItemId() == info.getVersionId()))) {
                                        (((ItemStoryData) adapter.getData().get(i))).setStoryState(StoryState.stop);
                                        adapter.notifyItemChanged(i);
                                    }
                                }

                            }
                        }
                        break;
                    case "playing":
                        if (null != adapter && null != adapter.getData() && adapter.getData().size() > 0) {
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                if (adapter.getData().get(i) instanceof ItemStoryData) {
                                    // Playing marks the matching row as play without resetting
                                    // other rows.
                                    if ((((ItemStoryData) adapter.getData().get(i)).getStoryOrAlbumBean().getItemId() == info.getVoiceId()) ||
                                            (((ItemStoryData) adapter.getData().get(i)).getStoryOrAlbumBean().getItemId() == info.getVersionId())) {
                                        (((ItemStoryData) adapter.getData().get(i))).setStoryState(StoryState.play);
                                        adapter.notifyItemChanged(i);
                                    }
                                }

                            }
                        }

                        break;
                    // error, init and prepared leave the rows unchanged.
                    case "error":
                        break;
                    case "init":
                        break;
                    case "prepared":
                        break;
                    case "stop":
                        if (null != adapter && null != adapter.getData() && adapter.getData().size() > 0) {
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                if (adapter.getData().get(i) instanceof ItemStoryData) {
                                    // Matches as new_story_action does, with positive ids only,
                                    // and marks the row stopped.
                                    if ((((ItemStoryData) adapter.getData().get(i)).getStoryOrAlbumBean().getItemId() == info.getVoiceId() && info.getVoiceId() > 0)
                                            || (((ItemStoryData) adapter.getData().get(i)).getStoryOrAlbumBean().getItemId() == info.getVersionId() && info.getVersionId() > 0)) {
                                        (((ItemStoryData) adapter.getData().get(i))).setStoryState(StoryState.stop);
                                        adapter.notifyItemChanged(i);
                                    }
                                }

                            }
                        }
                        break;
                }


            }
        }
    }

    /**
     * Non-null while registered and set back to null on unregister, so a second unregister does
     * nothing.
     */
    private StoryStateReceiver storyReceiver;

    private void registerStoryReceiver() {
        // Drops any earlier registration first, so a second call replaces the receiver instead of
        // adding another.
        unregisterStoryReceiver();
        storyReceiver = new StoryStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StoryAudioService.Companion.getPlayStateAction());
        filter.addAction("new_story_action");
        getContext().registerReceiver(storyReceiver, filter);
    }

    private void unregisterStoryReceiver() {
        if (null != storyReceiver) {
            // The null check matters because unregistering a receiver that is not registered
            // throws IllegalArgumentException.
            getContext().unregisterReceiver(storyReceiver);
            storyReceiver = null;
        }
    }


    @Override
    public void lazyLoad() {

    }
}
