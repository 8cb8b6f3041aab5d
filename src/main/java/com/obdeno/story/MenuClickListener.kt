/*
 * Receives the chosen entry from the slide menu for one comment. Type 1 asks the presenter to
 * delete that comment by its id and row position; other types are ignored.
 */
package com.obdeno.story

import com.obdeno.story.view.SlideDelCommentBottomPopup

class MenuClickListener : SlideDelCommentBottomPopup.SlideMenuBottomPopupListener {
    private val activity: VideoDetailActivity
    private val commentId: String
    private val position: Int

    internal constructor(activity: VideoDetailActivity, commentId: String, position: Int) {
        this.activity = activity
        this.commentId = commentId
        this.position = position
    }

    override fun onClickMenu(type: Int) {
        if (type == 1) {
            activity.getPresenter().deleteComment(commentId, position)
        }
    }
}
