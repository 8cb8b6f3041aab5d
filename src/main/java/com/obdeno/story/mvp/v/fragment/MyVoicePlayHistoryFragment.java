/*
 * Shows the locally stored voice play history as a list and lets the user replay, delete or clear
 * it. loadHistory reads every record from StoryPlayDBHelper and wraps each one in a StoryItem of
 * view type 2184. When there is at least one record it puts one 2185 random-play header on top,
 * and it reports the record count to the hosting activity through DownloadCountListener. Clicks
 * are dispatched on view type: story rows start list-loop playback from the tapped row, their
 * delete icon opens a menu, and the header offers clearing or random playback. The list reloads on
 * each PlayHistoryChangedEvent while the fragment is registered on EventBus between onStart and
 * onDestroy.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.ListUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.views.divider.FlexibleDividerDecoration;
import com.obdeno.common.views.divider.DividerBuilder;
import com.obdeno.audio.player.PlayMode;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.PlayerController;
import com.obdeno.story.db.StoryPlayDBHelper;
import com.obdeno.story.event.PlayAlbumEvent;
import com.obdeno.story.event.PlayHistoryChangedEvent;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.obdeno.story.mvp.v.adapter.HistoryAdapter;
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.view.DialogUtil;
import com.jalmerio.story.R;
import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.MenuPopupWindow;
import com.obdeno.common.popup.view.OnPopupItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录
 */
public class MyVoicePlayHistoryFragment extends BaseRefreshListFragment {

    /**
     * Created in initView before the first loadHistory call; every history read, delete and clear
     * goes through it.
     */
    StoryPlayDBHelper dbHelper;
    /**
     * Set in onAttach, which throws if the host does not implement DownloadCountListener;
     * loadHistory still checks it for null.
     */
    private DownloadCountListener callback;

    /**
     * Shared reload path for the clear dialog and the event handler; it rereads the whole history
     * from the database.
     */
    final void reloadList() {
        loadHistory();
    }

    /**
     * Asks for confirmation before wiping history. The buttons are wired asymmetrically: the OK
     * button only closes the dialog, while the other button deletes all records, reloads so the
     * list and the reported count drop to zero, and then closes it.
     */
    final void showClearDialog() {
        final DialogUtil.QbbDialog dialog = DialogUtil.createConfirmDialog(getActivity(), "确定清空全部？", "", "取消", "确定");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete must come before reloadList, otherwise the reload would read the old
                // records again.
                dbHelper.deleteAll();
                reloadList();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.empty_player;
    }

    @Override
    protected void initView() {
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // History comes from the local database rather than a paged request, so automatic loading
        // and both pull gestures are turned off.
        setLoadOnStart(false);
        setPullDownEnable(false);
        setPullUpEnable(false);
        // The helper must exist before loadHistory runs on the next line.
        dbHelper = new StoryPlayDBHelper(getActivity());
        loadHistory();
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 2184 marks a stored story row and 2185 marks the random-play header that
                // loadHistory inserts at index 0.
                switch (adapter.getItemViewType(position)) {
                    case 2184:
                        if (R.id.ivDel == view.getId()) {
                            // The popup callback's own position parameter is the menu index, not
                            // the row, so the tapped row's StoryItem is captured here for later
                            // use.
                            final StoryItem item = (StoryItem) adapter.getData().get(position);
                            MenuPopupWindow popup = new MenuPopupWindow(getActivity());
                            popup.setItems("删除", MyVoicePlayHistoryFragment.this.getString(R.string.cancel));
                            popup.setOnItemClickListener(new OnPopupItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Index 0 is the delete entry; index 1, the cancel entry, has
                                    // no case and does nothing. No reload happens in this handler.
                                    switch (position) {
                                        case 0:
                                            // The story id is turned into the string form the
                                            // helper takes by concatenating it with an empty
                                            // string.
                                            dbHelper.removePlayHistory(item.getStory().getStoryId() + "");
                                            break;
                                    }
                                }
                            });
                            popup.showPopupWindow();
                        }
                        break;

                    case 2185:
                        if (view.getId() == R.id.tvStart) {
                            showClearDialog();
                        } else if (view.getId() == R.id.tvRandom) {
                            playRandomHistory();
                        }
                        break;
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only story rows react to a plain tap; the header row is ignored here.
                switch (adapter.getItemViewType(position)) {
                    case 2184:
                        Story story = ((StoryItem) adapter.getData().get(position)).getStory();
                        AudioInfo audioInfo = new AudioInfo();
                        audioInfo.setStoryId(story.getStoryId());
                        audioInfo.setTitle(story.getTitle());
                        audioInfo.setStoryVId(story.getVersionId());
                        // The queue holds every StoryItem in adapter order and skips the header,
                        // so with a header and three stories it gets three entries, one of them
                        // the tapped story.
                        List<AudioInfo> list = new ArrayList<>();
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i) instanceof StoryItem) {
                                StoryItem storyItem = (StoryItem) adapter.getData().get(i);
                                AudioInfo rowAudioInfo = new AudioInfo();
                                rowAudioInfo.setStoryId(storyItem.getStory().getStoryId());
                                rowAudioInfo.setTitle(storyItem.getStory().getTitle());
                                rowAudioInfo.setStoryVId(storyItem.getStory().getVersionId());
                                list.add(rowAudioInfo);
                            }
                        }
                        // playFromItem starts the queue at the tapped entry in list-loop mode,
                        // then the player screen is opened for the same story id and version.
                        PlayerController.playFromItem(getActivity(), list, audioInfo, true, PlayMode.ListLoop);
                        StoryPlayActivity.startPlayById(getActivity(), audioInfo.getStoryId(), audioInfo.getStoryVId());
                        break;
                }
            }
        });
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created lazily so that repeated calls, including the one from createItemDecoration,
        // share one instance.
        if (adapter == null) {
            adapter = new HistoryAdapter(getActivity(), new ArrayList());
        }
        return adapter;
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected ItemDecoration createItemDecoration() {
        // The adapter is cast to VisibilityProvider, so HistoryAdapter has to implement that
        // interface or this cast throws ClassCastException; showLastDivider also draws a divider
        // under the final row.
        return ((DividerBuilder) new DividerBuilder(getActivity())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.dip_0_5)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .visibilityProvider((FlexibleDividerDecoration.VisibilityProvider) getAdapter())
                .showLastDivider())
                .build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that is not a DownloadCountListener fails here with a new ClassCastException
            // carrying the context's description.
            this.callback = (DownloadCountListener) context;
        } catch (ClassCastException e) {
            // 该活动没有实现 OnArticleSelectedListener，抛出异常
            throw new ClassCastException(context.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }


    @Override
    public void onDestroyOptionsMenu() {
    }

    /**
     * Rebuilds the whole list from the database each time rather than patching rows. Three stored
     * records give three 2184 StoryItems plus the 2185 header at index 0, so showData receives
     * four items with a total of four. Zero records give an empty list with no header.
     */
    private void loadHistory() {
        List items = new ArrayList();
        ArrayList<StoryPlayHistoryData> historyList = dbHelper.getPlayHistory();
        if (callback != null) {
            // The reported count is the raw record count and does not include the header row.
            callback.onCountChanged(Constant.MediaType.VOICE, historyList.size());
        }
        for (StoryPlayHistoryData data : historyList) {
            Story story = new Story();
            // Record ids are strings and are converted with StringUtil.toInt into the int ids that
            // Story takes.
            story.setStoryId(StringUtil.toInt(data.getStoryId()));
            story.setTitle(data.getTitle());
            story.setStoryLen(data.getStoryVersionId());
            story.setVersionId(StringUtil.toInt(data.getStoryVersionId()));
            // emptyIfNull keeps a null text out of the story.
            story.setUserNick(StringUtil.emptyIfNull(data.getStoryTxt()));

            StoryItem storyItem = new StoryItem(story);
            storyItem.setItemType(2184);
            items.add(storyItem);
        }
        // 有记录时在列表顶部插入随机播放入口
        if (ListUtil.isNotEmpty(historyList)) {
            StoryPlayHistoryData data = new StoryPlayHistoryData();
            data.setStoryName("随机播放");
            data.setItemType(2185);
            items.add(0, data);
        }
        showData(items, items.size(), true);
    }

    /**
     * Collects story rows from the adapter in display order, skipping the header, and stops at 100
     * entries. A history of 150 stories therefore sends only the first 100 to the player in
     * PlayMode.Rondom.
     */
    final void playRandomHistory() {
        ArrayList<AudioInfo> list = new ArrayList<>();
        List data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof StoryItem) {
                StoryItem item = (StoryItem) data.get(i);
                if (list.size() >= 100) break;
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setStoryId(item.getStory().getStoryId());
                audioInfo.setStoryVId(item.getStory().getVersionId());
                audioInfo.setTitle(item.getStory().getTitle());
                list.add(audioInfo);
            }
        }
        PlayerController.playList(getActivity(), list, true, PlayMode.Rondom);
    }

    @Override
    protected void bindEmptyPrompt(View emptyView) {
        TextView button = (TextView) emptyView.findViewById(R.id.tvButton);
        button.setText("去收听");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before MainActivity is launched.
                EventBus.getDefault().post(new PlayAlbumEvent(0));
                MainActivity.launch(getActivity());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the fragment's life, so the guard avoids registering
        // twice; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus calls this on each PlayHistoryChangedEvent, and the list and count are rebuilt from
     * the database.
     */
    public void onEvent(PlayHistoryChangedEvent event) {
        reloadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
}
