/*
 * Holds account query results as string fields on top of the inherited APIReturn response; each
 * defaults to empty.
 */
package com.jalmerio.qbstory.model.data

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

/**
 * 账户数据(返回)
 */
class QueryReturn: APIReturn() {
    var InviteKey = ""
    var GoodsInfo = ""
    var TotalFee= ""
    var GiftId= ""
    var GiftValue= ""
    var GiftValueText= ""
    var MinAppPath = ""
    /**
     * Kept as text rather than a number, so any arithmetic needs parsing first.
     */
    var RedPackageCount = ""//红包数量
}
