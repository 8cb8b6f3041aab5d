package com.obdeno.story

import android.view.View

/**
 * Click listener for the favorite (collect) button.
 */
internal class FavoriteClickListener(private val activity: VideoDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Toggle logic, including the current state, lives in toggleFavorite.
        VideoDetailActivity.toggleFavorite(activity)
    }
}
