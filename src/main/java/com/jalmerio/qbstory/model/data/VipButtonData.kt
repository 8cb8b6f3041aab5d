/*
 * A renew-button row for the VIP list, whose view type is fixed to the adapter's renew-button
 * constant.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.VipAdapter

class VipButtonData : MultiItemEntity{
    var title: String = ""
    var isGroup: Int  = 0
    override fun getItemType(): Int = VipAdapter.TYPE_RENEW_BTN
}
