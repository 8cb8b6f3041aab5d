/*
 * Pairs an AlbumInfo or StoryOrAlbumBean, both null until set, with a current-chapter number for a
 * multi-type list.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class StoryOrAlbumData: MultiItemEntity{
    /**
     * 当前章节
     */
    var number = 0
    var albumInfo: AlbumInfo? = null
    var storyOrAlbum: StoryOrAlbumBean? = null
    private var _itemType: Int = 0
    override fun getItemType(): Int = _itemType
    fun setItemType(itemType: Int) {
        this._itemType = itemType
    }
}
