/*
 * Describes one anchor for display in a multi-type list and can be serialized. getItemType returns
 * _itemType, which is 0 unless it is set.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class AnchorInfo : MultiItemEntity, Serializable {
    var _itemType: Int = 0
    var Type = 0
    var UserId = 0
    var FollowNum = 0
    var FansCount = 0
    var IsFollow = 0
    var Desc: String = ""
    var UserNick: String? = "" // 昵称
    var Brief: String? = ""
    var AvatarUrl: String? = "" // 主播头像
    var Bg: String? = ""
    /**
     * Nullable, so readers must handle a null count as well as 0.
     */
    var ProductNum: Int? = 0 // 专辑数量
    var ListenerNum: Int? = 0 // 听众人数
    var ListenerNumTxt: String? = ""

    override fun getItemType(): Int {
        return _itemType
    }
}
