package com.jalmerio.qbstory.view.widget

import android.content.DialogInterface
import de.greenrobot.event.EventBus
import com.obdeno.common.util.LogUtil
import com.jalmerio.qbstory.model.eventbus.ShareCancelClickEvent

object CancelShareEventListener : DialogInterface.OnCancelListener {

  override fun onCancel(dialogInterface: DialogInterface) {
    LogUtil.debug("setOnCancelListener-click")
    // A new ShareCancelClickEvent is sent through EventBus.getDefault() each time the dialog is cancelled.
    EventBus.getDefault().post(ShareCancelClickEvent())
  }
}
