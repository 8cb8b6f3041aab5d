/*
 * A quantity stepper's minus button: it lowers the shared count by one and refreshes the count
 * label and the total-price label.
 */
package com.jalmerio.qbstory.view.widget

import android.view.View
import android.widget.TextView
import com.obdeno.common.util.LogUtil
import kotlin.jvm.internal.Ref

/**
 * This is a mutable holder, so the new count is visible to any other code holding the same Ref.
 */
class DecreaseCountClickListener( private val count: Ref.IntRef,
                                   private val countView: TextView,
                                   private val priceView: TextView,
                                   private val unitPrice: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The count never goes below zero, and a click at zero only logs. For example, with
        // unitPrice 10, count 3 becomes 2 and the price text shows 20.
        if (count.element > 0) {
            count.element--
            countView.text = count.element.toString()
            priceView.text = "花费${unitPrice * count.element}亲币参与夺宝"
        } else {
            LogUtil.log("已经到0了")
        }

    }
}
