/*
 * A Lottie failure callback that prints the error's stack trace.
 */
package com.jalmerio.qbstory.view.widget

import com.airbnb.lottie.LottieListener

class LottieErrorListener : LottieListener<Throwable?> {
    override fun onResult(e: Throwable?) {
        e!!.printStackTrace()
    }
}
