/*
 * Dismisses the dialog passed in as dialogRef whenever the attached view is clicked.
 */
package com.jalmerio.qbstory.view.widget

import android.view.View
import kotlin.jvm.internal.Ref

class DismissHolderClickListener(private val dialogRef: DialogFactory.CustomDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialogRef.dismiss()
    }
}
