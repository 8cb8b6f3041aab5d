/*
 * Groups anchors under an optional label as one row of a multi-type list, with the adapter's
 * typeAnchorV as the default type.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.IndexContentAdapter

class AnchorListData : MultiItemEntity {

    /**
     * Must stay non-null, because getItemType reads it with !! and throws a NullPointerException
     * on null.
     */
    var itemType: Int? = IndexContentAdapter.typeAnchorV
    override fun getItemType(): Int {
        return itemType!!
    }

    var Type = ""
    var Label: LableBean? = null
    var Data: List<AnchorInfo> = ArrayList()

    class LableBean {
        var Id = ""
        var Name = ""
        var Desc = ""
        var More = ""
        var LinkUrl = ""
    }
}
