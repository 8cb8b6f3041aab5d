/*
 * Wraps a list of banners as one row of a multi-type list, reporting the adapter's typeBanner
 * unless _itemType is changed.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.IndexContentAdapter

class BannerData : MultiItemEntity {

    var _itemType = IndexContentAdapter.typeBanner

    override fun getItemType(): Int {
        return _itemType
    }

    var Type = ""
    var Data: List<BannerBean> = ArrayList()


    /**
     * A val fixed at true, so every instance reports it as set.
     */
    val isStartBanner = true

}
