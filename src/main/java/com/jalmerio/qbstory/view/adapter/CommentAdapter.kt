/*
 * Binds a list made of one header entity and comment beans. The constructor ties each view type to
 * a layout, and convert chooses the binding by the holder's view type, then casts the item to the
 * class that belongs to that type. Taps on the header's story area and on a comment's praise area
 * are registered as child clicks, so the screen's child-click listener receives them and tells
 * them apart by view id.
 */
package com.jalmerio.qbstory.view.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.qbstory.model.data.ret.AlbumCommentBean
import com.jalmerio.story.R

/**
 * The all-comments list: a header (the story's cover, title and comment count; tapping it goes
 * back to the story) and the comments, each with its praise button.
 */
class CommentAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        addItemType(TYPE_COMMENT, R.layout.comment_item)
        addItemType(TYPE_HEADER, R.layout.vh_all_comment_head)
    }

    /** The header row's data. */
    class AllCommentData : MultiItemEntity {
        var count = 0
        var cover = ""
        var title = ""

        override fun getItemType(): Int = TYPE_HEADER
    }

    /**
     * A TYPE_HEADER item must be an AllCommentData and a TYPE_COMMENT item an AlbumCommentBean, or
     * the cast throws; an item of any other type gets no binding here.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_HEADER -> {
                val header = item as AllCommentData
                helper.addOnClickListener(R.id.ll_all_story)
                helper.setText(R.id.tv_all_comment_title, header.title)
                // A count of 12 shows as 全部留言(12); the header shows the count it was given and
                // does not count the rows itself.
                helper.setText(R.id.tv_all_comment_count, "全部留言(${header.count})")
                helper.getView<SimpleDraweeView>(R.id.sdv_all_comment_cover).setImageURI(header.cover)
            }
            TYPE_COMMENT -> {
                val comment = item as AlbumCommentBean
                helper.addOnClickListener(R.id.ll_comment_praise)
                helper.setText(R.id.tvName, comment.userNick)
                helper.setText(R.id.tvDesc, comment.comment)
                helper.setText(R.id.tvTime, comment.time)
                helper.setText(R.id.tv_praise_count, "" + comment.praiseCount)
                // Only isPraise == 1 shows the praised icon; 0 or any other value shows the plain
                // one.
                helper.setImageResource(R.id.iv_is_praise, if (comment.isPraise == 1) R.mipmap.ic_comment_praised else R.mipmap.ic_comment_praise)
                helper.getView<SimpleDraweeView>(R.id.fpvHeard).setImageURI(comment.avatarUrl)
            }
        }
    }

    companion object {
        /** The comments' own type (AlbumCommentBean's default, as on the story detail list). */
        val TYPE_COMMENT = StoryDetailAdapter.getCommentType()
        /**
         * Must stay different from TYPE_COMMENT, since both types map to layouts in the same
         * adapter.
         */
        const val TYPE_HEADER = 0x301
    }
}
