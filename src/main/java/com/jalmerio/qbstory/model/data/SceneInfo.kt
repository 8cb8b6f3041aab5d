/*
 * A scene tag with its texts, background and stories, usable as a serializable multi-type list
 * row.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class SceneInfo : Serializable, MultiItemEntity {
    override fun getItemType(): Int {
        return _itemType
    }

    /**
     * getItemType returns this value, so callers set it to choose a row layout; it defaults to 0.
     */
    var _itemType: Int = 0
    var TagId: Int = 0
    var TagName: String? = null
    var TagDesc: String? = null
    var SubTitle: String? = null
    var Bg: String? = null
    var List: ArrayList<Story> = arrayListOf()
    var isSelect: Boolean=false
}
