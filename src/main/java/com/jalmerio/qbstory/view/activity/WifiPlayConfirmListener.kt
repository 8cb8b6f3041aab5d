/*
 * Confirm handler for the wifi-play dialog: sets the wifi-play flag true and dismisses the dialog,
 * with no other callback.
 */
package com.jalmerio.qbstory.view.activity

import android.view.View
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.view.widget.DialogFactory

class WifiPlayConfirmListener internal constructor(private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        Constant.setWifiPlayConstant(true)
        dialog.dismiss()
    }

}
