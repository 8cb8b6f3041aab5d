/*
 * Shows an album's stories as one header row followed by story rows in a list that loads more
 * pages as the user pulls up, and offers play-all, per-story play or pause, and a jump to the
 * download screen. Stories and their list info are saved into the fragment's arguments under
 * "tag_bundle" and restored from there, and bindStories rebuilds the rows from them. Later pages
 * are fetched by StoryPresenter and appended by storyListener. Each row's play or stop state comes
 * from comparing its story id and version id with StoryPlayer's current audio, and it is
 * recomputed on every onStart. An audio broadcast receiver is registered in onStart and removed in
 * onStop.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.syvazo.pulltorefresh.PullMode;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.util.CollectionUtil;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.audio.player.PlayMode;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.StoryPlayer;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.TitleItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.StoryState;
import com.obdeno.story.mvp.presenter.StoryPresenter;
import com.obdeno.story.mvp.v.DownloadListAcitivity;
import com.obdeno.story.mvp.v.StoryPlayActivity_;
import com.obdeno.story.mvp.v.adapter.StoryAdapter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑中的故事列表
 */
public class SpecialListenFragmentbak extends BasePullListFragment {

  /**
   * Backing list handed to StoryAdapter in createAdapter; bindStories clears and refills this same
   * list and passes it to setNewData, and playAll and the locked-row toasts read it.
   */
  protected List<MultiItemEntity> items = new ArrayList<>();
  private StoryPresenter presenter;
  private AudioReceiver audioReceiver;

  /**
   * Supplies total and offset to bindStories and is saved under "tag_storyListInfo"; when null,
   * the inherited total and offset are left unchanged.
   */
  private GetAlbumInfoReturn.StoryListObj storyListInfo;
  /**
   * Raw story list that bindData and restoreFromBundle bind, saved under "StoryList" only when it
   * is non-empty.
   */
  ArrayList<Story> stories;

  private String albumKey;
  int storyType;
  String coverSource;
  String albumTitle;
  Bundle savedState;
  /**
   * Only read when a locked story is tapped: a positive value picks the "not yet free" toast, and
   * zero or less picks the "free period ended" toast.
   */
  int freeTimeLeft = 0;

  /**
   * 加载更多故事的回调
   */
  private StoryListCallback<Story> storyListener = new StoryListCallback<Story>() {
    @Override
    public void onSuccess(ResultListInfo<Story> info) {
      // Offset 0 is the first page that bindStories builds, so a response at offset 0 is never
      // appended. pageSize is reset to 10 here because bindStories sets it to 0 whenever
      // storyListInfo is present.
      if (offset != 0) {
        pageSize = 10;
        List<MultiItemEntity> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(info.getList())) {
          for (Story story : info.getList()) {
            story.setCover(StringUtil.toCover(coverSource));
            StoryItem item = new StoryItem(story);
            item.setStory(story);
            // 2308 is the view type that the click handler and refreshPlayingState treat as a
            // story row.
            item.setItemType(2308);
            // isPlaying is checked first, so getCurrentAudio is only read while something plays; a
            // row counts as playing only when both story id and version id match.
            if (StoryPlayer.isPlaying() && item.getStory().getStoryId() == StoryPlayer.getCurrentAudio().getStoryId()
                && item.getStory().getVersionId() == StoryPlayer.getCurrentAudio().getCurrentVId()) {
              item.setStoryState(StoryState.play);
            } else {
              item.setStoryState(StoryState.stop);
            }
            list.add(item);
          }
          listAdapter.addData(list);
        }
      }
      // Runs for every page, even an empty or ignored one, so the pull footer always resets.
      refreshView.onRefreshComplete(0);
    }

    // A failed page only ends the pull footer and leaves the existing rows unchanged.
    @Override
    public void onError(String errorCode, String errorMsg) {
      refreshView.onRefreshComplete(0);
    }
  };

  @Override
  public void setPullMode(PullMode mode) {
    super.setPullMode(mode);

  }

  @Override
  protected void refreshData() {
  }

  @Override
  protected void loadMoreData() {
    // Uses the inherited offset and pageSize, and the result arrives in storyListener.onSuccess.
    presenter.loadAlbumStories(offset, pageSize, albumKey);
  }

  @Override
  protected BaseQuickAdapter createListAdapter() {
    return createAdapter();
  }

  @Override
  protected void initView() {
    // Only pull-up loading is enabled, so refreshData is never needed for a pull-down.
    setPullMode(PullMode.UP);
    // Must be created before any loadMoreData call, which goes through this presenter.
    presenter = new StoryPresenter(storyListener);

    recyclerView.setNestedScrollingEnabled(true);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
    recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
      @Override
      public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // 2307 is the view type bindStories gives the TitleItem header, and 2308 is the type it
        // gives story rows.
        int itemViewType = adapter.getItemViewType(i);
        switch (itemViewType) {
          case 2307:
            // Tapping the header body or its left icon queues every playable story.
            if (view.getId() == R.id.llItem || view.getId() == R.id.rlLeftIcon) {
              playAll();
            }
            /**
             * 跳到下载界面
             */
            if (view.getId() == R.id.llDownload) {
              List<StoryItem> list = new ArrayList<>();

              // Only stories marked downloadable (isDown == 1) that also have a non-empty official
              // URL are passed to the download screen.
              for (Object o : listAdapter.getData()) {
                if (o instanceof StoryItem &&
                    ((StoryItem) o).getStory().getIsDown() == 1
                    && !StringUtil.isEmpty(((StoryItem) o).getStory().getOfficialUrl())) {
                  list.add((StoryItem) o);
                }
              }
              if (list.size() > 0) {
                DownloadListAcitivity.launch(getActivity(), albumTitle, list);
              } else {
                // Any album type other than the three checked shows no toast.
                if (storyType == Constant.SpecailType.INVITE.value) {
                  ToastUtil.show("邀请听后再下载故事");
                } else if (storyType == Constant.SpecailType.PAY.value) {
                  ToastUtil.show("请购买后再下载故事");
                } else if (storyType == Constant.SpecailType.TIME_FEEL.value) {
                  ToastUtil.show("限免听的故事不能下载哦~");
                }
              }
            }
            break;
          //试听
          case 2308:
            StoryItem item = (StoryItem) adapter.getData().get(i);
            Story story = item.getStory();
            // isPlay == 1 marks a story the user may play; every other value takes the locked
            // branch below.
            boolean isFree = story.getIsPlay() == 1;

            if (isFree) {
              if (view.getId() == R.id.itemListenContentLockIv) {
                // Three cases follow. If this story and version are playing, pause and mark the
                // row stopped. If it is the current audio but paused, resume it. Otherwise start a
                // new AudioInfo built from its id, title and version.
                if (StoryPlayer.isPlaying() && StoryPlayer.getCurrentAudio().getStoryId() == item.getStory().getStoryId() &&
                    StoryPlayer.getCurrentAudio().getCurrentVId() == item.getStory().getVersionId()) {
                  StoryPlayer.pause(getContext());
                  ((StoryItem) adapter.getData().get(i)).setStoryState(StoryState.stop);
                  adapter.notifyItemChanged(i);
                } else if (StoryPlayer.getCurrentAudio() != null && StoryPlayer.getCurrentAudio().getStoryId() == item.getStory().getStoryId() &&
                    StoryPlayer.getCurrentAudio().getCurrentVId() == item.getStory().getVersionId()) {
                  StoryPlayer.play(getContext(), StoryPlayer.getCurrentAudio(), false);
                } else {
                  AudioInfo audioInfo = new AudioInfo();
                  audioInfo.setStoryId(item.getStory().getStoryId());
                  audioInfo.setTitle(item.getStory().getTitle());
                  audioInfo.setStoryVId(item.getStory().getVersionId());
                  StoryPlayer.play(getContext(), audioInfo, false);
                }
              } else {
                // Tapping anywhere else on a playable row opens the full play screen.
                StoryPlayActivity_.launch(getActivity(), story.getStoryId(), story.getVersionId(), story.getTitle());
              }
            } else {
              if (storyType == Constant.SpecailType.INVITE.value) {
                ToastUtil.show("邀请听后再收听故事");
              } else if (storyType == Constant.SpecailType.PAY.value) {
                ToastUtil.show("请购买后再收听故事");
              } else {
                // If items is empty, the "ended" case only logs, so no toast appears.
                if (freeTimeLeft > 0) {
                  ToastUtil.show("还没到限免收听时间哦");
                } else {
                  if (CollectionUtil.isNotEmpty(items)) {
                    ToastUtil.show("限免收听已结束哦");
                  } else {
                    LogUtil.debug("限免收听已结束哦--但没有故事列表数据");
                  }
                }
              }
            }
            if (view.getId() == R.id.itemListenContentLockIv) {

            }
            break;
        }
      }

      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
      }
    });

    // This is a static field, so the empty layout it sets is shared beyond this fragment.
    LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.special_empty;
    initLoadingAndRetryManager(refreshView);
    // Content is shown at once; the empty or error views only appear through showError in
    // bindStories.
    loadingAndRetryManager.showContent();
  }

  /**
   * Queues the playable stories in list order and plays them in ListLoop mode. For example, with
   * 150 playable stories only the first 100 are queued. If none are playable, the toast is chosen
   * the same way as for a locked row. Any exception is caught and printed.
   */
  public void playAll() {
    try {
      List<AudioInfo> audioList = new ArrayList<AudioInfo>();
      for (int i = 0; i < items.size(); i++) {
        MultiItemEntity entity = items.get(i);
        if (entity instanceof StoryItem) {
          if (((StoryItem) entity).getStory().getIsPlay() == 1) {
            AudioInfo audioInfo = new AudioInfo();
            Story story = ((StoryItem) entity).getStory();
            audioInfo.setTitle(story.getTitle());
            audioInfo.setStoryId(story.getStoryId());
            audioInfo.setStoryVId(story.getVersionId());
            audioList.add(audioInfo);
            if (audioList.size() == 100) break;
          }
        }
      }
      if (CollectionUtil.isNotEmpty(audioList)) {
        StoryPlayer.play(getContext(), audioList, true, PlayMode.ListLoop);
      } else {
        if (storyType == Constant.SpecailType.INVITE.value) {
          ToastUtil.show("邀请听后再收听故事");
        } else if (storyType == Constant.SpecailType.PAY.value) {
          ToastUtil.show("请购买后再收听故事");
        } else {
          if (freeTimeLeft > 0) {
            ToastUtil.show("还没到限免收听时间哦");
          } else {
            if (CollectionUtil.isNotEmpty(items)) {
              ToastUtil.show("限免收听已结束哦");
            } else {
              LogUtil.debug("限免收听已结束哦--但没有故事列表数据");
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void bindData() {
    // Binds whatever the stories field holds; a null or empty list leads to the "no stories" error
    // view.
    bindStories(stories);
  }

  @Override
  public void reload() {
  }

  protected StoryAdapter createAdapter() {
    return new StoryAdapter(getActivity(), items);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A saved bundle in the arguments means the rows are rebuilt from it, so loadInitialData is
    // not called.
    if (!restoreIfSaved()) {
      loadInitialData();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved both here and in onDestroyView, because arguments outlive the view when the fragment
    // instance is kept.
    saveState();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Paired with the unregister in onStop, so broadcasts are only received while the fragment is
    // started.
    registerAudioReceiver();
    // Playback may have changed while the fragment was stopped, so every row's state is
    // recomputed.
    refreshPlayingState();
  }

  @Override
  public void onStop() {
    super.onStop();
    unregisterAudioReceiver();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    saveState();
  }

  void refreshPlayingState() {
    if (listAdapter != null && listAdapter.getItemCount() > 0) {
      for (int i = 0; i < listAdapter.getItemCount(); i++) {
        // Only 2308 rows are cast to StoryItem; the header row is skipped.
        if (listAdapter.getItemViewType(i) == 2308) {
          if (StoryPlayer.isPlaying() && ((StoryItem) listAdapter.getItem(i)).getStory().getStoryId()
              == StoryPlayer.getCurrentAudio().getStoryId() && ((StoryItem) listAdapter.getItem(i)).getStory().getVersionId() == StoryPlayer.getCurrentAudio().getCurrentVId()) {
            ((StoryItem) listAdapter.getItem(i)).setStoryState(StoryState.play);
          } else {
            ((StoryItem) listAdapter.getItem(i)).setStoryState(StoryState.stop);
          }
        }
      }
      // One full refresh after all states are set, rather than one update per row.
      listAdapter.notifyDataSetChanged();
    }
  }

  private void bindStories(ArrayList<Story> stories_) {
    if (storyListInfo != null) {
      total = storyListInfo.getTotal();
      offset = storyListInfo.getOffset();
      // With pageSize 0 here, storyListener.onSuccess later sets it to 10 for the following pages.
      pageSize = 0;
    }
    LogUtil.debug(refreshView + "--mLoadingAndRetryManager2=" + String.valueOf(loadingAndRetryManager));
    // A total of 0 shows the empty message even when stories are present; pulling is then disabled
    // and offset is reset.
    if (CollectionUtil.isNotEmpty(stories_) && total != 0) {
      if (loadingAndRetryManager != null) {
        loadingAndRetryManager.showContent();
      }
      items.clear();


      TitleItem titleItem = new TitleItem();
      titleItem.setItemType(2307);

      // The header row carries the album's total, not the number of stories bound.
      titleItem.setTotal(total);
      items.add(titleItem);
      for (Story story : stories_) {
        story.setCover(StringUtil.toCover(coverSource));
        StoryItem item = new StoryItem(story);
        item.setStory(story);
        item.setItemType(2308);
        if (StoryPlayer.isPlaying() && item.getStory().getStoryId() == StoryPlayer.getCurrentAudio().getStoryId()
            && item.getStory().getVersionId() == StoryPlayer.getCurrentAudio().getCurrentVId()) {
          item.setStoryState(StoryState.play);
        } else {
          item.setStoryState(StoryState.stop);
        }
        items.add(item);
      }

      if (null != listAdapter) {
        // setNewData receives the same items list that createAdapter gave the adapter.
        listAdapter.setNewData(items);
      }
    } else {
      setPullMode(PullMode.NONE);
      offset = 0;
      showError("", "专辑暂时没有添加故事");
    }
  }

  /**
   * 保存补充数据
   */
  private void saveState() {
    // A fresh bundle is built only while the view exists; otherwise the last savedState is written
    // back unchanged.
    if (getView() != null) {
      savedState = buildStateBundle();
    }
    if (savedState != null) {
      // Stored in the fragment's arguments, where restoreIfSaved looks for it under the same key.
      getArguments().putBundle("tag_bundle", savedState);
    }
  }

  /**
   * 生成保存数据用的 Bundle
   *
   * @return
   */
  private Bundle buildStateBundle() {
    Bundle bundle = new Bundle();
    putState(bundle);
    return bundle;
  }

  /**
   * 装一份数据
   *
   * @param bundle
   */
  protected void putState(Bundle bundle) {
    // An empty list is not saved, so a later restore reads null and shows the "no stories" error.
    if (CollectionUtil.isNotEmpty(stories)) {
      bundle.putSerializable("StoryList", stories);
    }
    if (storyListInfo != null) {
      bundle.putSerializable("tag_storyListInfo", storyListInfo);
    }
  }

  /**
   * 初始化数据使用
   */
  protected void loadInitialData() {

  }

  /**
   * 是否已经保存了信息
   *
   * @return
   */
  private boolean restoreIfSaved() {

    savedState = getArguments().getBundle("tag_bundle");
    if (savedState != null) {
      restoreSavedState();
      return true;
    }
    return false;
  }

  private void restoreSavedState() {
    if (savedState != null) {
      restoreFromBundle(savedState);
    }
  }

  /**
   * 复原存入的数据
   *
   * @param bundle
   */
  protected void restoreFromBundle(Bundle bundle) {
    // Unchecked casts back to the types that putState stored under these keys.
    stories = (ArrayList<Story>) bundle.getSerializable("StoryList");
    storyListInfo = (GetAlbumInfoReturn.StoryListObj) bundle.getSerializable("tag_storyListInfo");
    bindStories(stories);
  }

  private void registerAudioReceiver() {
    // Unregistering first keeps a second onStart from leaving two receivers registered.
    unregisterAudioReceiver();
    audioReceiver = new AudioReceiver(this);
    //注册广播  AudioReceiver
    IntentFilter filter = new IntentFilter();
    // The receiver hears both of these actions.
    filter.addAction("com.obdeno.story.StoryAudioService");
    filter.addAction("new_story_action");
    getContext().registerReceiver(audioReceiver, filter);
  }

  private void unregisterAudioReceiver() {
    if (audioReceiver != null) {
      getContext().unregisterReceiver(audioReceiver);
      // Clearing the field makes a repeated unregister call do nothing.
      audioReceiver = null;
    }
  }

  /**
   * 初始化加载与重试视图
   */
  @Override
  protected void initLoadingAndRetryManager(Object object) {
    // Uses special_empty as the empty layout and reload_content_activity as the retry layout;
    // tapping the retry view shows loading and then calls reload.
    loadingAndRetryManager = LoadingAndRetryManager.generate(object, new OnLoadingAndRetryListener() {
      @Override
      public int generateEmptyLayoutId() {
        return R.layout.special_empty;
      }

      @Override
      public int generateRetryLayoutId() {
        return R.layout.reload_content_activity;
      }

      @Override
      public void setEmptyEvent(View emptyRetryView) {
        // Stores the empty-view prompt text view in the inherited emptyPromptView field.
        emptyPromptView = (TextView) emptyRetryView.findViewById(R.id.baseEmptyPrompt);
      }

      @Override
      public void setRetryEvent(View retryView) {
        if (retryView != null) {
          retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loadingAndRetryManager.showLoading();
              reload();
            }
          });
        }
      }
    });
  }
}
