/*
 * Finishes the activity behind the given context on click; if the context is not an Activity, the
 * click does nothing.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity
import android.content.Context
import android.view.View

class FinishActivityClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (context is Activity)
            context.finish()
    }
}
