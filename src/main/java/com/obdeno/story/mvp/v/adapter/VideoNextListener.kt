package com.obdeno.story.mvp.v.adapter

/**
 * A video of the category row was chosen.
 */
interface VideoNextListener {
    fun onVideoSelected(position: Int, videoId: String)
}
