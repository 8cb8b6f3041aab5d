/*
 * A singleton click handler that opens the questions list from the activity App reports as last.
 */
package com.jalmerio.qbstory.view.adapter

import android.view.View
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.view.activity.QuestionsListAcitivity

internal object QuestionsClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        QuestionsListAcitivity.start (App.getInstance().lastActivity )
    }
}
