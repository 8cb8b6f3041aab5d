/*
 * A Runnable that shows the dialog only if it exists, is not already showing, and has an owner
 * activity that is set and not finishing.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity

class ShowDialogRunnable(private val dialog: DialogFactory.CustomDialog?) : Runnable {
    override fun run() {
        if (dialog != null && !dialog.isShowing) {
            val ownerActivity: Activity? = dialog.ownerActivity
            if (ownerActivity != null && !ownerActivity.isFinishing) {
                dialog.show()
            }
        }
    }
}
