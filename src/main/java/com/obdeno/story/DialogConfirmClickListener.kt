/*
 * Confirm handler for a QbbDialog: it records true through Constant.setWifiPlayConstant and then
 * dismisses the dialog.
 */
package com.obdeno.story

import com.jalmerio.qbstory.base.model.Constant
import android.view.View
import com.obdeno.story.view.DialogUtil

class DialogConfirmClickListener : View.OnClickListener {
    private val dialog: DialogUtil.QbbDialog

    internal constructor(dialog: DialogUtil.QbbDialog) {
        this.dialog = dialog
    }

    override fun onClick(v: View?) {
        Constant.setWifiPlayConstant(true)
        dialog.dismiss()
    }
}
