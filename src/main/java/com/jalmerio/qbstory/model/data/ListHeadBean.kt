/*
 * List header item with a name, description and banner list; its item type stays 0 until set
 * through setItemType or _itemType.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class ListHeadBean : MultiItemEntity {
    var Id = 0
    var Name: String = ""
    var Desc: String = ""
    var Banner: MutableList<BannerBean> = ArrayList()
    var _itemType: Int = 0
    override fun getItemType(): Int = _itemType
    fun setItemType(value: Int) { _itemType =value
    }
}
