/*
 * Response carrying share descriptions and titles as strings, one integer switch, and nested
 * share, image, album-share and prize-share objects.
 */
package com.jalmerio.qbstory.model.data.ret

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn
import com.jalmerio.qbstory.model.data.ShareInfo

/**
 * 分享的描述/title
 */
class ShareTxtReturn : APIReturn() {
    var Details: String = ""
    var AlbumDetails: String = ""
    var Payment2: String = ""
    var AppFreeAlbum: String = ""
    var AppInviteAlbum: String = ""
    var AppPaymentAlbum: String = ""
    var ShareGain: String = ""
    var ShareListen: String = ""
    /**
     * This is the only numeric field here, and it defaults to 0.
     */
    var ShareSW : Int = 0
    var VipCard: String = ""
    var MyCash: String = ""
    /**
     * The nested objects start as null, so readers must null-check them before use.
     */
    var Share : ShareInfo? = null
    var Img : ImgBean? = null
    var AlbumShare: AlbumShareBean? = null
    var NewPrizeShare:NewPrizeShareBean? = null

}
