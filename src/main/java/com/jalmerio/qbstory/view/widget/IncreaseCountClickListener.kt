/*
 * A quantity stepper's plus button: it raises the shared count by one per click, capped by the
 * coin balance, and updates the count and total-price labels.
 */
package com.jalmerio.qbstory.view.widget

import android.view.View
import android.widget.TextView
import com.obdeno.common.util.LogUtil
import kotlin.jvm.internal.Ref

class IncreaseCountClickListener(private val count: Ref.IntRef,
                                  private val coins: Int,
                                  private val unitPrice: Int,
                                  private val countView: TextView,
                                  private val priceView: TextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The count may not exceed what the available coins can buy
        if (count.element < (coins / unitPrice)) {
            count.element++
            countView.text = count.element.toString()
            priceView.text = "花费${unitPrice * count.element}亲币参与夺宝"
        } else {
            LogUtil.log("已经超过能买到最大值了")
        }

    }
}
