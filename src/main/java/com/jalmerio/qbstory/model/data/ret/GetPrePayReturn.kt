/*
 * Prepay data that does not extend APIReturn: a Bean value kept as text with a default of "0",
 * plus coupons.
 */
package com.jalmerio.qbstory.model.data.ret

import com.jalmerio.qbstory.model.data.CouponBean

class GetPrePayReturn{
    var Bean:String = "0"
    var CouponList:MutableList<CouponBean> = mutableListOf()
}
