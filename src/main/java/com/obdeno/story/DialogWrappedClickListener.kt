/*
 * Wraps another click listener for a QbbDialog button: it runs that listener, records false
 * through Constant.setWifiPlayConstant, then dismisses the dialog.
 */
package com.obdeno.story

import com.jalmerio.qbstory.base.model.Constant
import android.view.View
import com.obdeno.story.view.DialogUtil

class DialogWrappedClickListener : View.OnClickListener {

    private val listener: View.OnClickListener
    private val dialog: DialogUtil.QbbDialog

    internal constructor(listener: View.OnClickListener, dialog: DialogUtil.QbbDialog) {
        this.listener = listener
        this.dialog = dialog
    }

    override fun onClick(v: View?) {
        // The wrapped listener gets null instead of the clicked view.
        listener.onClick(null)
        Constant.setWifiPlayConstant(false)
        dialog.dismiss()
    }
}
