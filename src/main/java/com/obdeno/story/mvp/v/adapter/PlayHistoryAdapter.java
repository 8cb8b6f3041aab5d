/*
 * Each bind installs fresh click handlers that look up the row's data index at click time through
 * positionOf. The listener is also read at click time, so it may be set after the rows appear.
 * showRecord is fixed at construction and only decides whether story rows show their record
 * button.
 */
package com.obdeno.story.mvp.v.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdeno.story.mvp.m.apimodel.bean.StoryPlayHistoryData;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The recent-play list: type 2 is the header ("play all" with the count, and clear), type 1 a
 * story (its name, last play date, and a record button while showRecord is set). Taps go to the
 * PlayHistoryItemListener with the row's index in the data.
 */
public class PlayHistoryAdapter extends BaseMultiItemQuickAdapter<StoryPlayHistoryData, BaseViewHolder> {
    private final boolean showRecord;
    private PlayHistoryItemListener itemListener;

    public PlayHistoryAdapter(List<StoryPlayHistoryData> data, boolean showRecord) {
        super(data);
        this.showRecord = showRecord;
        addItemType(1, R.layout.item_play_history);
        addItemType(2, R.layout.item_play_history_header);
    }

    public void setItemListener(PlayHistoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, StoryPlayHistoryData item) {
        if (item.getItemType() == 2) {
            // The header shows its entry's story name field as the play-all label.
            helper.setText(R.id.tv_history_play_all, item.getStoryName());
            helper.getView(R.id.tv_history_play_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onHeaderClick(PlayHistoryAdapter.this, v, positionOf(helper));
                    }
                }
            });
            helper.getView(R.id.tv_history_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onClearClick(PlayHistoryAdapter.this, v, positionOf(helper));
                    }
                }
            });
            return;
        }
        helper.setText(R.id.tv_history_name, item.getStoryName());
        helper.setText(R.id.tv_history_date, item.getLastDate());
        // The second argument is the visible flag, so the record button shows only when showRecord
        // is true; its tap reaches the listener as onItemChildClick.
        helper.setGone(R.id.tv_history_record, showRecord);
        // The whole row is the item click; the handler is replaced on each bind, so it uses this
        // holder's current position.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(PlayHistoryAdapter.this, v, positionOf(helper));
                }
            }
        });
        helper.getView(R.id.tv_history_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemChildClick(PlayHistoryAdapter.this, v, positionOf(helper));
                }
            }
        });
    }

    /**
     * The layout position counts header views, so they are subtracted to get the data index; for
     * example, with one header view, layout position 4 gives index 3.
     */
    private int positionOf(BaseViewHolder helper) {
        return helper.getLayoutPosition() - getHeaderLayoutCount();
    }
}
