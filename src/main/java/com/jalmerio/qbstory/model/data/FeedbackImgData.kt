package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.ImageAdapter

class FeedbackImgData : MultiItemEntity {
    override fun getItemType(): Int = _itemType
    /**
     * Public var starting at ImageAdapter.TypeImage. getItemType returns whatever it currently
     * holds.
     */
    var _itemType: Int = ImageAdapter.TypeImage
    var imgUrl: String = ""
}
