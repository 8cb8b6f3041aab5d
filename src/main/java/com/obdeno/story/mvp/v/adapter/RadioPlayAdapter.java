/*
 * Builds the radio play screen's rows from a mixed list whose view type is chosen by each item's
 * class rather than by a type field. getDefItemViewType maps the class to a type number,
 * onCreateDefViewHolder inflates the layout for that number, and convert checks the class again to
 * fill the views and register the child clicks that the screen answers. Items of any other class
 * fall back to the no-comment placeholder.
 */
package com.obdeno.story.mvp.v.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem;
import com.obdeno.story.mvp.m.item.CommentCountItemData;
import com.obdeno.story.mvp.m.item.CommentItemData;
import com.obdeno.story.mvp.m.item.PlayFooterItem;
import com.obdeno.story.mvp.m.item.PraiseItemData;
import com.obdeno.story.mvp.m.item.RadioHeaderItem;
import com.obdeno.story.view.PlayStoryView;
import com.jalmerio.story.R;

import java.util.List;

/**
 * Rows of the radio play screen, typed by their class with the story player's numbering:
 * 0 comment, 2 radio header (player), 4 praise list, 5 comment count, 6 load error footer,
 * 7 no comments.
 */
public class RadioPlayAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Values 1 and 3 are not used by this adapter.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_PRAISE = 4;
    public static final int TYPE_COMMENT_COUNT = 5;
    public static final int TYPE_FOOTER = 6;
    public static final int TYPE_NO_COMMENT = 7;

    /**
     * The five like-avatar slots of the praise row, filled in order from the start of the praise
     * list.
     */
    private static final int[] LIKE_AVATARS = {R.id.fpvLike0, R.id.fpvLike1, R.id.fpvLike2, R.id.fpvLike3, R.id.fpvLike4};

    public RadioPlayAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The class checks are tried in order; an item matching none of the listed classes gets
        // TYPE_NO_COMMENT, so its row is the empty placeholder.
        MultiItemEntity item = mData.get(position);
        if (item instanceof CommentItemData) {
            return TYPE_COMMENT;
        } else if (item instanceof RadioHeaderItem) {
            return TYPE_HEADER;
        } else if (item instanceof PraiseItemData) {
            return TYPE_PRAISE;
        } else if (item instanceof CommentCountItemData) {
            return TYPE_COMMENT_COUNT;
        } else if (item instanceof PlayFooterItem) {
            return TYPE_FOOTER;
        }
        return TYPE_NO_COMMENT;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case TYPE_COMMENT:
                layoutId = R.layout.story_play_item_comment;
                break;
            case TYPE_HEADER:
                layoutId = R.layout.radio_play_item_audio;
                break;
            case TYPE_PRAISE:
                layoutId = R.layout.story_play_item_likes;
                break;
            case TYPE_COMMENT_COUNT:
                layoutId = R.layout.story_play_item_comment_lab;
                break;
            case TYPE_FOOTER:
                layoutId = R.layout.story_play_item_error;
                break;
            // TYPE_NO_COMMENT and any unknown type both use the empty layout.
            default:
                layoutId = R.layout.story_play_item_empty;
                break;
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof CommentItemData) {
            // The click ids are registered before the null check, so the more button, name and
            // avatar stay clickable even when the row has no comment to show.
            helper.addOnClickListener(R.id.moreBtn, R.id.tvName, R.id.fpvHeard);
            CommentItem comment = ((CommentItemData) item).getComment();
            if (comment != null) {
                helper.setText(R.id.tvName, StringUtil.nullToEmpty(comment.getUserNick()));
                helper.setText(R.id.tvTime, StringUtil.nullToEmpty(comment.getTime()));
                helper.setText(R.id.tvDesc, StringUtil.nullToEmpty(comment.getComment()));
                ((SimpleDraweeView) helper.getView(R.id.fpvHeard)).setImageURI(comment.getAvatarUrl());
            }
        } else if (item instanceof RadioHeaderItem) {
            RadioHeaderItem header = (RadioHeaderItem) item;
            helper.addOnClickListener(R.id.ivRecord);
            PlayStoryView playStoryView = helper.getView(R.id.playStoryView);
            playStoryView.setIsRadio(true);
            // The header's audio is cast to StoryAudioInfo; a header holding another audio type
            // fails here with a ClassCastException.
            playStoryView.setRadioData(header.getRadio(), (StoryAudioInfo) header.getAudio(), true);
            // On failure only the name line is overwritten, after setRadioData has run.
            if (header.isFailed()) {
                helper.setText(R.id.tvStoryName0, "加载失败");
            }
        } else if (item instanceof PraiseItemData) {
            PraiseItemData praise = (PraiseItemData) item;
            helper.addOnClickListener(R.id.ivLikeItem, R.id.llLikeList0);
            helper.setImageResource(R.id.ivLikeItem,
                    praise.isPraised() ? R.mipmap.like_buttom_yellow_icon : R.mipmap.like_buttom_gray_icon);
            GetRadioPraiseListReturn list = praise.getRadioPraiseList();
            // With no praise list the total reads 0.
            helper.setText(R.id.tvLikeTotal, (list != null ? list.getTotal() : 0) + "人赞过");
            // Example: a list of three praisers shows slots 0 to 2 and hides slots 3 and 4; a null
            // list or a null inner list hides all five, and praisers past the fifth are not shown.
            for (int i = 0; i < LIKE_AVATARS.length; i++) {
                SimpleDraweeView view = helper.getView(LIKE_AVATARS[i]);
                if (list != null && list.getList() != null && i < list.getList().size()) {
                    view.setVisibility(View.VISIBLE);
                    view.setImageURI(list.getList().get(i).getAvatarUrl());
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } else if (item instanceof CommentCountItemData) {
            // The count comes straight from the item, so a count of 12 gives the label ending in
            // "(12)".
            helper.setText(R.id.tvCommentLab, "评论 (" + ((CommentCountItemData) item).getCount() + ")");
        } else if (item instanceof PlayFooterItem) {
            // Only llButton is registered as a child click; what a reload does is left to the
            // screen's handler.
            helper.addOnClickListener(R.id.llButton);
            helper.setText(R.id.tvErrorMsg, "加载失败");
            helper.setText(R.id.tvButton, "重新加载");
        }
    }
}
