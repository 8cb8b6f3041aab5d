/*
 * Dismisses its CustomDialog on click, without checking which view was tapped, so any button may
 * share it.
 */
package com.jalmerio.qbstory.view.activity.login

import android.view.View
import com.jalmerio.qbstory.view.widget.DialogFactory

class LoginSetPasswordCancelListener(private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
