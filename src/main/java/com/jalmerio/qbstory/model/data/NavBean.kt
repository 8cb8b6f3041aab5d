/*
 * Navigation entry with a label, icon, link and title; its adapter layout comes from a private
 * item type that defaults to 0 and changes only through setItemType.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class NavBean : MultiItemEntity {
    var LabelId: String = ""
    var Name: String = ""
    var Icon: String = ""
    var Type: String = ""
    var NavLink: String = ""
    var Id: String = ""
    var Title: String = ""

    private var _itemType: Int = 0
            override fun getItemType(): Int = _itemType
            fun setItemType(value: Int) { _itemType=value }
}
