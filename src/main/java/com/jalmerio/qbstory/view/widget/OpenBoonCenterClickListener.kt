/*
 * On click, stops the Lottie animation, dismisses the dialog when possible, and opens
 * BoonCenterActivity through its LAUNCHER.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity
import android.content.Context
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.jalmerio.qbstory.view.activity.BoonCenterActivity

class OpenBoonCenterClickListener(private val lottieView: LottieAnimationView?,
                                   private val dialog: DialogFactory.CustomDialog?, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        lottieView?.cancelAnimation()
        // Dismiss runs only for a non-null, showing dialog whose owner activity exists and is not
        // finishing; the launch below runs in every case.
        if (dialog != null && dialog.isShowing) {
            val ownerActivity: Activity? = dialog.ownerActivity
            if (ownerActivity != null && !ownerActivity.isFinishing) {
                dialog.dismiss()
            }
        }
        BoonCenterActivity.LAUNCHER.launch(context)
    }
}
