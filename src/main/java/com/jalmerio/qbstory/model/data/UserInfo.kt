/*
 * Describes a user as returned by the API: ids, nickname, avatar and play count.
 */
package com.jalmerio.qbstory.model.data

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

class UserInfo : APIReturn() {
    var Id: Int = 0
    var UserId: Int = 0
    var UserNick: String? = null
    var _itemType: Int = 0
    var AvatarUrl: String = ""
    var LyricId: Int? = 0
    var PlayCount: Int? = 0
}
