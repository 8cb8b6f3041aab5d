/*
 * A label row for the VIP list with a title, whose view type is fixed to the adapter's label
 * constant.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.VipAdapter

class VipLabelData : MultiItemEntity{

    var title: String = ""
    //是否需要分割
    var needDiver: Boolean = true
    override fun getItemType(): Int = VipAdapter.TYPE_LABEL
}
