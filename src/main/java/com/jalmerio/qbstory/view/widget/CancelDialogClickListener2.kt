/*
 * Click listener that cancels the dialog it was built with, whatever view was clicked.
 */
package com.jalmerio.qbstory.view.widget

import android.view.View
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog

class CancelDialogClickListener2(private val m_dialog: CustomDialog) : View.OnClickListener {

    override fun onClick(v: View) {
      m_dialog.cancel()
    }
}
