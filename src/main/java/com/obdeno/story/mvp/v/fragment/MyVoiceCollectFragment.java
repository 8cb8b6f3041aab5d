/*
 * Shows the user's collected audio favourites as a paged, refreshable list of story and album
 * rows, with a random-play row at the top of the first page. An AlbumListPresenter fetches pages
 * using the base class's offset and pageSize. Its callback turns each ResultListInfo into adapter
 * rows through buildItems and passes them to showData, replacing the list when offset is zero and
 * appending otherwise. Tapping a row starts playback or opens an album; the delete icon asks for
 * confirmation in a popup, asks the server to drop the favourite, then removes the row locally and
 * shows the empty page if no story or album is left. Events on the default EventBus trigger a
 * refresh, and the host context must implement DownloadCountListener so the first page's total can
 * be reported.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.story.AnimUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.PlayerController;
import com.obdeno.story.event.CollectChangeEvent;
import com.obdeno.story.event.CollectRefreshEvent;
import com.obdeno.story.event.SwitchTabEvent;
import com.obdeno.story.mvp.m.AlbumListItem;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.TagAlbStoryInfo;
import com.obdeno.story.mvp.presenter.AlbumListPresenter;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.SpecialExtActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.adapter.HistoryAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.net.ResponseCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

public class MyVoiceCollectFragment extends BaseRefreshListFragment {

    /**
     * Created in initView; every load method below dereferences it, so they rely on initView
     * having run first.
     */
    private AlbumListPresenter presenter;
    /**
     * Built lazily by getAdapter and then reused, so getAdapter and createItemDecoration share one
     * instance backed by items.
     */
    private HistoryAdapter historyAdapter;

    /**
     * Set in onAttach from the host context; it is given the total count each time a first page
     * loads.
     */
    DownloadCountListener downloadCountListener;

    /**
     * Backing list handed to the adapter when it is first built; later pages reach the adapter
     * through showData.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    // 第一页时在列表顶部加入随机播放项
    private List<MultiItemEntity> buildItems(ResultListInfo info, boolean isFirst) {
        // getList is untyped, and any entry that is not a TagAlbStoryInfo is skipped below.
        List list = info.getList();
        List<MultiItemEntity> items = new ArrayList<>();
        // An empty page yields an empty result with no random-play row, so showData receives zero
        // rows.
        if (ListUtil.isNotEmpty(list)) {
            if (isFirst) {
                StoryPlayHistoryData data = new StoryPlayHistoryData();
                // The header text uses the server total, not the size of this page: with a total
                // of 37 the string is formatted with 37, even if this page holds only 20 rows.
                data.setStoryName(getString(R.string.random_play_all_count, info.getTotal()));
                // 2193 marks the random-play row. The child-click handler matches this type to
                // call playAll, and checkEmptyData does not count it as data.
                data.setItemType(2193);
                items.add(data);
                for (Object o : list) {
                    if (o instanceof TagAlbStoryInfo) {
                        TagAlbStoryInfo itemInfo = (TagAlbStoryInfo) o;
                        // Both story item types become view type 2184 and albums become 2183; any
                        // other item type is dropped without notice.
                        if (itemInfo.getItemType() == Constant.ItemType.STOPRY.type) {
                            items.add(AnimUtil.toStoryItem(itemInfo, 2184));
                        } else if (itemInfo.getItemType() == Constant.ItemType.SPECAIL.type)
                            items.add(AnimUtil.toAlbumItem(itemInfo, 2183));
                        else if (itemInfo.getItemType() == Constant.ItemType.STORY_VERSION.type)
                            items.add(AnimUtil.toStoryItem(itemInfo, 2184));
                    }
                }
            } else {
                // Later pages use the same mapping without the header, so the random-play row
                // appears only once, at the top.
                for (Object o : list) {
                    if (o instanceof TagAlbStoryInfo) {
                        TagAlbStoryInfo itemInfo = (TagAlbStoryInfo) o;

                        if (itemInfo.getItemType() == Constant.ItemType.STOPRY.type) {
                            items.add(AnimUtil.toStoryItem(itemInfo, 2184));
                        } else if (itemInfo.getItemType() == Constant.ItemType.SPECAIL.type)
                            items.add(AnimUtil.toAlbumItem(itemInfo, 2183));
                        else if (itemInfo.getItemType() == Constant.ItemType.STORY_VERSION.type)
                            items.add(AnimUtil.toStoryItem(itemInfo, 2184));
                    }
                }
            }
        }
        return items;
    }

    // 列表中已没有故事或专辑时显示空页面
    void checkEmptyData() {
        boolean hasData = false;
        // Only story (2184) or album (2183) rows count, so a list holding just the random-play
        // header is treated as empty.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((MultiItemEntity) adapter.getData().get(i)).getItemType() == 2184 || ((MultiItemEntity) adapter
                    .getData().get(i)).getItemType() == 2183)
                hasData = true;
        }

        if (!hasData) {
            // Reports an empty first page with a total of 0 to showData, the same path a load with
            // no results takes.
            showData(new ArrayList(), 0, true);
        }
    }

    // 最多取前100个故事随机播放
    void playAll() {
        List<AudioInfo> audioInfos = new ArrayList<>();
        Story story;
        AudioInfo info;
        // Reads only rows already loaded into the adapter. If the collection has 130 stories but
        // 40 are loaded, 40 are queued.
        List<MultiItemEntity> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity baseEntity = items.get(i);
            if (baseEntity instanceof StoryItem) {
                story = ((StoryItem) baseEntity).getStory();

                // The check runs before each add, so the queue stops at exactly 100 entries;
                // reaching the 101st story row ends the loop.
                if (audioInfos.size() >= 100) {
                    break;
                }

                info = new AudioInfo();
                info.setStoryId(story.getStoryId());
                info.setStoryVId(story.getVersionId());
                info.setTitle(story.getTitle());
                audioInfos.add(info);
            }
        }
        // Album rows add nothing here, so a list with only albums ends at this toast.
        if (!ListUtil.isNotEmpty(audioInfos)) {
            ToastUtil.show("没有可播放的故事");
            return;
        }
        // Sends the whole queue to the player in random mode, with the same boolean flag the
        // row-tap handler passes to playFrom.
        PlayerController.playList(getActivity(), audioInfos, true, PlayMode.Rondom);
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_collection;
    }

    @Override
    protected void initView() {
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        //数据加载
        presenter = new AlbumListPresenter(new ListDataView() {
            @Override
            public void onDataLoaded(Object o) {
                if (o instanceof ResultListInfo) {
                    ResultListInfo info = (ResultListInfo) o;
                    // total is stored in the base-class field and also passed to showData.
                    total = info.getTotal();
                    // offset 0 means a first page, from the initial load or a refresh. Only then
                    // is the count reported to the host and the header row built.
                    if (offset == 0) {
                        if (downloadCountListener != null)
                            downloadCountListener.onCountChanged(Constant.MediaType.VOICE, total);

                        List<MultiItemEntity> items = buildItems(info, true);
                        showData(items, total, true);
                    } else {
                        List<MultiItemEntity> items = buildItems(info, false);
                        showData(items, total, false);
                    }
                }
            }

            @Override
            public void showRetryState(String id, String msg) {
                // Retry and empty states both go to showError with the id and message they
                // receive.
                showError(id, msg);
            }

            @Override
            public void showEmptyState(String id, String msg) {
                showError(id, msg);
            }
        });

        //删除按钮监听
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseAdapter, View view, final int position) {
                // Dispatch is by view type, so each cast below matches the row class buildItems
                // created for that type.
                switch (baseAdapter.getItemViewType(position)) {
                    case 2183:
                        final AlbumListItem albumItem = (AlbumListItem) baseAdapter.getData().get(position);
                        if (R.id.ivDel == view.getId()) {
                            MenuPopupWindow menu = new MenuPopupWindow(MyVoiceCollectFragment.this.getActivity());
                            menu.setItems("删除", MyVoiceCollectFragment.this.getString(R.string.cancel));
                            menu.setOnItemClickListener(new OnPopupItemClickListener() {
                                @Override
                                public void onItemClick(int index) {
                                    switch (index) {
                                        case 0:
                                            RemoveFavoriteParam param = new RemoveFavoriteParam();
                                            // Albums are removed by album id with type "2"; story
                                            // rows below use the version id with type "4".
                                            param.setItemid(new StringParam("" + albumItem.getSpecialInfo().getAlbumId()));
                                            param.setType(new StringParam("2"));
                                            ApiReqModel.common_favorite_remove(param, new ResponseCallback() {
                                                @Override
                                                public void success(Object o) {
                                                    onRemoved((Void) o);
                                                }

                                                public void onRemoved(Void aVoid) {
                                                    // The row is looked up again, as the list may have
                                                    // changed since the tap, and then the list is checked
                                                    // for whether any story or album remains.
                                                    int row = adapter.getData().indexOf(albumItem);
                                                    if (row >= 0)
                                                        adapter.remove(row);
                                                    // Runs even when the row was already gone.
                                                    // checkEmptyData then decides whether the empty page
                                                    // must replace the list.
                                                    adapter.notifyDataSetChanged();
                                                    checkEmptyData();
                                                }
                                            });
                                            break;
                                    }
                                }
                            });
                            menu.showPopupWindow();
                        }
                        break;
                    case 2184:
                        final StoryItem storyItem = (StoryItem) baseAdapter.getData().get(position);
                        if (R.id.ivDel == view.getId()) {
                            MenuPopupWindow menu = new MenuPopupWindow(MyVoiceCollectFragment.this.getActivity());
                            menu.setItems("删除", MyVoiceCollectFragment.this.getString(R.string.cancel));
                            menu.setOnItemClickListener(new OnPopupItemClickListener() {
                                @Override
                                public void onItemClick(int index) {
                                    switch (index) {
                                        case 0:
                                            RemoveFavoriteParam param = new RemoveFavoriteParam();
                                            // Stories are removed by version id, not by story id.
                                            param.setItemid(new StringParam("" + storyItem.getStory().getVersionId()));
                                            param.setType(new StringParam("4"));
                                            ApiReqModel.common_favorite_remove(param, new ResponseCallback() {
                                                @Override
                                                public void success(Object o) {
                                                    onRemoved((Void) o);
                                                }

                                                public void onRemoved(Void aVoid) {
                                                    // Looked up again as in the album case, because the
                                                    // tapped position may be stale by the time the
                                                    // server answers.
                                                    int row = adapter.getData().indexOf(storyItem);
                                                    if (row >= 0)
                                                        adapter.remove(row);
                                                    adapter.notifyDataSetChanged();
                                                    checkEmptyData();
                                                }
                                            });
                                            break;
                                    }
                                }
                            });
                            menu.showPopupWindow();
                        }
                        break;
                    case 2193:
                        // Only the tvRandom child starts random play; taps on other parts of the
                        // header do nothing.
                        if (view.getId() == R.id.tvRandom)
                            playAll();
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                switch (baseAdapter.getItemViewType(position)) {
                    case 2183:
                        AlbumListItem albumItem = (AlbumListItem) baseAdapter.getData().get(position);
                        SpecialInfo info = albumItem.getSpecialInfo();
                        // Tapping an album row opens the album screen by album id.
                        SpecialExtActivity.start(MyVoiceCollectFragment.this.getActivity(), info.getAlbumId());
                        break;
                    case 2184:
                        StoryItem storyItem = (StoryItem) baseAdapter.getData().get(position);
                        Story story = storyItem.getStory();
                        // tappedInfo is a separate AudioInfo holding the same three fields as the
                        // tapped story's entry in the queue built below.
                        AudioInfo tappedInfo = new AudioInfo();
                        tappedInfo.setStoryId(story.getStoryId());
                        tappedInfo.setTitle(story.getTitle());
                        tappedInfo.setStoryVId(story.getVersionId());

                        List<AudioInfo> list = new ArrayList<>();
                        // Builds the queue from every loaded story row in list order, skipping
                        // albums and the header. playFrom then receives this queue and the tapped
                        // entry in list-loop mode.
                        for (int i = 0; i < baseAdapter.getData().size(); i++) {
                            if (baseAdapter.getData().get(i) instanceof StoryItem) {
                                StoryItem rowItem = (StoryItem) baseAdapter.getData().get(i);
                                AudioInfo audioInfo = new AudioInfo();
                                audioInfo.setStoryId(rowItem.getStory().getStoryId());
                                audioInfo.setTitle(rowItem.getStory().getTitle());
                                audioInfo.setStoryVId(rowItem.getStory().getVersionId());

                                list.add(audioInfo);
                            }
                        }
                        PlayerController.playFrom(MyVoiceCollectFragment.this.getActivity(), list, tappedInfo, true, PlayMode.ListLoop);

                        // Also opens the play screen for the tapped story and version.
                        StoryPlayActivity.startPlayById(MyVoiceCollectFragment.this.getActivity(), story.getStoryId(), story.getVersionId());
                }
            }
        });

        // The first page is requested directly from initView, after the presenter and click
        // handlers are in place.
        presenter.loadVoiceCollectList(offset, pageSize);
    }

    @Override
    protected void requestData() {
        // requestData and loadMoreData make the same call. Which page returns depends only on the
        // base class's offset at call time, and onDataLoaded reads offset to choose between
        // replacing and appending.
        presenter.loadVoiceCollectList(offset, pageSize);
    }

    @Override
    protected void loadMoreData() {
        presenter.loadVoiceCollectList(offset, pageSize);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time if the host does not implement DownloadCountListener; the
            // exception is rethrown with the context's description.
            downloadCountListener = (DownloadCountListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once on first call. createItemDecoration also calls this method and casts the
        // result to HistoryAdapter to control divider visibility.
        if (historyAdapter == null)
            historyAdapter = new HistoryAdapter(getActivity(), items);

        return historyAdapter;
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // Divider visibility is decided by the adapter, so getAdapter must keep returning a
        // HistoryAdapter for this cast to succeed.
        return ((DividerBuilder) new DividerBuilder(getActivity())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.dip_0_5)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .visibilityProvider((HistoryAdapter) getAdapter())
                .showLastDivider()).build();
    }

    @Override
    public void onDestroyOptionsMenu() {

    }

    @Override
    protected void bindEmptyPrompt(View view) {
        TextView button = (TextView) view.findViewById(R.id.tvButton);
        button.setText("去收听");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting the event as sticky lets it reach a subscriber that registers later,
                // such as the MainActivity started on the next line.
                EventBus.getDefault().postSticky(new SwitchTabEvent(0));
                MainActivity.start(getActivity());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus rejects registering the
        // same subscriber twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Both event types only trigger the base class refresh; EventBus finds these handlers by the
     * onEvent method name.
     */
    public void onEvent(CollectRefreshEvent event) {
        refresh();
    }

    public void onEvent(CollectChangeEvent event) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only here, so the fragment keeps receiving refresh events between
        // onStop and onDestroy.
        EventBus.getDefault().unregister(this);
    }
}
