/*
 * On every popup dismissal, clears the stored answer_g_q_m flag, so bindAnswer stops showing the
 * tip.
 */
package com.jalmerio.qbstory.view.adapter

import android.widget.PopupWindow
import com.obdeno.common.share.DataStore

object PopupDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        DataStore.getInstance().putBoolean("answer_g_q_m", false)
    }
}
