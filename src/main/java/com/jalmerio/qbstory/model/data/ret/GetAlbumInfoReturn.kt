/*
 * Album detail reply: album info, its story list with paging position, share texts and fee
 * options.
 */
package com.jalmerio.qbstory.model.data.ret

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.data.Story
import java.io.Serializable

/**
 *  专辑信息
 */
class GetAlbumInfoReturn : APIReturn() {

    var AlbumInfo: AlbumInfo? = null
    /**
     * Type is the nested UserInfo below, holding only VipStatus, not the data package's UserInfo.
     */
    var User: UserInfo? = null
    //   专辑分享文案
    var Share: ShareInfo? = null
    var MiniAppShare: String = ""
    var Invite: ShareInfo? = null
    var FeeSetGroupBuyTxt: String = ""
    var FeeSetVipCouponTxt: String = ""

    var FeeSetList: ArrayList<VipReturn.FeeSetListBean>? = null
    var StoryList: MutableList<Story> = mutableListOf() // 专辑故事列表
    var StoryListInfo: StoryListObj = StoryListObj()

    class StoryListObj : Serializable {
        // Offset is the paging position into the album's Total stories.
        var Offset: Int = 0
        var Total: Int = 0
    }

    class UserInfo {
        var VipStatus: Int = 0
    }

}
