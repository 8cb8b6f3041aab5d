/*
 * Lists this tab's downloads from MyDownloadDBHelper. reload builds the rows: a header counting
 * unfinished downloads when there are any, then the finished ones. It passes them to the refresh
 * base as one list with no further pages. reload runs after view setup, on every resume, on
 * refresh, after a delete and on each DownLoadEvent or DownloadSuccessEvent. getMediaType and play
 * are the points subclasses override to list and open another media type. All rows share one class
 * and differ by item type, 1 for the header and 0 for a finished story, and the adapter, both
 * touch listeners and play branch on it.
 */
package com.jalmerio.qbstory.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.data.DownloadStoryData;
import com.jalmerio.qbstory.model.db.MyDownloadDBHelper;
import com.jalmerio.qbstory.model.eventbus.DownLoadEvent;
import com.jalmerio.qbstory.model.eventbus.DownloadSuccessEvent;
import com.jalmerio.qbstory.view.StoryAudioService;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;
import com.jalmerio.qbstory.view.activity.DownloadingActivity;
import com.jalmerio.qbstory.view.listener.MediaCountListener;
import com.jalmerio.story.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Tab "音频" of MyDownloadActivity: a "正在下载" row while downloads of this type are unfinished
 * (opens DownloadingActivity), then the downloaded voice stories (MyDownloadDBHelper.getSuccessList).
 * A tap plays the downloaded stories from the tapped one on; a long press deletes the file and its
 * row.
 */
public class MyDownloadVoiceFragment extends BaseRefreshFragment {
    /**
     * Created in initAfterViews; until then it is null, which onResume uses to skip reloading.
     */
    private MyDownloadDBHelper dbHelper;

    protected Constant.MediaType getMediaType() {
        return Constant.MediaType.VOICE;
    }

    @Override
    protected void initAfterViews() {
        dbHelper = new MyDownloadDBHelper(getActivity());
        enableLoadMore(false);
        setEmptyPrompt(getString(R.string.no_download));
        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // list exists.
        EventBus.getDefault().register(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                DownloadStoryData data = (DownloadStoryData) a.getData().get(position);
                // The header opens the downloads still running for the same media type; story rows
                // play.
                if (data.getItemType() == 1) {
                    DownloadingActivity.launch(getActivity(), getMediaType());
                } else {
                    play(a.getData(), data);
                }
            }
        });
        // This second listener handles only long presses; its empty tap handler keeps taps from
        // being handled twice.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter a, View view, int position) {
                DownloadStoryData data = (DownloadStoryData) a.getData().get(position);
                // Only story rows can be deleted; a long press on the header does nothing.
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
        // onResume can run before initAfterViews has created dbHelper, and then there is nothing
        // to reload yet.
        if (dbHelper != null) {
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(DownloadSuccessEvent event) {
        reload();
    }

    public void onEventMainThread(DownLoadEvent event) {
        reload();
    }

    private void reload() {
        List<MultiItemEntity> list = new ArrayList<>();
        // Only the count of unfinished downloads is used, for the header text: 2 unfinished gives
        // the downloading string followed by (2).
        int unfinished = dbHelper.getOtherList(getMediaType().type).size();
        if (unfinished > 0) {
            DownloadStoryData header = new DownloadStoryData();
            header.setItemType(1);
            header.setStoryName(getString(R.string.downloading) + "(" + unfinished + ")");
            list.add(header);
        }
        ArrayList<DownloadStoryData> done = dbHelper.getSuccessList(getMediaType().type);
        list.addAll(done);
        // The whole list is one page: offset goes back to 0 and the total equals the row count, so
        // nothing more is requested.
        offset = 0;
        setListData(list, list.size());
        // The activity gets the count of finished stories only: a header plus 5 stories makes 6
        // rows but a count of 5.
        if (getActivity() instanceof MediaCountListener) {
            ((MediaCountListener) getActivity()).updateCount(getMediaType(), done.size());
        }
    }

    /**
     * Voice: the downloaded stories become the play list, starting at the tapped one, each at the
     * version of its file; the player plays each from the file StoryDownloadManager
     * .getSuccessPlayPath finds for its address.
     */
    protected void play(List<?> rows, DownloadStoryData tapped) {
        ArrayList<StoryAudioInfo> list = new ArrayList<>();
        for (Object row : rows) {
            DownloadStoryData data = (DownloadStoryData) row;
            // The header row is skipped, so the play list holds stories only.
            if (data.getItemType() != 0) {
                continue;
            }
            StoryAudioInfo info = null;
            // The JSON saved with the download is used when present; if it is empty or parses to
            // null, the entry is rebuilt from the row's own fields.
            if (!TextUtils.isEmpty(data.getStoryJson())) {
                info = new Gson().fromJson(data.getStoryJson(), StoryAudioInfo.class);
            }
            if (info == null) {
                info = new StoryAudioInfo();
                info.setStoryId(StringUtil.toInt(data.getStoryId()));
                info.setVersionId(StringUtil.toInt(data.getStoryVersion()));
                info.setTitle(data.getStoryName());
                info.setCover(data.getStoryBgUrl());
            }
            // Whatever the source, the path and current version come from the row, so the
            // download's address and version replace those in the saved JSON.
            info.setPath(data.getStoryUrl());
            info.setCurrentVId(StringUtil.toInt(data.getStoryVersion()));
            // The tapped story goes to the front and the rest keep their order: rows header, A, B,
            // C with B tapped give B, A, C.
            if (data == tapped) {
                list.add(0, info);
            } else {
                list.add(info);
            }
        }
        AudioModel.setPlayList(list, true, StoryAudioService.Companion.getCurrentToken());
        // The player opens at the tapped story's id and version, which match the list's first
        // entry.
        AudioPlayerActivity.Companion.startStory(getActivity(), StringUtil.toInt(tapped.getStoryId()),
                StringUtil.toInt(tapped.getStoryVersion()), tapped.getStoryName());
    }

    private void delete(DownloadStoryData data) {
        // The file path is looked up by the download address; an empty path deletes no file, but
        // the row is still removed.
        String path = dbHelper.getLocalPath(data.getStoryUrl());
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
        dbHelper.deleteByUrl(data.getStoryUrl());
        reload();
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
        // Created once and reused across reloads.
        if (adapter == null) {
            adapter = new DownloadedAdapter(new ArrayList<MultiItemEntity>());
        }
        return adapter;
    }

    static class DownloadedAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        DownloadedAdapter(List<MultiItemEntity> data) {
            super(data);
            // One layout per item type, 0 for finished stories and 1 for the header; these must
            // match the types that reload and the listeners use.
            addItemType(0, R.layout.item_downloaded);
            addItemType(1, R.layout.item_download_header);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            DownloadStoryData data = (DownloadStoryData) item;
            if (data.getItemType() == 1) {
                helper.setText(R.id.tv_download_header, data.getStoryName());
                // The header has only its text, which reload stores in the story name.
                return;
            }
            helper.setText(R.id.tv_download_title, data.getStoryName());
            // Length and host may be null in the database row; they are shown as empty text.
            helper.setText(R.id.tv_download_len, StringUtil.nullToEmpty(data.getItemLen()));
            helper.setText(R.id.tv_download_host, StringUtil.nullToEmpty(data.getHostName()));
        }
    }
}
