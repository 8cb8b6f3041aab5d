/*
 * Closes the CustomDialog passed at construction whenever a view using this listener is clicked;
 * the clicked view is ignored.
 */
package com.jalmerio.qbstory.view.activity.login

import android.view.View
import com.jalmerio.qbstory.view.widget.DialogFactory

class LoginPasswordDismissListener(private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
