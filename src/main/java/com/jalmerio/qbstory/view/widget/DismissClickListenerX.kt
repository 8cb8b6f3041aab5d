/*
 * Dismisses the dialog handed in at construction whenever the listening view is clicked.
 */
package com.jalmerio.qbstory.view.widget

import android.view.View
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog

class DismissClickListenerX(private val m_dialog: CustomDialog) : View.OnClickListener {

    override fun onClick(v: View) {
      m_dialog.dismiss()
    }
}
