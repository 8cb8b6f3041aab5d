/*
 * Installed on the comment edit bar by LayoutChangeListener; every touch calls
 * updateShareButton2(false) on the owner's activity and is consumed.
 */
package com.obdeno.story

import android.view.MotionEvent
import android.view.View

class CommentEditTouchListener : View.OnTouchListener {
    private val owner: LayoutChangeListener

    internal constructor(owner: LayoutChangeListener) {
        this.owner = owner
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        owner.activity.updateShareButton2(false)
        return true
    }
}
