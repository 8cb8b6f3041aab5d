/*
 * Each cell is bound by casting the entry to the wrapper its view type implies (HistoryItem for
 * videos, AnchorItem for anchors) and copying the wrapped fields into the cell. Images go through
 * the shared setImage helper. Null wrapped data leaves the cell's views as they were, but the
 * follow button is still registered for child clicks.
 */
package com.obdeno.story.mvp.v.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.AnchorItem;
import com.obdeno.story.mvp.m.HistoryItem;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;

import java.util.List;

/**
 * Grid cells of the anchor and video lists: videos (2193: cover, title) and anchors (26775:
 * avatar, name and the follow button, reported as a child click). Row clicks are the screens' own.
 */
public class AnchorAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * An entry reporting one of these ids must be of the matching wrapper class, since convert
     * casts without checking.
     */
    public static final int TYPE_VIDEO = 2193;
    public static final int TYPE_ANCHOR = 26775;

    public AnchorAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_VIDEO, R.layout.vh_video_cell);
        addItemType(TYPE_ANCHOR, R.layout.vh_anchor_cell);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_VIDEO:
                VideoInfoReturn.Video video = ((HistoryItem) item).getVideo();
                if (video != null) {
                    setImage((SimpleDraweeView) helper.getView(R.id.video_cover), video.getCoverUrl());
                    helper.setText(R.id.video_title, video.getTitle() == null ? "" : video.getTitle());
                }
                break;
            case TYPE_ANCHOR:
                AnchorInfo anchor = ((AnchorItem) item).getInfo();
                if (anchor != null) {
                    setImage((SimpleDraweeView) helper.getView(R.id.anchor_avatar), anchor.getAvatarUrl());
                    helper.setText(R.id.anchor_name, anchor.getUserNick() == null ? "" : anchor.getUserNick());
                    // Only isFollow equal to 1 shows the followed text; 0 or any other value shows
                    // the follow prompt.
                    helper.setText(R.id.itemIndexAnchorAttentionTv, anchor.getIsFollow() == 1 ? "已关注" : "关注");
                }
                // Registered even when the anchor is null, so a follow tap reaches the
                // item-child-click listener for every anchor cell.
                helper.addOnClickListener(R.id.itemIndexAnchorAttentionTv);
                break;
            default:
                break;
        }
    }

    private static void setImage(SimpleDraweeView view, String url) {
        // A null or empty URL is passed as null, which clears the drawee so a recycled cell does
        // not keep its old picture.
        view.setImageURI(TextUtils.isEmpty(url) ? null : url);
    }
}
