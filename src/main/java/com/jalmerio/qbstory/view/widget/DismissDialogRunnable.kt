/*
 * A Runnable that dismisses the dialog only when the dialog exists and is showing, and its owner
 * activity is set and not finishing; otherwise it does nothing.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity

class DismissDialogRunnable(private val dialog: DialogFactory.CustomDialog?) : Runnable {
    override fun run() {
        if (dialog != null && dialog.isShowing) {
            val ownerActivity: Activity? = dialog.ownerActivity
            if (ownerActivity != null && !ownerActivity.isFinishing) {
                dialog.dismiss()
            }
        }
    }
}
