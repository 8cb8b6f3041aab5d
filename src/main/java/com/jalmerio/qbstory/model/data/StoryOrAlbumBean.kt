/*
 * Holds the fields of an album and its story list as one API result, extending APIReturn so it
 * also carries that base class's fields. Every property here is declared non-null, starting at 0
 * or an empty string.
 */
package com.jalmerio.qbstory.model.data

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

/**
 * 专辑下的所以故事列表数据封装
 */
class StoryOrAlbumBean:APIReturn() {

    var AlbumId: Int = 0
    var AlbumType: Int = 0
    var AuditionLen: Int = 0
    var ContentType: Int = 0
    var IsDown: Int = 0
    var IsFavorite: Int = 0
    var IsPlay: Int = 0
    var ItemId: Int = 0
    var ItemLength: Int = 0
    var ItemTotal: Int = 0
    /**
     * A plain data value, separate from the adapter item type that StoryOrAlbumData stores.
     */
    var ItemType: Int = 0
    var VersionId: Int = 0
    var Title: String = ""
    var Cover = ""
    var Recommend = ""
    var PlayCount = ""
    var PlayCountTxt = ""
    var BuyUserCount = ""
    var Price = ""
    var InviteCount = ""
    var Url = ""
    var Bg = ""
    var UpdateInfo = ""
    var NewItemTitle = ""
    var Introduction = ""
    var StoryLen = ""
    var PlayCountNum = ""
    var OfficialUrl = ""
    var CustomCover = ""
    var VipDiscounts = ""
    var Commission = ""
    var UserNick = ""
    var OriginalPrice = ""
    var DeductionPrice = ""
    var Date = ""

    /**
     * 故事标签
     */
    var tagName = ""

}
