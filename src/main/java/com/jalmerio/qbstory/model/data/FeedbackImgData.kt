package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.FeedbackImageAdapter

class FeedbackImgData : MultiItemEntity {
    override fun getItemType(): Int = _itemType
    /**
     * Public var starting at FeedbackImageAdapter.addType (a cell with no type set is the add tile).
     * getItemType returns whatever it currently holds.
     */
    var _itemType: Int = FeedbackImageAdapter.addType
    var imgUrl: String = ""
}
