/*
 * Wraps one image string as a list row of item type 0.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class ShareImageData : MultiItemEntity{
    var img:String=""

    override fun getItemType(): Int {
        return 0
    }
}
