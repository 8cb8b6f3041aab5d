/*
 * Groups VIP banner entries under a type string as one row of a multi-type list.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.IndexContentAdapter

class VipAdData : MultiItemEntity{

    /**
     * Defaults to the VIP row type of IndexContentAdapter.
     */
    var _ItemType: Int = IndexContentAdapter.TYPE_VIP
    override fun getItemType(): Int = _ItemType
    var Type: String  = ""
    var Data: MutableList<VipAdBean> = mutableListOf()
}
