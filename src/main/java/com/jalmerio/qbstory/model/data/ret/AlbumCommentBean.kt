/*
 * A user's comment on an album, with praise state and author details, usable both as an API reply
 * and as a comment-list row.
 */
package com.jalmerio.qbstory.model.data.ret

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn
import com.jalmerio.qbstory.view.adapter.CommentStoryAdapter

class AlbumCommentBean : APIReturn(),MultiItemEntity {

    var CommentId: Int = 0
    var IsPraise: Int = 0
    var PraiseCount: Int = 0
    var UserId: Int = 0
    var UserNick: String = ""
    var AvatarUrl: String = ""
    var Content: String = ""
    var CreateTime: String = ""
    // 评论
    var Comment:String=""
    var Time:String=""
    /**
     * Starts as the plain-comment type; reassign it to render the row differently.
     */
    var TtemType = CommentStoryAdapter.TYPES.getTypeCommentPlain()
    override fun getItemType(): Int = TtemType
}
