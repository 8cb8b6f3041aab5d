/*
 * Shows one day of a sign-in strip: setData prints the bean count and the day label, then styles
 * the count TextView according to the isSign flag.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.jalmerio.qbstory.ResIds.ViewIds
import com.jalmerio.qbstory.model.data.SignInfo

class ItemSign : LinearLayout {
    private var mContext: Context

    constructor(context: Context) : super(context) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setData(beanInfo: SignInfo.BeanInfo) {
        (findViewById(ViewIds.baodouNumItemTV) as TextView).text = beanInfo.bean.toString()
        (findViewById(ViewIds.signStatus) as TextView).text = beanInfo.day
        // Only isSign == 1 counts as signed, which sets the count selected with #FFFFFF text. Any
        // other value, such as 0 or 2, gets the unselected state and #666666 text. Both branches
        // set the selected state and the colour, so a reused view never keeps the previous day's
        // look.
        if (beanInfo.isSign == 1) {
            (findViewById(ViewIds.baodouNumItemTV) as TextView).isSelected = true
            (findViewById(ViewIds.baodouNumItemTV) as TextView).setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            (findViewById(ViewIds.baodouNumItemTV) as TextView).isSelected = false
            (findViewById(ViewIds.baodouNumItemTV) as TextView).setTextColor(Color.parseColor("#666666"))
        }
    }
}
