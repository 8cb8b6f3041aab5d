/*
 * Binds the player screen's rows. The constructor ties each of the eight type ids to a layout,
 * while convert picks its binding from the item's class with is-checks rather than from the view
 * type. Buttons are registered as child clicks, so the screen's child-click listener gets them and
 * dispatches by view id. Nullable parts of an item hide their views or fall back to empty text,
 * zero or a default message. An item of any other class keeps its layout as inflated.
 */
package com.jalmerio.qbstory.view.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.model.data.storyplay.ItemAnchorData
import com.jalmerio.qbstory.model.data.storyplay.ItemAudioInfoData
import com.jalmerio.qbstory.model.data.storyplay.ItemCommentData
import com.jalmerio.qbstory.model.data.storyplay.ItemCommentLabData
import com.jalmerio.qbstory.model.data.storyplay.ItemErrorData
import com.jalmerio.qbstory.model.data.storyplay.ItemLikelistData
import com.jalmerio.qbstory.model.data.storyplay.ItemStoryDescData
import com.jalmerio.qbstory.view.widget.PlayStoryView
import com.jalmerio.story.R

/**
 * Rows of the story player: 0 comment, 1 anchor and album, 2 player, 3 story text, 4 praise list,
 * 5 comment title, 6 load error, 7 no comments. The view type is the item's own getItemType.
 */
class StoryPlayAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.story_play_item_comment)
        addItemType(1, R.layout.story_play_item_anchor)
        addItemType(2, R.layout.story_play_item_audio)
        addItemType(3, R.layout.story_play_item_desc)
        addItemType(4, R.layout.story_play_item_likes)
        addItemType(5, R.layout.story_play_item_comment_lab)
        addItemType(6, R.layout.story_play_item_error)
        addItemType(7, R.layout.story_play_item_empty)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is ItemCommentData -> {
                // Registered before the null check, so the more button, name and avatar stay
                // clickable even when the comment is missing and nothing else is bound.
                helper.addOnClickListener(R.id.moreBtn, R.id.tvName, R.id.fpvHeard)
                val comment = item.commentItem ?: return
                helper.setText(R.id.tvName, StringUtil.nullToEmpty(comment.userNick))
                helper.setText(R.id.tvTime, StringUtil.nullToEmpty(comment.time))
                helper.setText(R.id.tvDesc, StringUtil.nullToEmpty(comment.comment))
                helper.getView<SimpleDraweeView>(R.id.fpvHeard).setImageURI(comment.avatarUrl)
            }
            is ItemAnchorData -> {
                helper.addOnClickListener(R.id.llFollowButton, R.id.llSpecialButton, R.id.llFollow)
                val anchor = item.anchorBean
                // The follow area shows only when there is an anchor; with none it is gone and its
                // texts are left untouched.
                helper.setGone(R.id.llFollow, anchor != null)
                if (anchor != null) {
                    helper.setText(R.id.tvAnchorName, StringUtil.nullToEmpty(anchor.userNick))
                    helper.setText(R.id.tvListenerNum, StringUtil.nullToEmpty(anchor.listenerNum))
                    // Only isFollow == 1 reads as followed.
                    helper.setText(R.id.tvFollow, if (anchor.isFollow == 1) "已关注" else "+关注")
                    helper.getView<SimpleDraweeView>(R.id.fpvAnchor).setImageURI(anchor.avatarUrl)
                }
                val album = item.albumBean
                // The album button needs a positive albumId, so an album with id 0 hides the
                // button but still has its title set.
                helper.setGone(R.id.llSpecialButton, album != null && album.albumId > 0)
                if (album != null) {
                    helper.setText(R.id.tvSpecialTitle, StringUtil.nullToEmpty(album.title))
                }
            }
            is ItemAudioInfoData -> {
                if (item.storyAudioInfo != null) {
                    helper.getView<PlayStoryView>(R.id.playStoryView).showStory(item.storyAudioInfo, true)
                }
            }
            is ItemStoryDescData -> {
                val story = item.storyBean
                helper.setText(R.id.tvStoryTitle, StringUtil.nullToEmpty(story?.title))
                helper.setText(R.id.tvStoryContent, StringUtil.nullToEmpty(story?.content))
                // A missing story reads as 播放 0; the comment count comes from the item, not from
                // the story.
                helper.setText(R.id.tvPlayCount, "播放 " + (story?.playCount ?: 0) + "  评论 " + item.commentCount)
            }
            is ItemLikelistData -> {
                helper.addOnClickListener(R.id.ivLikeItem, R.id.llLikeList0)
                helper.setImageResource(R.id.ivLikeItem,
                        if (item.isHasPraise) R.mipmap.like_buttom_yellow_icon else R.mipmap.like_buttom_gray_icon)
                val praise = item.getPraiseListReturn
                // The total comes from praise.total, not from the list size, so a total of 40 with
                // five avatars reads 40人赞过.
                helper.setText(R.id.tvLikeTotal, "" + (praise?.total ?: 0) + "人赞过")
                val avatars = intArrayOf(R.id.fpvLike0, R.id.fpvLike1, R.id.fpvLike2, R.id.fpvLike3, R.id.fpvLike4)
                val list = praise?.list
                // Five avatar slots: a list of 3 shows slots 0 to 2 and hides 3 and 4, a list of 8
                // shows only its first five, and a null list hides all of them.
                for (i in avatars.indices) {
                    val view = helper.getView<SimpleDraweeView>(avatars[i])
                    if (list != null && i < list.size) {
                        view.visibility = View.VISIBLE
                        view.setImageURI(list[i].avatarUrl)
                    } else {
                        view.visibility = View.GONE
                    }
                }
            }
            is ItemCommentLabData -> helper.setText(R.id.tvCommentLab, "评论 (" + item.count + ")")
            is ItemErrorData -> {
                helper.addOnClickListener(R.id.llButton)
                // An empty message or button text falls back to 加载失败 and 重新加载, as
                // StringUtil.isEmpty decides.
                helper.setText(R.id.tvErrorMsg, if (StringUtil.isEmpty(item.msg)) "加载失败" else item.msg)
                helper.setText(R.id.tvButton, if (StringUtil.isEmpty(item.buttonTxt)) "重新加载" else item.buttonTxt)
            }
        }
    }
}
