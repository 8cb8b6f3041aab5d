/*
 * A click listener that only dismisses the confirm dialog it was built with.
 */
package com.jalmerio.qbstory.view.fragment

import android.view.View
import com.obdeno.common.util.DialogUtils as DialogUtil

internal class DismissClickListener(private val dialog: DialogUtil.ConfirmDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
