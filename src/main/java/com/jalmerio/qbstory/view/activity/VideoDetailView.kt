/*
 * Callbacks for a video detail screen: loading, showing the video's info, showing the coin-request
 * result, errors, and the favorite flag.
 */
package com.jalmerio.qbstory.view.activity

import com.jalmerio.qbstory.model.data.VideoInfoReturn
import com.jalmerio.qbstory.model.data.ret.GetCoinReturn

interface VideoDetailView {
    fun showLoading()
    fun showVideoInfo(videoInfo: VideoInfoReturn)
    fun showCoinResult(ret: GetCoinReturn)
    fun showError(code: String, message: String)
    fun setFavorite(favorite: Boolean)
}
