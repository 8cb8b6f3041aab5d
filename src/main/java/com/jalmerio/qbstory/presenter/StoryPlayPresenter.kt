/*
 * attachView must come first, because answers are passed to a nullable view and dropped when none
 * is attached. Each method sends one request. Success calls the matching positive view method; on
 * error, ApiCallback's own error handling runs first and then the failure method. getPraiseList
 * and getShareCoin override only success, so their errors get the default handling alone. Int ids
 * are turned into strings by concatenation, and favourite changes also post an EventBus event.
 */
package com.jalmerio.qbstory.presenter

import com.obdeno.common.http.ApiCallback
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.ret.AddCommentReturn
import com.jalmerio.qbstory.model.data.ret.GetCoinReturn
import com.jalmerio.qbstory.model.data.ret.GetCommentListReturn
import com.jalmerio.qbstory.model.data.ret.GetPraiseListReturn
import com.jalmerio.qbstory.model.eventbus.FavoritesAddEvent
import com.jalmerio.qbstory.model.eventbus.FavoritesRemoveEvent
import com.jalmerio.qbstory.view.activity.PlayView
import de.greenrobot.event.EventBus

/**
 * Comments, praise, favourite, follow and the share reward of the player screen. Each answer goes
 * to the attached PlayView; comments and praise are keyed by the story's version id.
 */
class StoryPlayPresenter {
    private var view: PlayView? = null

    fun attachView(view: PlayView) {
        this.view = view
    }

    /**
     * Pages by offset, PAGE_SIZE records at a time; for example, offset 20 asks for the second
     * page. onLoadFinished is called on both paths so the screen's loading state always ends.
     */
    fun getCommentList(versionId: Int, offset: Int) {
        ApiHelper.getApi()?.getStoryCommentList("" + versionId, "" + offset, "" + PAGE_SIZE, object : ApiCallback<GetCommentListReturn>() {
            override fun success(data: GetCommentListReturn?) {
                view?.onCommentList(data)
                view?.onLoadFinished()
            }

            override fun error(code: String, error: String) {
                // Calling super first keeps ApiCallback's default error handling before the view
                // is told.
                super.error(code, error)
                view?.onLoadFinished()
            }
        })
    }

    fun getPraiseList(versionId: Int) {
        // Always the first page (offset "0"), so at most PAGE_SIZE praises are fetched.
        ApiHelper.getApi()?.getStoryPraiseList("" + versionId, "0", "" + PAGE_SIZE, object : ApiCallback<GetPraiseListReturn>() {
            override fun success(data: GetPraiseListReturn?) {
                view?.onPraiseList(data)
            }
        })
    }

    fun sendComment(versionId: String, content: String) {
        ApiHelper.getApi()?.addStoryComment(versionId, content, object : ApiCallback<AddCommentReturn>() {
            override fun success(data: AddCommentReturn?) {
                view?.onCommentSuccess()
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                view?.onCommentFailed()
            }
        })
    }

    fun deleteComment(commentId: String) {
        ApiHelper.getApi()?.delStoryComment(commentId, object : ApiCallback<Void>() {
            override fun success(data: Void?) {
                view?.onDeleteCommentSuccess()
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                view?.onDeleteCommentFailed()
            }
        })
    }

    fun praise(versionId: String) {
        ApiHelper.getApi()?.addStoryPraise(versionId, object : ApiCallback<Void>() {
            override fun success(data: Void?) {
                view?.onPraiseSuccess()
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                view?.onPraiseFailed()
            }
        })
    }

    fun cancelPraise(versionId: String) {
        ApiHelper.getApi()?.delStoryPraise(versionId, object : ApiCallback<Void>() {
            override fun success(data: Void?) {
                view?.onCancelPraiseSuccess()
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                view?.onCancelPraiseFailed()
            }
        })
    }

    fun addFavorite(versionId: String) {
        ApiHelper.getApi()?.favoriteAdd(versionId, FAV_TYPE_STORY, object : ApiCallback<String>() {
            override fun success(data: String?) {
                // The event is posted before the view is told, so other screens update even when
                // no view is attached.
                EventBus.getDefault().post(FavoritesAddEvent())
                // Adding and removing share one failure callback, onFavoriteFailed; only success
                // says which way it went.
                view?.onFavoriteChanged(true)
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                view?.onFavoriteFailed()
            }
        })
    }

    fun removeFavorite(versionId: String) {
        ApiHelper.getApi()?.favoriteRemove(versionId, FAV_TYPE_STORY, object : ApiCallback<Void>() {
            override fun success(data: Void?) {
                EventBus.getDefault().post(FavoritesRemoveEvent())
                view?.onFavoriteChanged(false)
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                view?.onFavoriteFailed()
            }
        })
    }

    /**
     * Follow and unfollow key on the anchor id, not the story version.
     */
    fun follow(anchorId: String) {
        ApiHelper.getApi()?.addFollow(anchorId, object : ApiCallback<Void>() {
            override fun success(data: Void?) {
                view?.onFollowSuccess()
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                view?.onFollowFailed()
            }
        })
    }

    fun unfollow(anchorId: String) {
        ApiHelper.getApi()?.delFollow(anchorId, object : ApiCallback<Void>() {
            override fun success(data: Void?) {
                view?.onUnfollowSuccess()
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                view?.onUnfollowFailed()
            }
        })
    }

    /** The reward for sharing a story, asked for when the user comes back from sharing. */
    fun getShareCoin() {
        // Only success is handled here; an error never reaches the view.
        ApiHelper.getApi()?.getAudioShareBean(object : ApiCallback<GetCoinReturn>() {
            override fun success(data: GetCoinReturn?) {
                view?.onCoinReturn(data)
            }
        })
    }

    companion object {
        /**
         * PAGE_SIZE is shared by the comment and praise lists.
         */
        private const val PAGE_SIZE = 20
        /** The favourite type of a story version, as CommentPresenter sends it. */
        private const val FAV_TYPE_STORY = "4"
    }
}
