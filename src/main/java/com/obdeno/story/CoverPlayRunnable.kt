/*
 * Delayed task posted by CoverPlayClickListener that starts playback on its owner activity's video
 * player.
 */
package com.obdeno.story

class CoverPlayRunnable : Runnable {
    private val owner: CoverPlayClickListener

    internal constructor(owner: CoverPlayClickListener) {
        this.owner = owner
    }

    override fun run() {
        owner.activity.getVideoPlayer().play()
    }
}
