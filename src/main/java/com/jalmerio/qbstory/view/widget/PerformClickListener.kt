/*
 * Click listener that forwards each click to a stored Button by calling its performClick.
 */
package com.jalmerio.qbstory.view.widget

import android.view.View
import android.widget.Button

class PerformClickListener : View.OnClickListener {
    internal var m_button: Button

    constructor(button: Button) {
        this.m_button = button
    }

    override fun onClick(view: View) {
        m_button!!.performClick()
    }
}
