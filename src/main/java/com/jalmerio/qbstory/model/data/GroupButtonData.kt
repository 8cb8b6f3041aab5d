/*
 * List item pairing a group purchase with its member list; type is both a public field and the
 * value getItemType returns.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.model.data.ret.GroupReturn

class GroupButtonData : MultiItemEntity {
    var data: GroupReturn.GroupPurchaseBean?=null
    var groupList: List<GroupReturn.GroupMemberListBean>?=null
    var type: Int = 0
    var time: String = ""
    override fun getItemType(): Int = type
    fun setItemType(value: Int) {type=value}
}
