/*
 * On click, saves the held bitmap under a file name made of the current time in milliseconds plus
 * .jpg, and shows a success toast.
 */
package com.jalmerio.qbstory.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.obdeno.common.share.ImageUtil as ImageSaver
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import kotlin.jvm.internal.Ref

class SaveBitmapClickListener(private val bitmapRef: Ref.ObjectRef<Bitmap?>,
                               private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Because && short-circuits, a null bitmap skips the save, and an empty result from
        // saveBitmap means no toast.
        if (bitmapRef.element != null && StringUtil.isNotEmpty(ImageSaver.saveBitmap(context, bitmapRef.element, "${System.currentTimeMillis()}.jpg"))) ToastUtil.show("保存相册成功")

    }
}
