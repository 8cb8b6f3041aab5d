package com.obdeno.story.mvp.v

import com.obdeno.story.mvp.m.apimodel.bean.GetCommentListReturn
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn
import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem

/**
 * What VideoDetailPresenter reports to the video detail screen.
 */
interface VideoDetailView {
    /** isRefresh: only praise, favorite and follow state are redrawn. */
    fun onVideoInfo(info: VideoInfoReturn, isRefresh: Boolean)

    fun onVideoInfoFail()

    fun onPraiseAdded()

    fun onPraiseCanceled()

    fun onFavoriteChanged(isFavorite: Boolean)

    fun onCommentList(result: GetCommentListReturn)

    fun onCommentAdded(comment: CommentItem)

    fun onCommentDeleted(position: Int, commentId: Int)

    fun onFollowChanged(isFollow: Boolean)

    fun onShowMoney(title: String, content: String)

    fun onMessage(message: String)
}
