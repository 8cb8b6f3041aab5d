/*
 * Carries one category's name and icon with its tag list, as a row of a multi-type list.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class TagListData : MultiItemEntity{
    var itemType : Int? = 0

    var CateInfo : CateInfoData? = CateInfoData()
    var List : List<TagInfo>? = mutableListOf()

    fun setItemType(i: Int) {itemType=i}

    /**
     * Throws if itemType was set to null.
     */
    override fun getItemType(): Int = itemType!!

    inner class CateInfoData{
        var Name : String = ""
        var Icon : String = ""
    }

}
