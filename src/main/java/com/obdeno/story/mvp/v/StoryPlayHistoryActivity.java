/*
 * Lists recently played stories from a local database, with a "play all" header in front when
 * there is any history. buildHistoryList builds the whole list in one pass, so pull-to-refresh and
 * load-more are switched off and their hooks do nothing. The list is rebuilt after the user clears
 * history and whenever a DataRefreshEvent arrives. Tapping the header starts random playback of
 * the list, tapping a row plays that story, and tapping a row's child view opens the recording
 * screen.
 */
package com.obdeno.story.mvp.v;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.common.util.StringUtil;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.event.DataRefreshEvent;
import com.obdeno.story.db.StoryPlayDBHelper;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.obdeno.story.mvp.v.adapter.PlayHistoryAdapter;
import com.obdeno.story.mvp.v.adapter.PlayHistoryItemListener;
import com.obdeno.story.mvp.v.base.BasePullListActivity;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.obdeno.common.popup.view.PopupBuilder;
import com.obdeno.common.popup.view.PopupItemListener;

public class StoryPlayHistoryActivity extends BasePullListActivity<StoryPlayHistoryData> {
    StoryPlayDBHelper dbHelper;

    /**
     * A null argument stands for the header. It queues history rows (item type 1) in list order,
     * skipping the type-2 header, and plays them in PlayMode.Rondom. The queue is capped at 100:
     * with 150 rows, the 101st row hits the size check and ends the loop. A non-null row starts
     * playback of that single story.
     */
    private void onHistoryItemSelected(StoryPlayHistoryData data) {
        if(data == null) {
            ArrayList<StoryAudioInfo> list = new ArrayList<StoryAudioInfo>();
            List<StoryPlayHistoryData> items = adapter.getData();
            for (int i = 0; i < items.size(); i++) {
                StoryPlayHistoryData ils = items.get(i);
                // item type 1: a history entry
                if (ils.getItemType() == 1) {
                    if (list.size() >= 100) {
                        break;
                    }
                    StoryAudioInfo info = new StoryAudioInfo();
                    info.setStoryId(StringUtil.toInt(ils.getStoryId()));
                    info.setTitle(ils.getTitle());
                    list.add(info);
                }
            }
            StoryPlayer.playList(StoryPlayHistoryActivity.this, list, true, PlayMode.Rondom);
        } else {
            StoryPlayActivity.startPlayByStory(StoryPlayHistoryActivity.this, StringUtil.toInt(data.getStoryId()), data.getStoryName());
        }
    }
    @Override
    protected BaseQuickAdapter initToolbar() {
        // The first rows, header included, come straight from the database.
        return new PlayHistoryAdapter(buildHistoryList(), true);
    }
    @Override
    protected void registerStoryReceiver() {
        setTitle("最近播放");
        // Paging and pulling are off because buildHistoryList loads every row at once.
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_default_view, recyclerView, false);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.title);
        emptyText.setText(R.string.empty_play_history);
        adapter.setEmptyView(emptyView);
        adapter.loadComplete();
        ((PlayHistoryAdapter)adapter).setItemListener(new PlayHistoryItemListener() {
            @Override
            public void onHeaderClick(BaseQuickAdapter ad, View view, int pos) {
                onHistoryItemSelected(null);
            }
            @Override
            public void onClearClick(BaseQuickAdapter ad, View view, int pos) {
                showClearDialog();
            }
            @Override
            public void onItemClick(BaseQuickAdapter ad, View view, int pos) {
                onHistoryItemSelected((StoryPlayHistoryData) ad.getItem(pos));
            }
            @Override
            public void onItemChildClick(BaseQuickAdapter ad, View view, int pos) {
                StoryPlayHistoryData aa = (StoryPlayHistoryData) ad.getItem(pos);
                StoryRecordActivity.openRecord(StoryPlayHistoryActivity.this, StringUtil.toInt(aa.getStoryId()),
                        aa.getStoryName(), aa.getStoryTxt(), aa.getBgShape());
            }
        });
    }
    final void showClearDialog() {
        PopupBuilder pb = new PopupBuilder(this);
        pb.addItem("清空最近播放", getString(R.string.cancel));
        pb.setItemListener(new PopupItemListener() {
            @Override
            public void onItemClick(int pos) {
                // Position 0 is the clear entry. Position 1, the cancel entry, matches no case and
                // does nothing.
                switch(pos) {
                    case 0:
                        if(dbHelper == null)
                            dbHelper = new StoryPlayDBHelper(StoryPlayHistoryActivity.this);
                        // History is cleared first, then refreshHistory rereads the now empty
                        // table, so no header is added and the adapter's empty view shows.
                        dbHelper.clearHistory();
                        refreshHistory();
                        break;
                }
            }
        });
        pb.showPopupWindow();
    }
    final void refreshHistory() {
        adapter.setNewData(buildHistoryList());
    }
    private List<StoryPlayHistoryData> buildHistoryList() {
        // dbHelper is created lazily, here or in showClearDialog, whichever runs first.
        if(dbHelper == null)
            dbHelper = new StoryPlayDBHelper(StoryPlayHistoryActivity.this);
        ArrayList<StoryPlayHistoryData> lsHis = dbHelper.getPlayHistory();
        // The header is added only when there is history. For 3 rows the result is 4 items, with
        // the header at index 0 and its name formatted with the count 3.
        if(lsHis.size() != 0) {
            StoryPlayHistoryData dd = new StoryPlayHistoryData();
            dd.setStoryName(getString(R.string.random_play_all_count, lsHis.size()));
            // item type 2: the "play all" header
            dd.setItemType(2);
            lsHis.add(0, dd);
        }
        return lsHis;
    }
    @Override
    protected void unregisterStoryReceiver() {
    }
    @Override
    protected void loadMoreData() {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Guarded because onStart repeats on each return to the foreground. Unregistration happens
        // once, in onDestroy.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds every row from the database, replacing the current list.
     */
    public void onEvent(DataRefreshEvent event) {
        adapter.setNewData(buildHistoryList());
        adapter.loadComplete();
    }
}
