/*
 * Holds a total and marquee entries for one list row.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.widget.marquee.MarQueeBean
import com.jalmerio.qbstory.view.adapter.IndexAdapter

class MarqueeData : MultiItemEntity {
    var Type: String = ""
    var Data: DataInfo = DataInfo()
    class DataInfo {
        var Total:Int = 0
        var List: List<MarQueeBean> = ArrayList<MarQueeBean>()

    }
    /**
     * Always IndexAdapter.bannerType, and there is no setter, so every instance uses the same
     * layout.
     */
    override fun getItemType(): Int = IndexAdapter.bannerType
}
