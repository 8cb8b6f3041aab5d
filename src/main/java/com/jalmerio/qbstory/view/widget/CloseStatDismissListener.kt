/*
 * Click listener for a dialog's close control: it first records the Index_Activity_Close analytics
 * event through MobclickAgent, then dismisses the dialog.
 */
package com.jalmerio.qbstory.view.widget

import android.content.Context
import android.view.View
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.view.widget.DialogFactory.CustomDialog

/**
 * 关闭按钮 添加统计的dismiss监听器
 */
class CloseStatDismissListener(private val context: Context, private val dialog: CustomDialog) : View.OnClickListener {

  override fun onClick(v: View?) {
    MobclickAgent.onEvent(context, UMPoint.Index_Activity_Close.value())
    dialog.dismiss()
  }
}
