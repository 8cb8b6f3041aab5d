/*
 * Each public method sends one request through ApiReqModel with its own callback and turns each
 * outcome into at most one view call. The presenter keeps no state beyond the view and the fixed
 * comment page size. Answers are mostly passed on as received, with fixed fallback messages when
 * the server sends none. The praise and favourite toggles each share a private helper that picks
 * the view method from a captured flag. Follow changes also post an event, and the download
 * fetches the video info again before queuing.
 */
package com.obdeno.story.mvp.presenter

import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.model.download.StoryDownloadManager
import com.obdeno.common.util.JsonUtil
import com.obdeno.story.api.ApiCallback
import com.obdeno.story.api.request.param.IntParam
import com.obdeno.story.api.request.param.StringParam
import com.obdeno.story.mvp.m.UserAccount
import com.obdeno.story.mvp.m.apimodel.ApiReqModel
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.obdeno.common.util.IdUtil
import com.obdeno.story.mvp.m.apimodel.bean.AddAttentionParam
import com.obdeno.story.mvp.m.apimodel.bean.AddFavoriteParam
import com.obdeno.story.mvp.m.apimodel.bean.AddVideoCommentParam
import com.obdeno.story.mvp.m.apimodel.bean.DelCommentParam
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn
import com.obdeno.story.mvp.m.apimodel.bean.GetCommentListReturn
import com.obdeno.story.mvp.m.apimodel.bean.GetShareCoinParam
import com.obdeno.story.mvp.m.apimodel.bean.GetVideoCommentListParam
import com.obdeno.story.mvp.m.apimodel.bean.RemoveAttAnchorParam
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoParams
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn
import com.obdeno.story.mvp.m.apimodel.bean.VideoPraiseParam
import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem
import com.obdeno.story.mvp.v.VideoDetailView
import de.greenrobot.event.EventBus

/**
 * Requests of the video detail screen: video info, praise, favorite, comments, the share reward and
 * the download. Every outcome goes to the view; failures as onMessage (or onVideoInfoFail for a
 * full load).
 */
class VideoDetailPresenter(private val view: VideoDetailView) {

    /**
     * isRefresh: after a purchase, only the state parts are redrawn. showLoading is the caller's
     * loading view; a failed load then shows the retry view, otherwise only the message.
     */
    fun getVideoInfo(videoId: String, isRefresh: Boolean, showLoading: Boolean) {
        val param = VideoInfoParams()
        param.setVideo_id(IntParam(videoId))
        ApiReqModel.video_video_getVideoInfo(param, object : ApiCallback<VideoInfoReturn>(false) {
            override fun success(result: VideoInfoReturn?) {
                if (result == null) {
                    // A null answer is routed through error with a blank code, so it follows the
                    // same showLoading split as a real failure.
                    error("", "视频信息获取失败")
                    return
                }
                view.onVideoInfo(result, isRefresh)
            }

            // With showLoading set, the retry view replaces the message. retryVideoInfo passes
            // true, so a failed retry shows the retry view again.
            override fun error(code: String?, msg: String?) {
                if (showLoading) {
                    view.onVideoInfoFail()
                } else {
                    view.onMessage(msg ?: "视频信息获取失败")
                }
            }
        })
    }

    /** The retry view asks again with its loading view. */
    fun retryVideoInfo(videoId: String) {
        // isRefresh is false because a retry is a full load, not a redraw of the state parts.
        getVideoInfo(videoId, false, true)
    }

    fun addPraise(videoId: String) {
        praise(videoId, "Video/VideoPraise/praise", true)
    }

    fun cancelPraise(videoId: String) {
        praise(videoId, "Video/VideoPraise/cancelPraise", false)
    }

    /**
     * One request type serves both directions. The service path set on the param picks praise or
     * cancel, and add picks the view method on success.
     */
    private fun praise(videoId: String, service: String, add: Boolean) {
        val param = VideoPraiseParam()
        param.setApiService(service)
        param.setVideo_id(StringParam(videoId))
        ApiReqModel.video_videoPraise(param, object : ApiCallback<Void>(false) {
            override fun success(result: Void?) {
                if (add) view.onPraiseAdded() else view.onPraiseCanceled()
            }

            override fun error(code: String?, msg: String?) {
                view.onMessage(msg ?: "操作失败")
            }
        })
    }

    fun addFavorite(videoId: String) {
        val param = AddFavoriteParam()
        param.setItemid(StringParam(videoId))
        // The item type comes from Constant.ItemType.VIDEO, unlike the literal type codes the
        // story and album presenters send.
        param.setType(StringParam(Constant.ItemType.VIDEO.type.toString()))
        ApiReqModel.common_favorite_add(null, param, favoriteCallback(true))
    }

    fun cancelFavorite(videoId: String) {
        val param = RemoveFavoriteParam()
        param.setItemid(StringParam(videoId))
        param.setType(StringParam(Constant.ItemType.VIDEO.type.toString()))
        ApiReqModel.common_favorite_remove(null, param, favoriteCallback(false))
    }

    /**
     * isFavorite is the state that was asked for, and it is reported only once the request
     * succeeds. A failure shows only a message and leaves the favourite state as the view had it.
     */
    private fun favoriteCallback(isFavorite: Boolean) = object : ApiCallback<Void>(false) {
        override fun success(result: Void?) {
            view.onFavoriteChanged(isFavorite)
        }

        override fun error(code: String?, msg: String?) {
            view.onMessage(msg ?: "操作失败")
        }
    }

    /**
     * Following and unfollowing the video's anchor also tell other screens (AddAttentionEvent).
     */
    fun follow(anchorId: String) {
        val param = AddAttentionParam()
        param.setAid(StringParam(anchorId))
        ApiReqModel.anchor_follow_addFollow(param, followCallback(anchorId, true))
    }

    fun cancelFollow(anchorId: String) {
        val param = RemoveAttAnchorParam()
        param.setAid(StringParam(anchorId))
        ApiReqModel.anchor_follow_delFollow(param, followCallback(anchorId, false))
    }

    private fun followCallback(anchorId: String, isFollow: Boolean) = object : ApiCallback<Void>(false) {
        override fun success(result: Void?) {
            // The event goes out before the view is told. It carries the id as read by
            // IdUtil.parseId and the new follow state.
            EventBus.getDefault().post(AddAttentionEvent(IdUtil.parseId(anchorId), isFollow))
            view.onFollowChanged(isFollow)
        }

        override fun error(code: String?, msg: String?) {
            view.onMessage(msg ?: "操作失败")
        }
    }

    /**
     * The server answers the new comment's id; the row is built from it, the text and the current
     * user.
     */
    fun addComment(videoId: String, content: String) {
        val param = AddVideoCommentParam()
        param.setVideo_id(StringParam(videoId))
        param.setComment(StringParam(content))
        ApiReqModel.video_videoComment_add(param, object : ApiCallback<String>(false) {
            override fun success(result: String?) {
                val comment = CommentItem()
                // The answer is the new id as text. Blanks around it are trimmed, so " 123 "
                // becomes 123, and a missing or non-numeric answer gives id 0.
                comment.setCommentId(result?.trim()?.toIntOrNull() ?: 0)
                comment.setComment(content)
                // Author fields come from UserAccount, so the new row can be shown at once without
                // reloading the list.
                comment.setUserId(UserAccount.getUserId())
                comment.setUserNick(UserAccount.getUserNick())
                comment.setAvatarUrl(UserAccount.getAvatarUrl())
                // The time is a fixed relative label rather than a timestamp.
                comment.setTime("刚刚")
                view.onCommentAdded(comment)
            }

            override fun error(code: String?, msg: String?) {
                view.onMessage(msg ?: "评论失败")
            }
        })
    }

    /** offset: the number of comments already shown. */
    fun getCommentList(videoId: String, offset: Int) {
        val param = GetVideoCommentListParam()
        param.setVideo_id(IntParam(videoId))
        param.setOffset(IntParam(offset.toString()))
        // Each page asks for PAGE_SIZE (20) comments, so the offset after two full pages is 40.
        param.setLimit(IntParam(PAGE_SIZE.toString()))
        ApiReqModel.video_videoComment_getVideoCommentList(param, object : ApiCallback<GetCommentListReturn>(false) {
            override fun success(result: GetCommentListReturn?) {
                // A null answer becomes an empty return, so the view needs no null check.
                view.onCommentList(result ?: GetCommentListReturn())
            }

            override fun error(code: String?, msg: String?) {
                view.onMessage(msg ?: "评论加载失败")
            }
        })
    }

    /** position: the row the comment stands at, handed back so the screen can remove it. */
    fun deleteComment(commentId: String, position: Int) {
        val param = DelCommentParam()
        // The service path is set on the param here, naming the video-comment delete service.
        param.setApiStr("Video/VideoComment/del")
        param.setCid(StringParam(commentId))
        ApiReqModel.video_videoComment_del(param, object : ApiCallback<Void>(false) {
            override fun success(result: Void?) {
                // A comment id that is not a number is reported as 0 alongside the position.
                view.onCommentDeleted(position, commentId.toIntOrNull() ?: 0)
            }

            override fun error(code: String?, msg: String?) {
                view.onMessage(msg ?: "删除失败")
            }
        })
    }

    /**
     * A finished share asks for its coin reward; a reward above 0 is shown.
     */
    fun shareSuccess() {
        // Only success is overridden, so a failed reward request leads to no view call from this
        // presenter.
        ApiReqModel.center_Story_getShareCoin(null, GetShareCoinParam(), object : ApiCallback<GetCoinReturn>(false) {
            override fun success(result: GetCoinReturn?) {
                // A null answer or a reward of 0 shows nothing. A reward of 5 with a balance of
                // 120 shows "5" and "120".
                if (result != null && result.getCoin() > 0) {
                    view.onShowMoney(result.getCoin().toString(), result.getMyCoin().toString())
                }
            }
        })
    }

    /**
     * The download is queued with the video's current info, which goes along as its JSON so the
     * downloaded copy opens without the network.
     */
    fun downloadVideo(videoId: String) {
        val param = VideoInfoParams()
        param.setVideo_id(IntParam(videoId))
        // The info is fetched again from the server, so the queued copy carries the answer current
        // at download time.
        ApiReqModel.video_video_getVideoInfo(param, object : ApiCallback<VideoInfoReturn>(false) {
            override fun success(result: VideoInfoReturn?) {
                val video = result?.getVideo()
                // No video or an empty play URL means nothing to download: the user gets the
                // failure message and nothing is queued.
                if (video == null || video.getPlayUrl().isNullOrEmpty()) {
                    view.onMessage("下载失败")
                    return
                }
                view.onMessage("正在下载")
                // Besides the JSON, the cover, title, anchor nick and length are passed. The nick
                // is null when the answer has no anchor.
                StoryDownloadManager.startVideoDownload(video.getPlayUrl(), videoId,
                        JsonUtil.toJson(result, VideoInfoReturn::class.java), video.getCoverUrl(), video.getTitle(),
                        result?.getAnchor()?.getUserNick(), video.getVideoLen())
            }

            override fun error(code: String?, msg: String?) {
                view.onMessage(msg ?: "下载失败")
            }
        })
    }

    companion object {
        /**
         * The page length that getCommentList sends with each request.
         */
        private const val PAGE_SIZE = 20
    }
}
