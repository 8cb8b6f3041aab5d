/*
 * New-prize check reply: review flag, optional gift package and VIP alert.
 */
package com.jalmerio.qbstory.model.data.ret

class CheckNewPrizeReturn {

    var InReview: Int = 0
    var GiftPackage: NewGiftPackageBean? = null
    var VipAlert: ViewPagerGiftPackageBean? = null
}
