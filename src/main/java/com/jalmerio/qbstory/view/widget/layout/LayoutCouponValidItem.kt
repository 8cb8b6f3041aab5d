/*
 * Shows one coupon as a list row. Each constructor inflates the item layout once, and bindCoupon
 * fills its text from a CouponBean and picks one of two display modes. In selection mode
 * (checkCoupon), the order amount is compared with the coupon's condition, and the coupon is shown
 * either as selectable or dimmed with an error. Otherwise, isValid only switches the expired
 * styling. Each branch writes its outcome back through bean.setIsValid, and all child lookups go
 * through getChildView's id cache.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.text.TextUtils
import android.util.AttributeSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.model.data.CouponBean
import com.jalmerio.story.R
import java.text.SimpleDateFormat
import java.util.HashMap

class LayoutCouponValidItem: LinearLayout {
    /**
     * Set by initView in every constructor, so it exists before any bind.
     */
    private lateinit var root: View

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // attachToRoot is false here, so the explicit addView is what places the layout inside
        // this view.
        root = LayoutInflater.from(context).inflate(R.layout.layout_coupon_item, this, false)
        addView(root)
    }

    /**
     * The bean's times must match this pattern, because parse throws ParseException on text that
     * does not match.
     */
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Reformatting through both formats drops the time of day, so "yyyy-MM-dd HH:mm:ss" input is
     * shown as "yyyy.MM.dd".
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd")

    fun bindCoupon(bean: CouponBean, isValid: Boolean, checkCoupon: Boolean, amount : Float) {
        with(getChildView(ResIds.ViewIds.tv_value)!! as TextView) {
            text = bean.getValue()
        }
        with(getChildView(ResIds.ViewIds.tv_desc)!! as TextView) {
            text = "满" + bean.getCondition() + "元可用"
        }

        (getChildView(ResIds.ViewIds.tv_name)!! as TextView).text = bean.getName()
        // With no start time, only the end date is shown; otherwise both dates are joined by a
        // dash. The end time is parsed in both cases, so it must be present.
        val timeText = if (TextUtils.isEmpty(bean.getStartTime())) {
            "使用时间：截止到" + dateFormat.format(dateTimeFormat.parse(bean.getEndTime()))
        } else {
            ("使用时间：" + dateFormat.format(dateTimeFormat.parse(bean.getStartTime())) + "—"
                    + dateFormat.format(dateTimeFormat.parse(bean.getEndTime())))
        }
        (getChildView(ResIds.ViewIds.tv_time)!! as TextView).text = timeText

        // Checks run in order: amount below the condition, then a start time being present. Only a
        // coupon that passes both gets a visible check mark.
        if (checkCoupon) {
            // getCondition must be numeric text for toFloat. For example, amount 50 against
            // condition "100" gives 50 < 100, so the coupon is dimmed to alpha 0.4.
            if (amount < bean.getCondition().toFloat()) {
                (getChildView(ResIds.ViewIds.iv_check)!! as ImageView).visibility = View.GONE
                (getChildView(ResIds.ViewIds.ll_coupon_container)!! as LinearLayout).alpha = 0.4f
                (getChildView(ResIds.ViewIds.tv_error)!! as TextView).text = "金额未达到使用条件"
                (getChildView(ResIds.ViewIds.rl_error_container)!! as RelativeLayout).visibility = View.VISIBLE
                // The bean carries the result: 0 means unusable and 1 means usable.
                bean.setIsValid(0)
            } else if (!TextUtils.isEmpty(bean.getStartTime())) {
                (getChildView(ResIds.ViewIds.iv_check)!! as ImageView).visibility = View.GONE
                (getChildView(ResIds.ViewIds.ll_coupon_container)!! as LinearLayout).alpha = 0.4f
                (getChildView(ResIds.ViewIds.tv_error)!! as TextView).text = "还未到使用时间"
                (getChildView(ResIds.ViewIds.rl_error_container)!! as RelativeLayout).visibility = View.VISIBLE
                bean.setIsValid(0)
            } else {
                (getChildView(ResIds.ViewIds.iv_check)!! as ImageView).visibility = View.VISIBLE
                (getChildView(ResIds.ViewIds.iv_check)!! as ImageView).isSelected = bean.isChecked()
                (getChildView(ResIds.ViewIds.ll_coupon_container)!! as LinearLayout).alpha = 1.0f
                (getChildView(ResIds.ViewIds.rl_error_container)!! as RelativeLayout).visibility = View.GONE
                (getChildView(ResIds.ViewIds.ll_left_container)!! as LinearLayout).setBackgroundResource(R.mipmap.daijinquan_default)
                bean.setIsValid(1)
            }
        } else {
            // Only isValid decides here. Check mark, error area and alpha are reset because the
            // same view may have been bound in selection mode before.
            if (!isValid) {
                (getChildView(ResIds.ViewIds.ll_left_container)!! as LinearLayout).setBackgroundResource(R.mipmap.daijinquan_neikuang3x)
                (getChildView(ResIds.ViewIds.iv_valid)!! as ImageView).visibility = View.VISIBLE
                bean.setIsValid(0)
            } else {
                (getChildView(ResIds.ViewIds.ll_left_container)!! as LinearLayout).setBackgroundResource(R.mipmap.daijinquan_default)
                (getChildView(ResIds.ViewIds.iv_valid)!! as ImageView).visibility = View.GONE
                bean.setIsValid(1)
            }
            (getChildView(ResIds.ViewIds.iv_check)!! as ImageView).visibility = View.GONE
            (getChildView(ResIds.ViewIds.rl_error_container)!! as RelativeLayout).visibility = View.GONE
            (getChildView(ResIds.ViewIds.ll_coupon_container)!! as LinearLayout).alpha = 1.0f
        }

    }

    // Finds a child view by id, caching the result
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The cache is created on first use. A null lookup is stored but treated as a miss, so the
     * next call searches again.
     */
    fun getChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
