/*
 * Mirrors ContentData's header and item-type handling, but its body holds a total and a list of
 * TagInfo entries instead of stories or albums.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class ContentTagData : MultiItemEntity {
    private var _itemType: Int = 0
    var Type: String = ""
    var ItemInfo: ItemInfoBean = ItemInfoBean()
    /**
     * Stays null until assigned, so callers check it before reading List.
     */
    var Data: ContentBean? = null

    override fun getItemType(): Int = _itemType

    fun setItemType(value: Int) {
        _itemType = value
    }

    class ItemInfoBean {

        var ItemCount: Int = 0
        var LabelId: String = ""
        var Title: String = ""
        var Icon: String = ""
        var MoreTitle: String = "更多"
        var MoreLink: String = ""
    }

    class ContentBean {
        var Total: Int = 0
        var List: List<TagInfo> = ArrayList()
    }

}
