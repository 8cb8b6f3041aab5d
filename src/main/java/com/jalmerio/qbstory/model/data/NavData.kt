/*
 * Holds NavBean entries in both Data and List, with a total and a per-line count, for one adapter
 * row.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.view.adapter.IndexContentAdapter

class NavData : MultiItemEntity {
    var Total: Int = 0
    var CountPerLine: Int = 0
    /**
     * Defaults to IndexContentAdapter.TypeTags; setting it to null makes getItemType throw.
     */
    var itemType: Int? = IndexContentAdapter.TypeTags
    override fun getItemType(): Int = itemType!!
    var Type: String = ""
    var Data: List<NavBean> = ArrayList()
    var List: List<NavBean> = ArrayList()

}
