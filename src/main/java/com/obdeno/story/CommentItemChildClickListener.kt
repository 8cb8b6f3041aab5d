/*
 * Routes clicks inside the video detail list to VideoDetailActivity, branching first on the
 * adapter's view type and then on the clicked child's id. Type 1 rows carry ItemAnchorData, type 0
 * rows ItemCommentData, type 4 rows the like controls for the current video, and type 3 rows the
 * comment count. Network actions go through the activity's presenter. Actions that need a
 * signed-in user open the login screen first and stop there.
 */
package com.obdeno.story

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.story.mvp.m.UserAccount
import com.jalmerio.qbstory.model.data.storyplay.ItemAnchorData
import com.jalmerio.qbstory.model.data.storyplay.ItemCommentData
import com.jalmerio.qbstory.model.data.storyplay.ItemErrorData
import com.obdeno.story.mvp.v.AnchorDetailActivity
import com.obdeno.story.mvp.v.LikeListActivity
import com.obdeno.story.mvp.v.LoginActivity
import com.obdeno.story.mvp.v.SpecialExtActivity
import com.jalmerio.story.R

class CommentItemChildClickListener : OnItemClickListener {
    private val activity: VideoDetailActivity

    internal constructor(activity: VideoDetailActivity) {
        this.activity = activity
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The getItem casts below depend on each view type number matching its data class; a
        // mismatch throws ClassCastException.
        when (adapter.getItemViewType(position)) {
            1 -> {
                val anchorItem = adapter.getItem(position) as ItemAnchorData
                if (view.id == R.id.llFollowButton) {
                    if (!LoginHelper.isLogin()) {
                        LoginActivity.open(activity)
                        return
                    }
                    if (anchorItem.getAnchor() != null) {
                        // getIsFollow() == 1 selects cancelFollow, anything else selects follow,
                        // so the same button toggles the state.
                        if (anchorItem.getAnchor().getIsFollow() == 1) {
                            activity.getPresenter().cancelFollow(anchorItem.getAnchor().getUserId().toString())
                        } else {
                            activity.getPresenter().follow(anchorItem.getAnchor().getUserId().toString())
                        }
                    }
                } else if (view.id == R.id.llSpecialButton) {
                    // An album id of 0 or below counts as no album, and nothing opens.
                    if (anchorItem.getAlbum() != null && anchorItem.getAlbum().getAlbumId() > 0) {
                        SpecialExtActivity.launch(activity, anchorItem.getAlbum().getAlbumId())
                    }
                } else if (view.id == R.id.llFollow && anchorItem.getAnchor() != null) {
                    AnchorDetailActivity.launch(activity, anchorItem.getAnchor().getUserId())
                }
            }
            0 -> {
                val bean = adapter.getItem(position) as ItemCommentData
                if (view.id == R.id.moreBtn) {
                }
                if (view.id == R.id.tvName || view.id == R.id.fpvHeard) {
                    // Tapping another user's name or avatar opens their anchor page; tapping your
                    // own opens the menu for that comment instead.
                    if (UserAccount.getUserId() != bean.getComment().getUserId()) {
                        AnchorDetailActivity.launch(activity, bean.getComment().getUserId())
                    } else {
                        activity.showCommentMenu(bean.getComment().getCommentId().toString() + "", position)
                    }
                }
            }
            4 -> {
                if (view.id == R.id.ivLikeItem) {
                    if (!LoginHelper.isLogin()) {
                        LoginActivity.launch(activity)
                        return
                    }
                    val videoInfo = activity.getVideoInfo()
                    // If the video info or its video is null, the click counts as not liked and
                    // sends like.
                    if (null != videoInfo && null != videoInfo.getVideo() && videoInfo.getVideo().getIsLike() == 1) {
                        // The !! on getVideoId() throws if no video id is set.
                        activity.getPresenter().cancelLike(activity.getVideoId()!!)
                    } else {
                        activity.getPresenter().like(activity.getVideoId()!!)
                    }
                } else if (view.id == R.id.llLikeList0) {
                    LikeListActivity.launch(activity, activity.getVideoId(), 2)
                }
            }
            6 -> {
                val errorItem = adapter.getItem(position) as ItemErrorData
                if (view.id == R.id.llButton) {
                    if (errorItem.getType() == 0) {
                    }
                }
            }
            3 -> {
                // The comment count icon and the time length text both trigger the same handler.
                if (view.id == R.id.commentCountIcon || view.id == R.id.tvTimeLength) {
                    activity.onCommentCountClick()
                }
            }
            else -> {
            }
        }
    }

    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only comment rows (type 0) react to a plain item click; other types do nothing.
        when (adapter.getItemViewType(position)) {
            0 -> {
                val bean = adapter.getItem(position) as ItemCommentData
                // Unlike the child-click path, a tap on someone else's comment does nothing here.
                if (UserAccount.getUserId() == bean.getComment().getUserId()) {
                    activity.showCommentMenu(bean.getComment().getCommentId().toString() + "", position)
                }
            }
        }
    }
}
