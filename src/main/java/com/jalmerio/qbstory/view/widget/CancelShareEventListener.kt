package com.jalmerio.qbstory.view.widget

import android.content.DialogInterface
import c.a.a.c_2
import com.obdeno.common.util.LogUtil
import com.jalmerio.qbstory.model.eventbus.ShareCancelClickEvent

object CancelShareEventListener : DialogInterface.OnCancelListener {

  override fun onCancel(dialogInterface: DialogInterface) {
    LogUtil.debug("setOnCancelListener-click")
    // A new ShareCancelClickEvent is sent through c_2.a() each time the dialog is cancelled.
    c_2.a().e(ShareCancelClickEvent())
  }
}
