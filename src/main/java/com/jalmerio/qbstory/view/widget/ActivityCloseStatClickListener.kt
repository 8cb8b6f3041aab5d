/*
 * Records the Index_Activity_Close event with MobclickAgent, then dismisses the given dialog.
 */
package com.jalmerio.qbstory.view.widget

import android.content.Context
import android.view.View
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.model.UMPoint

class ActivityCloseStatClickListener(private val context: Context,
                                      private val dialog: DialogFactory.CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The event id is taken from the enum's value() and sent with the stored context.
        MobclickAgent.onEvent(context, UMPoint.Index_Activity_Close.value())
        dialog.dismiss()
    }
}
