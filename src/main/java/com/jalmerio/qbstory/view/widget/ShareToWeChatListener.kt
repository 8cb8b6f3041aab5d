/*
 * Click listener that sends the bitmap in the Ref to WeChat through shareImageToWx with the flag
 * true, reading the Ref only when clicked.
 */
package com.jalmerio.qbstory.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.LogUtil
import kotlin.jvm.internal.Ref

class ShareToWeChatListener(private val context: Context,
                            private val bitmapRef: Ref.ObjectRef<Bitmap?>) : View.OnClickListener {

  override fun onClick(v: View?) {
    if (ShareHelper.isWeixinInstalled(context)) {
      // An empty Ref makes the click do nothing; without WeChat only a log line is written.
      bitmapRef.element?.let { ShareHelper.shareImageToWx(it, true) }
    } else {
      LogUtil.info("请安装微信app以后再使用此功能")
    }
  }
}
