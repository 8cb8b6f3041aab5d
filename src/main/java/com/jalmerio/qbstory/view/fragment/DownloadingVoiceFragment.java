/*
 * Shows the unfinished downloads of one media type, which getMediaType supplies and
 * DownloadingVideoFragment overrides. The MyDownloadDBHelper table is the source: every tap, long
 * press, pull-to-refresh or service event changes the table, and then reload rebuilds the list
 * from it. Live progress comes from a task that reposts itself between onResume and onPause and
 * rebinds every row each second, so convert queries the download provider again. initAfterViews
 * creates the helper and the manager before its first reload, since every later step uses both.
 */
package com.jalmerio.qbstory.view.fragment;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obdeno.common.providers.DownloadManager;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment;
import com.jalmerio.qbstory.model.data.DownloadStoryData;
import com.jalmerio.qbstory.model.db.MyDownloadDBHelper;
import com.jalmerio.qbstory.model.eventbus.DownLoadEvent;
import com.jalmerio.qbstory.model.eventbus.DownloadSuccessEvent;
import com.jalmerio.qbstory.view.listener.MediaCountListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Tab "音频" of DownloadingActivity: the voice downloads not finished yet (rows of
 * MyDownloadDBHelper.getOtherList: download, wait, pause, error), each with its progress read from
 * the download provider every second. A tap pauses a running download or queues a paused/failed
 * one again through StoryDownloadService (DownLoadEvent); a long press deletes it. The header
 * pauses or starts them all.
 */
public class DownloadingVoiceFragment extends BaseRefreshFragment {
    private MyDownloadDBHelper dbHelper;
    private DownloadManager downloadManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so it keeps ticking until onPause removes it;
     * notifyDataSetChanged is what makes every row read its progress again.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            handler.postDelayed(this, 1000);
        }
    };

    protected Constant.MediaType getMediaType() {
        return Constant.MediaType.VOICE;
    }

    @Override
    protected void initAfterViews() {
        dbHelper = new MyDownloadDBHelper(getActivity());
        downloadManager = new DownloadManager(getActivity().getContentResolver(), getActivity().getPackageName());
        // Load more is off because reload fetches all rows at once.
        enableLoadMore(false);
        EventBus.getDefault().register(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                DownloadStoryData data = (DownloadStoryData) a.getData().get(position);
                // Type 1 is the header: its current text decides the action, with pause_all
                // pausing everything and start_all resuming.
                if (data.getItemType() == 1) {
                    toggleAll(getString(R.string.pause_all).equals(data.getStoryName()));
                } else {
                    toggle(data);
                }
            }
        });
        // A second listener used only for long presses; its simple click is empty because the
        // first listener already handles taps. Only story rows (type 0) can be deleted this way.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter a, View view, int position) {
                DownloadStoryData data = (DownloadStoryData) a.getData().get(position);
                if (data.getItemType() == 0) {
                    delete(data);
                }
            }
        });
        reload();
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // post runs the first tick at once rather than after a second.
        handler.post(progressTask);
    }

    @Override
    public void onPause() {
        // Removing the task stops the ticks, and with them the provider queries, while the screen
        // is hidden.
        handler.removeCallbacks(progressTask);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** The service changed a row (finished, paused, next one started): show the table again. */
    public void onEventMainThread(DownLoadEvent event) {
        reload();
    }

    public void onEventMainThread(DownloadSuccessEvent event) {
        reload();
    }

    private void reload() {
        List<MultiItemEntity> list = new ArrayList<>();
        ArrayList<DownloadStoryData> rows = dbHelper.getOtherList(getMediaType().type);
        // The header is added only when rows exist, so an empty table gives an empty list and a
        // count of 0.
        if (rows.size() > 0) {
            DownloadStoryData header = new DownloadStoryData();
            header.setItemType(1);
            // When canDownload is true the queue can be started, so the header offers start_all;
            // otherwise it offers pause_all.
            header.setStoryName(getString(dbHelper.canDownload(getMediaType().type) ? R.string.start_all : R.string.pause_all));
            list.add(header);
            list.addAll(rows);
        }
        // The whole list is one page, so the offset goes back to zero and the total equals the
        // list size, header included.
        offset = 0;
        setListData(list, list.size());
        // The count passed to the activity leaves out the header.
        if (getActivity() instanceof MediaCountListener) {
            ((MediaCountListener) getActivity()).updateCount(getMediaType(), rows.size());
        }
    }

    private void toggle(DownloadStoryData data) {
        // A running download is paused at the provider when it has an enqueue id, marked paused in
        // the table, and then a pause DownLoadEvent is posted.
        if (TextUtils.equals("download", data.getStoryState())) {
            if (!TextUtils.isEmpty(data.getStoryEnqueueId())) {
                downloadManager.pause(Long.parseLong(data.getStoryEnqueueId()));
            }
            dbHelper.updatePauseByUrl(data.getStoryUrl());
            DownLoadEvent event = new DownLoadEvent();
            event.setPause("1");
            EventBus.getDefault().post(event);
        } else if (!TextUtils.equals("wait", data.getStoryState())) {
            dbHelper.updateStateByUrl(data.getStoryUrl(), "wait");
            DownLoadEvent event = new DownLoadEvent();
            event.setDownloadUrl(data.getStoryUrl());
            EventBus.getDefault().post(event);
        }
        reload();
    }

    private void toggleAll(boolean pause) {
        if (pause) {
            // Only the download the provider is running needs pausing there; every unfinished row
            // is then marked paused in the table.
            String id = dbHelper.getDownloadIdPro();
            if (!TextUtils.isEmpty(id)) {
                downloadManager.pause(Long.parseLong(id));
            }
            dbHelper.updateNoSuccess2Pause();
        } else {
            // Unfinished and running rows go back to wait, and only the next URL is posted; when
            // there is none, nothing starts.
            dbHelper.updateNoSuccessAndDownload2Wait();
            String next = dbHelper.getNextDownloadUrl();
            if (!TextUtils.isEmpty(next)) {
                DownLoadEvent event = new DownLoadEvent();
                event.setDownloadUrl(next);
                EventBus.getDefault().post(event);
            }
        }
        reload();
    }

    private void delete(DownloadStoryData data) {
        // Read before the row is deleted, since the pause event below depends on whether this was
        // the running download.
        boolean running = TextUtils.equals("download", data.getStoryState());
        if (!TextUtils.isEmpty(data.getStoryEnqueueId())) {
            // The provider entry is removed too, so a partial download doesn't keep going after
            // its row is gone.
            downloadManager.remove(new long[]{Long.parseLong(data.getStoryEnqueueId())});
        }
        dbHelper.deleteByUrl(data.getStoryUrl());
        if (running) {
            // the queue moves on to the next waiting story
            DownLoadEvent event = new DownLoadEvent();
            event.setPause("1");
            EventBus.getDefault().post(event);
        }
        reload();
    }

    /** Percent done of one enqueued download, or -1 when the provider has no row for it. */
    private int progressOf(String enqueueId) {
        if (TextUtils.isEmpty(enqueueId)) {
            return -1;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(Long.parseLong(enqueueId));
        Cursor c = downloadManager.query(query);
        int percent = -1;
        if (c != null) {
            if (c.moveToFirst()) {
                // bytes_so_far times 100 over total_size in long arithmetic: 512 of 2048 bytes
                // gives 25, and 999 of 1000 gives 99 because the division rounds down; a total of
                // 0 gives 0.
                long done = c.getLong(c.getColumnIndex("bytes_so_far"));
                long total = c.getLong(c.getColumnIndex("total_size"));
                percent = total > 0 ? (int) (done * 100 / total) : 0;
            }
            c.close();
        }
        return percent;
    }

    private String stateText(DownloadStoryData data, int percent) {
        String state = data.getStoryState();
        if (TextUtils.equals("download", state)) {
            // Only a running download shows a percentage, and only when it is known: 25 adds "
            // 25%", -1 adds nothing. Any state other than download, wait and error reads as
            // paused.
            return getString(R.string.downloading) + (percent >= 0 ? " " + percent + "%" : "");
        } else if (TextUtils.equals("wait", state)) {
            return getString(R.string.waiting);
        } else if (TextUtils.equals("error", state)) {
            return getString(R.string.download_error);
        }
        return getString(R.string.paused);
    }

    @Override
    protected void refresh() {
        reload();
    }

    @Override
    protected void loadMore() {
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new DownloadingAdapter(new ArrayList<MultiItemEntity>());
        }
        return adapter;
    }

    /**
     * An inner class so that convert can reach the fragment's progressOf and stateText.
     */
    class DownloadingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        DownloadingAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_downloading);
            addItemType(1, R.layout.item_download_header);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            DownloadStoryData data = (DownloadStoryData) item;
            // The header row shows only its text; progress is queried just for story rows.
            if (data.getItemType() == 1) {
                helper.setText(R.id.tv_download_header, data.getStoryName());
                return;
            }
            // A percent of -1 leaves the bar at 0 through Math.max.
            int percent = progressOf(data.getStoryEnqueueId());
            helper.setText(R.id.tv_download_title, data.getStoryName());
            helper.setText(R.id.tv_download_state, stateText(data, percent));
            ((ProgressBar) helper.getView(R.id.pb_download)).setProgress(Math.max(percent, 0));
        }
    }
}
