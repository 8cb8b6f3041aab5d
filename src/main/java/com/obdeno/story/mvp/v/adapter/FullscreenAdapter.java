/*
 * Highlighting comes from a data index kept in the adapter. Both setters redraw every cell, so a
 * change of selection or of full-screen mode reaches all visible cells at once. A selected cell
 * gets the orange title and the playing marker in either mode.
 */
package com.obdeno.story.mvp.v.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;

import java.util.List;

/**
 * The videos of the current category, one cell each, with the playing one marked. Used inline in
 * the detail list's category row and as the full screen strip (white titles).
 */
public class FullscreenAdapter extends BaseQuickAdapter<VideoInfoReturn.CateVideoListBean, BaseViewHolder> {
    private int selectPosition;
    private boolean fullScreen;

    public FullscreenAdapter(List<VideoInfoReturn.CateVideoListBean> list, int selectPosition) {
        super(R.layout.video_detail_cate_item, list);
        this.selectPosition = selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfoReturn.CateVideoListBean item) {
        // The holder's adapter position counts header views, so they are subtracted to compare
        // data indexes; for example, with one header, adapter position 3 is data index 2 and is
        // selected when selectPosition is 2.
        boolean selected = helper.getAdapterPosition() - getHeaderLayoutCount() == selectPosition;
        ((SimpleDraweeView) helper.getView(R.id.coverImg)).setImageURI(item.getCoverUrl());
        TextView nameTv = helper.getView(R.id.nameTv);
        nameTv.setText(item.getTitle());
        if (selected) {
            nameTv.setTextColor(mContext.getResources().getColor(R.color.common_orange));
        } else {
            // Titles that are not selected are white in full-screen mode and black otherwise.
            nameTv.setTextColor(fullScreen ? Color.WHITE : mContext.getResources().getColor(R.color.common_black));
        }
        helper.getView(R.id.playingImg).setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
