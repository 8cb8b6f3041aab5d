/*
 * Receives the results of the detail view's data calls and applies them to VideoDetailActivity.
 * Video info, comments, coins, likes, follows and favorites each update the activity's state and
 * then its UI, often with a toast. An error either skips to the next video or shows the retry
 * view, depending on whether any video info has been loaded.
 */
package com.obdeno.story

import com.obdeno.common.util.ToastUtil
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn
import com.obdeno.story.mvp.m.apimodel.bean.GetCommentListReturn
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn
import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem
import com.obdeno.story.mvp.v.VideoDetailView

/**
 * View callback that bridges Mvp view events to activity logic.
 */
class VideoDetailViewCallback(private val activity: VideoDetailActivity) : VideoDetailView {

    override fun onLoadStart() {}

    override fun onProgress(index: Int, count: Int) {
        activity.removeCommentAt(index, count)
    }

    override fun onCoinLoaded(coinReturn: GetCoinReturn) {
        val coins = coinReturn.getCoin() + 0
        val myCoin = coinReturn.getMyCoin() + 0
        // The money dialog appears only for a positive coin count; 0 coins shows nothing.
        if (coins > 0) {
            activity.showMoneyDialog(coins.toString(), myCoin.toString())
        }
    }

    override fun onCommentListLoaded(commentsReturn: GetCommentListReturn) {
        val vir = activity.getVideoInfo()
        // The total from the list response overwrites the stored comment count before the count
        // item and the list are redrawn.
        vir?.getVideo()?.setCommentCount(commentsReturn.getTotal())
        activity.updateCommentCountItem()
        activity.onCommentsLoaded(commentsReturn)
    }

    override fun onVideoInfoLoaded(vir: VideoInfoReturn, isRefresh: Boolean) {
        // The old playback and any open dialog are cleared before the new info replaces the old,
        // so the video id and play path below come from the new video.
        PlayerController.stop(activity)
        DialogManager.getInstance().dismiss()
        activity.setVideoInfo(vir)
        activity.setVideoId(activity.getVideoInfo()?.getVideo()?.getVideoId())
        activity.getLoadingManager().showContent()
        activity.setLocalFilePath(activity.getVideoInfo()?.getVideo()?.getPlayUrl())
        // A refresh only redraws the panel states over the current playback. A first load builds
        // the detail items, saves to history, starts playback and then loads the detail data.
        if (isRefresh) {
            activity.refreshPanelStates()
        } else {
            activity.updateVideoInfo2()
            activity.buildDetailItems()
            activity.saveToHistory()
            activity.startPlayback(activity)
            activity.loadVideoDetail()
        }
    }

    override fun onCommentPosted(comment: CommentItem) {
        ToastUtil.show("评论成功")
        var commentCount = activity.getVideoInfo()?.getVideo()?.getCommentCount() as Int
        // The count rises by one locally, so 5 becomes 6, without reloading the comments.
        activity.getVideoInfo()?.getVideo()?.setCommentCount(commentCount + 1)
        activity.insertNewComment(comment)
        activity.refreshVisibleItems()
    }

    override fun onError(errorCode: String, errorMsg: String) {
        // If info is already loaded, the failure skips to the next video; if none is loaded yet,
        // the retry view is shown.
        if (activity.getVideoInfo() != null) {
            VideoDetailActivity.playNextVideo(activity)
        } else {
            activity.getLoadingManager().showRetry()
        }
    }

    override fun onFavoriteChanged(isFavorited: Boolean) {
        // The stored flag is set to 1 when favorited and 0 otherwise, before the button is
        // updated.
        if (isFavorited) {
            ToastUtil.show("收藏成功")
            activity.getVideoInfo()?.getVideo()?.setIsFavorite(1)
        } else {
            ToastUtil.show("取消收藏成功")
            activity.getVideoInfo()?.getVideo()?.setIsFavorite(0)
        }
        activity.updateFavoriteButton(isFavorited)
    }

    override fun onFollowed() {
        ToastUtil.show("关注成功")
        activity.updateFollowState(true)
    }

    override fun onIdle() {}

    override fun onUnfollowed() {
        ToastUtil.show("取消关注成功")
        activity.updateFollowState(false)
    }

    override fun onHold() {}

    override fun onLiked() {
        ToastUtil.show("点赞成功")
        activity.likeVideo()
    }

    override fun onReserved() {}

    override fun onUnliked() {
        ToastUtil.show("取消点赞成功")
        activity.unlikeVideo()
    }

    override fun onReservedTwo() {}

    override fun onReservedThree() {}

    override fun loadMore() {
        activity.pullToRefreshLayout.a(0)
    }

    override fun onReservedFour() {}
}
