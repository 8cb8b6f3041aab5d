/*
 * Wraps a list of BannerBean entries as one row of a multi-type list; getItemType returns whatever
 * is stored in _ItemType.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.IndexContentAdapter

class ActionData : MultiItemEntity {

    /**
     * Starts as the adapter's typeAction and can be reassigned to change the row's view type.
     */
    var _ItemType = IndexContentAdapter.typeAction
    override fun getItemType(): Int {
        return _ItemType
    }

    var Type = ""
    var Data: List<BannerBean> = ArrayList()

}
