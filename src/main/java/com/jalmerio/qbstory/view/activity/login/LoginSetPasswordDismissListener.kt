/*
 * Click listener whose only action is dismissing the CustomDialog given when the listener was
 * created.
 */
package com.jalmerio.qbstory.view.activity.login

import android.view.View
import com.jalmerio.qbstory.view.widget.DialogFactory

class LoginSetPasswordDismissListener(private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
