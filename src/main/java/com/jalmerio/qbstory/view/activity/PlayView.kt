/*
 * Loads deliver the story's audio info and the coin, comment and praise results. Each user action
 * on the story reports through a pair of methods, one for success and one for failure. For
 * favorites, onFavoriteChanged carries the new state instead of a plain success.
 */
package com.jalmerio.qbstory.view.activity

import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.ret.GetCoinReturn
import com.jalmerio.qbstory.model.data.ret.GetCommentListReturn
import com.jalmerio.qbstory.model.data.ret.GetPraiseListReturn

/**
 * What StoryPlayPresenter reports back to the player screen.
 */
interface PlayView {
    fun onLoadFinished()
    fun onStoryInfo(audio: StoryAudioInfo)
    /**
     * Nullable, as are the comment and praise list results, so implementers must handle null.
     */
    fun onCoinReturn(gcr: GetCoinReturn?)
    fun onCommentList(gclr: GetCommentListReturn?)
    fun onPraiseList(gplr: GetPraiseListReturn?)
    fun onFavoriteChanged(isFavorite: Boolean)
    fun onFavoriteFailed()
    fun onFollowSuccess()
    fun onFollowFailed()
    fun onUnfollowSuccess()
    fun onUnfollowFailed()
    fun onCommentSuccess()
    fun onCommentFailed()
    fun onDeleteCommentSuccess()
    fun onDeleteCommentFailed()
    fun onPraiseSuccess()
    fun onPraiseFailed()
    fun onCancelPraiseSuccess()
    fun onCancelPraiseFailed()
}
