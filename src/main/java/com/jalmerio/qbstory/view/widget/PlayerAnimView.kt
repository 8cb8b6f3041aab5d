package com.jalmerio.qbstory.view.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Cover of the playing story in the floating player menu; it turns while the story plays.
 * toggleAnimation starts the turn, pauses it, or resumes it where it stopped; stopAnimation ends it
 * and puts the cover back upright.
 */
class PlayerAnimView : SimpleDraweeView {

    private var rotateAnimator: ObjectAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun toggleAnimation() {
        val animator = rotateAnimator
        when {
            animator == null -> {
                val created = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f)
                created.duration = 8000
                created.interpolator = LinearInterpolator()
                created.repeatCount = ValueAnimator.INFINITE
                rotateAnimator = created
                created.start()
            }
            animator.isPaused -> animator.resume()
            else -> animator.pause()
        }
    }

    fun stopAnimation() {
        rotateAnimator?.cancel()
        rotateAnimator = null
        rotation = 0f
    }
}
