/*
 * One layout serves every row: convert fills three text views and installs a click handler. The
 * listener from setOnEventClickListener is read only at click time, so it can be set after rows
 * are shown.
 */
package com.obdeno.story.mvp.v.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdeno.story.mvp.m.apimodel.bean.GetEventsReturn;
import com.jalmerio.story.R;

import java.util.List;

/**
 * Message rows: title, date and text; a tap hands the event to the EventClickListener.
 */
public class EventsAdapter extends BaseQuickAdapter<GetEventsReturn.Event, BaseViewHolder> {
    private EventClickListener listener;

    public EventsAdapter(List<GetEventsReturn.Event> data) {
        super(R.layout.item_event, data);
    }

    public void setOnEventClickListener(EventClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetEventsReturn.Event item) {
        helper.setText(R.id.event_title, item.getTitle());
        helper.setText(R.id.event_date, item.getDate());
        helper.setText(R.id.event_content, item.getCont());
        // The handler is replaced on every bind and captures the event bound this time, so a
        // recycled row reports its current event rather than an earlier one.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEventClick(item);
                }
            }
        });
    }
}
