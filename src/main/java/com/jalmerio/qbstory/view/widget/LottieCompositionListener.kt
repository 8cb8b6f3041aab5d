/*
 * A Lottie load callback that hands the parsed composition to the given view, so the animation is
 * set once loading succeeds.
 */
package com.jalmerio.qbstory.view.widget

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

class LottieCompositionListener(private val lottieView: LottieAnimationView) : LottieListener<LottieComposition> {

    override fun onResult(composition: LottieComposition) {
        lottieView.setComposition(composition)
    }

}
