/*
 * RecyclerView adapter that lists timer choices from TimerItem entries in two row styles. Regular
 * options are bound by the ItemTimerVh layout itself. Close rows are drawn here with their name,
 * and their colour and pressed state follow the item's selection flag.
 */
package com.jalmerio.qbstory.model.audio;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.widget.layout.ItemTimerVh;
import com.jalmerio.story.R;

import java.util.List;

public class TimerAdatper extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * An item's itemType must equal one of these values for its row to get a layout.
     */
    public static final int ITEM_TYPE_SELECT_TIME = 2183;
    public static final int ITEM_TYPE_SELECT_TIME_CLOSE = 2184;

    private Context context;

    public TimerAdatper(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(ITEM_TYPE_SELECT_TIME, R.layout.item_timer_scene);
        addItemType(ITEM_TYPE_SELECT_TIME_CLOSE, R.layout.item_timer_scene_close);
    }

    /**
     * The whole item is passed to the custom row view, which does its own binding.
     */
    public void bindData(BaseViewHolder holder, final TimerItem data) {
        ItemTimerVh timerLayout = holder.getView(R.id.item_timer_layout);
        timerLayout.setData(data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        // Both branches cast to TimerItem, so every entry given to this adapter must be one.
        switch (item.getItemType()) {
            case ITEM_TYPE_SELECT_TIME:
                bindData(holder,(TimerItem)item);
                break;
            case ITEM_TYPE_SELECT_TIME_CLOSE:
                final TimerItem data = (TimerItem) item;
                LinearLayout layout = holder.getView(R.id.ll_item_timer);
                TextView textView = holder.getView(R.id.tv_time_close);
                String colorTxt;
                // A selected row is drawn pressed with the highlight colour; other rows are
                // unpressed and grey.
                if (data.isSelected()) {
                    layout.setPressed(true);
                    colorTxt = "#FFB600";
                } else {
                    layout.setPressed(false);
                    colorTxt = "#666666";
                }
                textView.setTextColor(Color.parseColor(colorTxt));
                holder.setText(R.id.tv_time_close, data.getName());
                break;
        }
    }
}
