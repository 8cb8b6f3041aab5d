package com.jalmerio.qbstory.model.data

import com.b.a.a.a.b.b_2
import com.jalmerio.qbstory.view.adapter.ImageAdapter

class FeedbackImgData : b_2 {
    override fun getItemType(): Int = _itemType
    /**
     * Public var starting at ImageAdapter.TypeImage. getItemType returns whatever it currently
     * holds.
     */
    var _itemType: Int = ImageAdapter.TypeImage
    var imgUrl: String = ""
}
