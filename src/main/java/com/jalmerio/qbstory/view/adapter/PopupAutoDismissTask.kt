/*
 * Runnable that dismisses the given answer tip popup if it is still showing.
 */
package com.jalmerio.qbstory.view.adapter

import com.jalmerio.qbstory.view.widget.AnswerTipPopup

class PopupAutoDismissTask(private val popup: AnswerTipPopup):Runnable {
    override fun run() {
        if(popup.isShowing){
            popup.dismiss()
        }
    }
}
