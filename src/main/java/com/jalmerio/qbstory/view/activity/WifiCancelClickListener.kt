/*
 * Cancel button handler for the Wi-Fi playback dialog: runs the wrapped listener, clears the Wi-Fi
 * play flag, then closes the dialog.
 */
package com.jalmerio.qbstory.view.activity

import android.view.View
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog

class WifiCancelClickListener(private val listener : View.OnClickListener,private val dialog : CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Null is passed instead of v, so the wrapped listener must not rely on its View argument.
        listener.onClick(null)
        Constant.setWifiPlayConstant(false)
        dialog.dismiss()
    }

}
