/*
 * Click listener that shares an image story: it builds a ShareInfo carrying only the cover, passes
 * it to QbtUtil.shareStory with ShareType.IMG, then closes the dialog.
 */
package com.jalmerio.qbstory.view.widget

import android.content.Context
import android.view.View
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog

class ShareImageClickListener(private val cover: String,
                              private val context: Context,
                              private val dialog: CustomDialog?) : View.OnClickListener {

  override fun onClick(v: View?) {
    val shareInfo = ShareInfo()
    shareInfo.cover = cover
    QbtUtil.shareStory(shareInfo = shareInfo, context = context, shareType = Constant.ShareType.IMG)
    // A null or already hidden dialog is left alone.
    if (dialog != null && dialog.isShowing) {
      dialog.dismiss()
    }
  }

}
