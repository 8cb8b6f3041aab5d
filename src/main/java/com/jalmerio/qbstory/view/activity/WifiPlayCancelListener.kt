/*
 * Cancel handler for the wifi-play dialog: runs the wrapped listener with a null view, sets the
 * wifi-play flag false and dismisses the dialog.
 */
package com.jalmerio.qbstory.view.activity

import android.view.View
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.view.widget.DialogFactory

class WifiPlayCancelListener internal constructor(private val listener: View.OnClickListener, private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.onClick(null)
        Constant.setWifiPlayConstant(false)
        dialog.dismiss()
    }

}
