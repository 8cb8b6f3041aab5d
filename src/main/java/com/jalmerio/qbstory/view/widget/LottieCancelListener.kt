/*
 * Runs when the dialog is cancelled: it logs a trace line and stops the Lottie animation, leaving
 * a null view untouched.
 */
package com.jalmerio.qbstory.view.widget

import android.content.DialogInterface
import com.airbnb.lottie.LottieAnimationView
import com.obdeno.common.util.LogUtil

class LottieCancelListener(private val lottieView: LottieAnimationView?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        LogUtil.log("lav_task_complete-----OnCancelListener")
        lottieView?.cancelAnimation()
    }
}
