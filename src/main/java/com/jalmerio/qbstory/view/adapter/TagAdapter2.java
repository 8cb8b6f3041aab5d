/*
 * Builds tag chips for an adapter-backed list widget, styling each chip by the item's runtime
 * class: plain strings, search-history entries or album tags. Items are only added through
 * addItems, which appends and then refreshes the widget. Taps go to one optional
 * ItemClickListener, which receives the chip view and its position.
 */
package com.jalmerio.qbstory.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.model.data.StoryHistoryData;
import com.jalmerio.qbstory.model.data.TagInfo;
import com.jalmerio.qbstory.view.callback.ItemClickListener;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter2<T> extends BaseAdapter {
    private final List<T> items;
    private ItemClickListener listener;
    private final Context context;

    public TagAdapter2(Context c) {
        this.context = c;
        items = new ArrayList<>();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the existing items instead of replacing them. A null list throws from addAll.
     */
    public void addItems(List<T> iss) {
        this.items.addAll(iss);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.qbb_tag_view, null);
        TextView tv = (TextView) itemView.findViewById(R.id.qbbTagTv);
        final T i = items.get(position);
        LogUtil.d(position + "-i=" + i);
        if (i instanceof String) {
            tv.setText((String) i);
        } else if (i instanceof StoryHistoryData) {//历史搜索
            tv.setText("" + ((StoryHistoryData) i).getSearchContent());

            // Only the history entry at position 0 gets the #FF8F00 text and the selected
            // background. Every other position is set back to the plain look, so both branches
            // fully define the chip's style.
            if (position == 0) {
                tv.setTextColor(Color.parseColor("#FF8F00"));
                tv.setBackgroundResource(R.drawable.bg_tag_rec_selected);
            } else {
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setBackgroundResource(R.drawable.bg_tag_rec);
            }

        } else if (i instanceof TagInfo) {//搜索专辑类型
            // Album tags use their own chip layout and return early, so they attach their own
            // click handler. That handler passes itemView rather than bangView to the listener,
            // along with the position.
            View bangView = LayoutInflater.from(context).inflate(R.layout.qbb_album_tag_view, null);
            TextView tagTv = (TextView) bangView.findViewById(R.id.qbbTagTv);
            tagTv.setText(((TagInfo) i).getTagName());
            bangView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(itemView, position);
                    }
                }
            });
            return bangView;
        }
        // Strings, history entries and items of any other class reach this point. Items of other
        // classes keep whatever text the layout defines.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemView, position);
                }
            }
        });


        return itemView;
    }
}
