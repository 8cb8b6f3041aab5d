/*
 * Dismisses the dialog supplied at construction when the view is clicked.
 */
package com.jalmerio.qbstory.view.widget

import android.view.View

class DismissDialogReleaseListener(private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
