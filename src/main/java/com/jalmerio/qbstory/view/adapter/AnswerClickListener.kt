/*
 * Opens AnswerActivity with the clicked answer item's desc, starting from the app's last recorded
 * activity, and does nothing when there is none.
 */
package com.jalmerio.qbstory.view.adapter

import android.view.View
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.view.activity.AnswerActivity

class AnswerClickListener(private val data: VhData) : View.OnClickListener {
    override fun onClick(v: View?) {
        App.getInstance().lastActivity?.let {
            AnswerActivity.start(App.getInstance().lastActivity,data.desc)
        }

    }
}
