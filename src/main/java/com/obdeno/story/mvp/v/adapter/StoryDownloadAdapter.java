/*
 * Fills the download screen's rows from DownloadStoryData items and forwards taps to a
 * DownloadItemListener that is set after construction. Click handlers are attached anew on every
 * bind and look up the row's index only when tapped, so the index reflects the list at that
 * moment. Until setItemListener is called, or after the listener is set to null, taps are ignored.
 */
package com.obdeno.story.mvp.v.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The rows of StoryDownloadActivity: type 2 is the header (play all, start/pause all), type 1 a
 * download with its title, anchor and state ("wait", "download", "pause", "error", "success").
 * Clicks go to the DownloadItemListener with the row's index in the data.
 */
public class StoryDownloadAdapter extends BaseMultiItemQuickAdapter<DownloadStoryData, BaseViewHolder> {
    /**
     * Null until setItemListener is called; every handler checks it before calling.
     */
    private DownloadItemListener itemListener;

    public StoryDownloadAdapter(Context context, List<DownloadStoryData> data) {
        super(data);
        addItemType(1, R.layout.item_story_download);
        addItemType(2, R.layout.item_story_download_header);
    }

    public void setItemListener(DownloadItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DownloadStoryData item) {
        if (item.getItemType() == 2) {
            // The label is chosen from the whole data set at bind time and changes only when the
            // header row is bound again.
            helper.setText(R.id.tv_toggle_all, isAnyDownloading() ? "全部暂停" : "全部开始");
            helper.getView(R.id.tv_play_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onHeaderClick(StoryDownloadAdapter.this, v, positionOf(helper));
                    }
                }
            });
            helper.getView(R.id.tv_toggle_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onToggleAllClick(StoryDownloadAdapter.this, v, positionOf(helper));
                    }
                }
            });
            // The header row has no title or state, so binding stops here.
            return;
        }
        helper.setText(R.id.tv_download_title, item.getStoryName());
        helper.setText(R.id.tv_download_host, item.getHostName());
        // An unknown or null state leaves the label empty, as stateText returns "" for it.
        helper.setText(R.id.tv_download_state, stateText(item.getStoryState()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(StoryDownloadAdapter.this, v, positionOf(helper));
                }
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(StoryDownloadAdapter.this, v, positionOf(helper));
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire when the finger lifts.
                return true;
            }
        });
        helper.getView(R.id.iv_download_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemMoreClick(StoryDownloadAdapter.this, v, positionOf(helper));
                }
            }
        });
    }

    /**
     * Converts the holder's layout position to an index in the data by removing the adapter's
     * header views. Example: with one header view added to the adapter, a row at layout position 3
     * reports index 2; the type 2 header row is part of the data and reports its own index.
     */
    private int positionOf(BaseViewHolder helper) {
        return helper.getLayoutPosition() - getHeaderLayoutCount();
    }

    private boolean isAnyDownloading() {
        for (DownloadStoryData data : getData()) {
            // TextUtils.equals treats a null state as matching neither value, so rows without a
            // state count as idle.
            if (TextUtils.equals("download", data.getStoryState()) || TextUtils.equals("wait", data.getStoryState())) {
                return true;
            }
        }
        return false;
    }

    private String stateText(String state) {
        if ("success".equals(state)) {
            return "已下载";
        } else if ("download".equals(state)) {
            return "下载中";
        } else if ("wait".equals(state)) {
            return "等待中";
        } else if ("pause".equals(state)) {
            return "已暂停";
        } else if ("error".equals(state)) {
            return "下载失败";
        }
        return "";
    }
}
