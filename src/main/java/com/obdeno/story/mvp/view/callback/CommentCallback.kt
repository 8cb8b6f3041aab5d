package com.obdeno.story.mvp.view.callback

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Receives a page of comments (or an error) from AlbumDetailPresenter. The presenter reports
 * through showComments and showError; the screens take the page as onCommentsLoaded (all
 * comments) or onDataLoaded (a detail tab), so showComments hands it to both.
 */
interface CommentCallback {
    fun onError(code: String, msg: String)

    fun onCommentsLoaded(list: MutableList<MultiItemEntity>, count: Int) {}

    fun onDataLoaded(list: MutableList<MultiItemEntity>, totalCount: Int) {}

    fun showComments(list: MutableList<MultiItemEntity>, total: Int) {
        onCommentsLoaded(list, total)
        onDataLoaded(list, total)
    }

    fun showError(code: String, msg: String) = onError(code, msg)
}
