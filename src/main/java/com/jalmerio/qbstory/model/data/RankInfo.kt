/*
 * Immutable ranking entry. Every instance reports list item type 0, so all entries share one row
 * layout.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class RankInfo(val VersionId: Int, val AnchorId: Int, val AnchorNick: String, val AnchorAvatarUrl: String, val Number: Int) : MultiItemEntity {
    override fun getItemType(): Int {
        return 0
    }
}
