/*
 * Shows Story items as rounded cards with a title and cover, and marks one selected row.
 * selectedPosition and showPlaying are plain fields read while binding. Their setters only assign
 * the value, so callers must notify the adapter before the affected rows redraw. Taps on the card
 * go through the adapter's child-click listener for cateItemView.
 */
package com.jalmerio.qbstory.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.widget.RoundRectRelativeLayout;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.story.R;

import java.util.List;

/**
 * 微视频列表
 */
public class VideoListAdapter extends BaseMultiItemQuickAdapter {
    private int selectedPosition;
    private boolean showPlaying;

    public VideoListAdapter(List<Story> items, int selectedPosition) {
        super(items);
        this.selectedPosition = selectedPosition;
        addItemType(0, R.layout.video_detail_cate_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (Story) item);
    }

    private void bindCateItem(BaseViewHolder holder, Story data) {
        holder.addOnClickListener(R.id.cateItemView);
        // 条目根布局
        RoundRectRelativeLayout pc = (RoundRectRelativeLayout) holder.getConvertView();
        // The row's root view must be a RoundRectRelativeLayout, or this cast throws. Its corner
        // radius comes from the dp_4 dimension.
        pc.setRoundRadius(mContext.getResources().getDimensionPixelSize(R.dimen.dp_4));
        holder.addOnClickListener(R.id.cateItemView);
        holder.setText(R.id.nameTv, data.getTitle());
        ((SimpleDraweeView) holder.getView(R.id.coverImg)).setImageURI(data.getCover());
        View bgView = holder.getView(R.id.bgView);
        // The selected row gets the selected background. The playing icon is shown only while
        // showPlaying is true, and otherwise it is hidden.
        if (selectedPosition == holder.getAdapterPosition()) {
            bgView.setSelected(true);
            holder.setGone(R.id.playingImg, showPlaying);
        } else {
            bgView.setSelected(false);
            holder.setGone(R.id.playingImg, false);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only type 0 is registered in the constructor, so every Story is expected to report type 0.
     * Any other type leaves its row unbound.
     */
    protected void bindItem(BaseViewHolder holder, Story item) {
        if (item.getItemType() == 0) {
            bindCateItem(holder, item);
        }
    }

    public void setShowPlaying(boolean showPlaying) {
        this.showPlaying = showPlaying;
    }
}
