/*
 * On click, may record an analytics event named by the given text, then opens the wallet screen
 * and dismisses the dialog.
 */
package com.jalmerio.qbstory.view.widget

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.view.activity.MyWalletActivtiy
import kotlin.jvm.internal.Ref

class CopyAndOpenWalletClickListener(
    private val text: String?,
    private val context: Context,
    private val dialogRef: DialogFactory.CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Null or empty text skips only the event; the wallet launch and the dismiss still run.
        if (!TextUtils.isEmpty(text)) {
            MobclickAgent.onEvent(context, text)
        }
        MyWalletActivtiy.launch(context)
        dialogRef.dismiss()
    }
}
