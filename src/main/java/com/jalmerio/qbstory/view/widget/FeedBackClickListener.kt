/*
 * Click listener that opens FeedBackActivity through startWithImage with the stored content, then
 * closes the dialog.
 */
package com.jalmerio.qbstory.view.widget

import android.content.Context
import android.view.View
import com.jalmerio.qbstory.view.activity.FeedBackActivity
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog

class FeedBackClickListener(private val context: Context,
                            private val content: String,
                            private val dialog: CustomDialog?) : View.OnClickListener {

  override fun onClick(v: View?) {
    FeedBackActivity.startWithImage(context, content)
    // The dialog may be null; it is only dismissed when it is present and still showing.
    if (dialog != null && dialog.isShowing) {
      dialog.dismiss()
    }
  }
}
