/*
 * Wraps one content block for a multi-type list adapter, which calls getItemType to pick its
 * layout. ItemInfo holds the header fields, and Data holds the block body with its story or album
 * list. The item type stays 0 until setItemType is called.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class ContentData : MultiItemEntity {
    private var _itemType: Int = 0
    var Type: String = ""
    var ItemInfo: ItemInfoBean = ItemInfoBean()
    /**
     * Nullable with no default, so readers must check it before using Label or List.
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
        var CountPerLine: Int = 0
        var Type: Int = 0
        var Count: Int = 0
        var Total: Int = 0
        var Label: LableBean? = null
        var MoreUrl: String = ""
        var List: List<StoryOrAlbumBean> = ArrayList()
    }

    class LableBean {

        var ItemCount: Int = 0
        var Id: String = ""
        var Name: String = ""
        var Desc: String = ""
        var More: String = ""
        var LinkUrl: String = ""
        var Icon: String = ""
    }
}
