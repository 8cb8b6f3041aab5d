/*
 * Runnable that captures the code view into a bitmap, stores it in the Ref so any holder of the
 * same Ref can read it later, and hands it to the optional callback.
 */
package com.jalmerio.qbstory.view.widget

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.obdeno.common.share.BitmapCallback
import com.obdeno.common.share.ViewCaptureUtil
import com.obdeno.common.util.LogUtil
import kotlin.jvm.internal.Ref

class SaveCodeViewRunnableAlt(private val codeViewRef: RelativeLayout,
                              private val overlayRef: LinearLayout,
                              private val bitmapRef: Ref.ObjectRef<Bitmap?>,
                              private val callback: BitmapCallback?) : Runnable {

  override fun run() {
    LogUtil.info("ll_answer_code_view =" + codeViewRef.width)
    // The overlay is set GONE only for the capture and made VISIBLE again right after it.
    overlayRef.visibility = View.GONE
    bitmapRef.element = ViewCaptureUtil.capture(codeViewRef)
    overlayRef.visibility = View.VISIBLE
    // With a null callback the bitmap is only kept in the Ref.
    callback?.onBitmapLoaded(bitmapRef.element!!)
  }

}
