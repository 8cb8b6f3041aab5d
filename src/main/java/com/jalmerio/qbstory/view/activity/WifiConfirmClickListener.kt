/*
 * Confirm button handler for the Wi-Fi playback dialog: sets the Wi-Fi play flag to true and
 * closes the dialog, without calling any other listener.
 */
package com.jalmerio.qbstory.view.activity

import android.view.View
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog

class WifiConfirmClickListener(private val dialog : CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        Constant.setWifiPlayConstant(true)
        dialog.dismiss()
    }

}
