/*
 * Binds a mixed list of play-history rows in a RecyclerView: remote stories (item types 8 and 4),
 * a section header (type 2) and local recordings (type 3), each with its own layout. The adapter
 * turns taps and long presses on row parts into calls on one ItemChildClickListener, passing the
 * adapter, the tapped view and the row's current adapter position. Until setItemChildClickListener
 * is called, every tap is ignored.
 */
package com.jalmerio.qbstory.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.DateUtils;
import com.obdeno.common.util.TimeUtil;
import com.jalmerio.qbstory.model.data.MyStoryData;
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData;
import com.jalmerio.story.R;

import java.util.List;

public class StoryPlayHistoryAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Null until setItemChildClickListener is called; each click handler checks it, so taps before
     * then do nothing.
     */
    private ItemChildClickListener itemChildClickListener;

    /**
     * Types 8 and 4 share the remote layout and the same binding. An item whose type has no
     * registered layout is not covered by this constructor.
     */
    public StoryPlayHistoryAdapter(List data) {
        super(data);
        addItemType(8, R.layout.story_speak_remote_item);
        addItemType(4, R.layout.story_speak_remote_item);
        addItemType(2, R.layout.story_play_history_header_item);
        addItemType(3, R.layout.story_speak_local_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        // The type decides the cast: types 8 and 4 must be MyStoryData, and types 3 and 2 must be
        // StoryPlayHistoryData, or binding throws ClassCastException. Any other type is left
        // unbound.
        switch (item.getItemType()) {
            case 8:
            case 4:
                MyStoryData myStoryData = (MyStoryData) item;
                bindRemoteStory(helper, myStoryData);
                break;
            case 3:
                StoryPlayHistoryData playHistoryData = (StoryPlayHistoryData) item;
                bindLocalStory(helper, playHistoryData);
                break;
            case 2:
                StoryPlayHistoryData headerData = (StoryPlayHistoryData) item;
                // The header's clear control is hidden on every bind.
                helper.setVisible(R.id.clear,false);
                helper.setText(R.id.title, headerData.getStoryName());
                helper.getView(R.id.header_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemChildClickListener != null) {
                            // The position is read when the click happens, not when the row is
                            // bound, so it follows moves in the list; for a row being removed it
                            // can be RecyclerView.NO_POSITION.
                            itemChildClickListener.onHeaderClick(StoryPlayHistoryAdapter.this, view, helper.getAdapterPosition());
                        }
                    }
                });
                break;
        }

    }

    private void bindRemoteStory(BaseViewHolder helper, MyStoryData myStoryData) {
        helper.setText(R.id.title, myStoryData.getTitle());
        helper.setText(R.id.sec_title, myStoryData.getStoryLen());
        // Listeners are set again on each bind, which replaces those left on a recycled view by an
        // earlier row.
        helper.getView(R.id.right_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemChildClickListener != null) {
                    itemChildClickListener.onRightImgClick(StoryPlayHistoryAdapter.this, view, helper.getAdapterPosition());
                }
            }
        });

        helper.getView(R.id.remote_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemChildClickListener != null) {
                    itemChildClickListener.onRemoteClick(StoryPlayHistoryAdapter.this, view, helper.getAdapterPosition());
                }

            }
        });

        helper.getView(R.id.remote_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemChildClickListener != null) {
                    itemChildClickListener.onRemoteLongClick(StoryPlayHistoryAdapter.this, view, helper.getAdapterPosition());
                }
                // Returning false leaves the long press unconsumed, so the click listener on the
                // same layout can also fire when the finger lifts.
                return false;
            }
        });
    }

    private void bindLocalStory(BaseViewHolder helper, StoryPlayHistoryData playHistoryData) {
        String title = playHistoryData.getStoryName();
        // A name "A" with a title "B" shows "A-B"; with an empty or null title only "A" shows.
        if (!TextUtils.isEmpty(playHistoryData.getTitle())) {
            title += "-" + playHistoryData.getTitle();
        }
        helper.setText(R.id.title, title);
        // The stored last date is parsed to a date, formatted with the default pattern, and "录制"
        // is appended.
        String subTitle = DateUtils.formatDefault(TimeUtil.parseDate(playHistoryData.getLastDate())) + "录制";
        helper.setText(R.id.sec_title, subTitle);
        helper.getView(R.id.send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemChildClickListener != null) {
                    itemChildClickListener.onSendClick(StoryPlayHistoryAdapter.this, v, helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.local_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemChildClickListener != null) {
                    itemChildClickListener.onLocalClick(StoryPlayHistoryAdapter.this, view, helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.local_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemChildClickListener != null) {
                    itemChildClickListener.onLocalLongClick(StoryPlayHistoryAdapter.this, view, helper.getAdapterPosition());
                }
                return false;
            }
        });
    }


    public void setItemChildClickListener(ItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    /**
     * Each callback gets the adapter, the view that was touched and the row's adapter position at
     * touch time.
     */
    public interface ItemChildClickListener {
        void onHeaderClick(BaseQuickAdapter adapter, View view, int position);

        void onRemoteClick(BaseQuickAdapter adapter, View view, int position);

        void onLocalClick(BaseQuickAdapter adapter, View view, int position);

        void onSendClick(BaseQuickAdapter adapter, View view, int position);

        void onRightImgClick(BaseQuickAdapter adapter, View view, int position);

        void onLocalLongClick(BaseQuickAdapter adapter, View view, int position);

        void onRemoteLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
