/*
 * Dismisses the dialog first, then fires the given button's click handling as if the user had
 * tapped it.
 */
package com.jalmerio.qbstory.view.widget

import android.view.View
import android.widget.Button

class DismissAndClickButtonListener(private val dialog: DialogFactory.CustomDialog,
                                     private val button: Button) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        button.performClick()
    }
}
