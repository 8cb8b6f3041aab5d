/*
 * Each entry's class is checked three times: getDefItemViewType picks a type constant,
 * onCreateDefViewHolder inflates that type's layout, and convert binds the entry's fields. The
 * follow, like and comment views are registered as child clicks, so the base adapter's child-click
 * listener receives them. The category row builds its own horizontal strip instead and reports a
 * chosen video through the VideoNextListener. The selection index is stored in the category entry,
 * so a rebind keeps it.
 */
package com.obdeno.story.mvp.v.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.story.R;
import com.obdeno.story.mvp.m.apimodel.bean.GetPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem;
import com.obdeno.story.mvp.m.apimodel.pojo.PraiseItem;
import com.obdeno.story.mvp.m.apimodel.video.ItemVideoCateData;
import com.obdeno.story.mvp.m.apimodel.video.ItemVideoDescData;
import com.obdeno.story.mvp.m.item.AnchorItemData;
import com.obdeno.story.mvp.m.item.CommentCountItemData;
import com.obdeno.story.mvp.m.item.CommentItemData;
import com.obdeno.story.mvp.m.item.NoCommentItemData;
import com.obdeno.story.mvp.m.item.PraiseItemData;

import java.util.List;

/**
 * Rows of the video detail screen, typed by their class (the rows' own item types overlap):
 * description, anchor, the category's videos, praise, comment count, comments, "no comments".
 * Comment rows are TYPE_COMMENT (5) and report child clicks on their text; a tap on a video of
 * the category row goes to the VideoNextListener.
 */
public class DetailAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_DESC = 0;
    public static final int TYPE_ANCHOR = 1;
    public static final int TYPE_CATE = 2;
    public static final int TYPE_PRAISE = 3;
    public static final int TYPE_COMMENT_COUNT = 4;
    public static final int TYPE_COMMENT = 5;
    public static final int TYPE_NO_COMMENT = 6;

    /**
     * Read only when a category video is tapped, not when the row is bound, so it may be set after
     * the rows appear; while it is null a tap only updates the stored selection.
     */
    private VideoNextListener videoNextListener;

    public DetailAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    public void setVideoNextListener(VideoNextListener listener) {
        this.videoNextListener = listener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // mData is the base adapter's list. Any entry that matches none of these classes falls
        // through to TYPE_NO_COMMENT, including NoCommentItemData.
        MultiItemEntity item = mData.get(position);
        if (item instanceof ItemVideoDescData) {
            return TYPE_DESC;
        } else if (item instanceof AnchorItemData) {
            return TYPE_ANCHOR;
        } else if (item instanceof ItemVideoCateData) {
            return TYPE_CATE;
        } else if (item instanceof PraiseItemData) {
            return TYPE_PRAISE;
        } else if (item instanceof CommentCountItemData) {
            return TYPE_COMMENT_COUNT;
        } else if (item instanceof CommentItemData) {
            return TYPE_COMMENT;
        }
        return TYPE_NO_COMMENT;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The default branch covers TYPE_NO_COMMENT and any other value, so every view type gets a
        // holder.
        switch (viewType) {
            case TYPE_DESC:
                layoutId = R.layout.item_video_detail_desc;
                break;
            case TYPE_ANCHOR:
                layoutId = R.layout.item_video_detail_anchor;
                break;
            case TYPE_CATE:
                layoutId = R.layout.item_video_detail_cate;
                break;
            case TYPE_PRAISE:
                layoutId = R.layout.item_video_detail_praise;
                break;
            case TYPE_COMMENT_COUNT:
                layoutId = R.layout.item_video_detail_comment_count;
                break;
            case TYPE_COMMENT:
                layoutId = R.layout.item_video_detail_comment;
                break;
            default:
                layoutId = R.layout.item_video_detail_no_comment;
                break;
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Binding keys on the entry's class again rather than on the holder's view type; a
        // NoCommentItemData entry matches no branch, and its layout stays as inflated.
        if (item instanceof ItemVideoDescData) {
            ItemVideoDescData desc = (ItemVideoDescData) item;
            helper.setText(R.id.tvVideoTitle, desc.getTitle());
            // Both counts share one line; for example, play count 120 and comment count 8 give "播放
            // 120  评论 8".
            helper.setText(R.id.tvVideoPlayCount, "播放 " + desc.getPlayCount() + "  评论 " + desc.getCommentCount());
            helper.setText(R.id.tvVideoContent, desc.getContent());
        } else if (item instanceof AnchorItemData) {
            PlayStoryReturn.Anchor anchor = ((AnchorItemData) item).getAnchor();
            if (anchor != null) {
                ((SimpleDraweeView) helper.getView(R.id.fpvAnchor)).setImageURI(anchor.getAvatarUrl());
                helper.setText(R.id.tvAnchorName, anchor.getUserNick());
                helper.setText(R.id.tvListenerNum, anchor.getListenerNum() + " 粉丝");
                // An isFollow of 1 shows the followed label; any other value shows the follow
                // prompt.
                helper.setText(R.id.llFollowButton, anchor.getIsFollow() == 1 ? "已关注" : "关注");
            }
            // The button and the layout around it both report as child clicks, so the screen's
            // child-click listener must tell them apart by view id.
            helper.addOnClickListener(R.id.llFollowButton, R.id.llFollow);
        } else if (item instanceof ItemVideoCateData) {
            bindCate(helper, (ItemVideoCateData) item);
        } else if (item instanceof PraiseItemData) {
            PraiseItemData praise = (PraiseItemData) item;
            helper.setImageResource(R.id.ivLikeItem,
                    praise.isPraised() ? R.mipmap.like_buttom_yellow_icon : R.mipmap.like_buttom_gray_icon);
            GetPraiseListReturn list = praise.getVideoPraiseList();
            StringBuilder names = new StringBuilder();
            // total is the list's own total, not the number of names, so it can exceed the names
            // shown; with no list the row reads "0人赞过".
            int total = 0;
            if (list != null) {
                total = list.getTotal();
                if (list.getList() != null) {
                    for (PraiseItem user : list.getList()) {
                        if (names.length() > 0) {
                            names.append("、");
                        }
                        names.append(user.getUserNick());
                    }
                }
            }
            // For example, total 12 with users A and B shows "12人赞过  A、B"; the separator goes only
            // between names.
            helper.setText(R.id.tvPraiseUsers, total + "人赞过  " + names);
            helper.addOnClickListener(R.id.ivLikeItem);
        } else if (item instanceof CommentCountItemData) {
            helper.setText(R.id.tvCommentTotal, "评论(" + ((CommentCountItemData) item).getCount() + ")");
        } else if (item instanceof CommentItemData) {
            CommentItem comment = ((CommentItemData) item).getComment();
            if (comment != null) {
                ((SimpleDraweeView) helper.getView(R.id.fpvHeard)).setImageURI(comment.getAvatarUrl());
                helper.setText(R.id.tvName, comment.getUserNick());
                helper.setText(R.id.tvCommentContent, comment.getComment());
                helper.setText(R.id.tvCommentTime, comment.getTime());
            }
            // The whole comment layout reports as a child click, even when the comment is null.
            helper.addOnClickListener(R.id.llCommentItem);
        }
    }

    private void bindCate(BaseViewHolder helper, final ItemVideoCateData cate) {
        // For example, a category named Songs with 30 videos shows "Songs（共30个）".
        helper.setText(R.id.tvCateName, cate.getCateName() + "（共" + cate.getCateCount() + "个）");
        RecyclerView recyclerView = helper.getView(R.id.rvCateVideo);
        // A new strip adapter is built on every bind from the entry's list and stored selection,
        // so rebinding after a tap highlights the new choice.
        FullscreenAdapter adapter = new FullscreenAdapter(cate.getList(), cate.getSelectPosition());
        // A recycled row keeps its layout manager, so one is created only the first time this
        // RecyclerView is bound.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(cate.getSelectPosition());
        // Clearing first stops a recycled row from stacking attach listeners, each of which would
        // install a click handler holding an older category entry.
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecyclerView.ViewHolder holder = ((RecyclerView) v.getParent()).getChildViewHolder(v);
                        int position = holder.getAdapterPosition();
                        // getAdapterPosition gives -1 while the strip's data is changing, and the
                        // list may be null or shorter than the position; such taps are dropped.
                        if (position < 0 || cate.getList() == null || position >= cate.getList().size()) {
                            return;
                        }
                        // The choice is stored in the entry, where the next bindCate reads it. The
                        // listener gets the index and the video id as text; for example, index 3
                        // with id 4512 gives "4512".
                        cate.setSelectPosition(position);
                        if (videoNextListener != null) {
                            videoNextListener.onVideoSelected(position,
                                    String.valueOf(cate.getList().get(position).getVideoId()));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }
}
