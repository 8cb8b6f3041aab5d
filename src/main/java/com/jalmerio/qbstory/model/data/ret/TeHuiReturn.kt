/*
 * Discount response with the users who received the offer and optional album info. Each user is an
 * item in a multi-type adapter.
 */
package com.jalmerio.qbstory.model.data.ret

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.view.adapter.PreferentialAvatarAdapter

class TeHuiReturn : APIReturn() {
    var GotUserList: MutableList<UserInfo> = mutableListOf()
    val TeHuiInfo: AlbumInfo? = null

    class UserInfo : MultiItemEntity {
        /**
         * Every user returns PreferentialAvatarAdapter.TypeAvatar, so all entries share one view
         * type in that adapter.
         */
        override fun getItemType(): Int {
            return PreferentialAvatarAdapter.TypeAvatar
        }

        var AvatarUrl: String = ""
        var UserId: String = ""
    }
}
