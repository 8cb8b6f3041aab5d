/*
 * Wraps a UserInfo as a list row whose view type is whatever _itemType holds.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class UserInfoData : MultiItemEntity{
    override fun getItemType(): Int = _itemType

    var _itemType: Int = 0
    var userInfo : UserInfo? = null

}
