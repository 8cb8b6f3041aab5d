/*
 * Carries one album's details on top of the shared APIReturn fields: counts, prices, countdowns,
 * flags and display text. Numbers and flags default to 0 and most strings to empty, so a field the
 * response leaves out reads as zero or blank. Only Tags, NoticeList and NoticeRemark are nullable;
 * NoticeList and NoticeRemark start as null, and Tags starts as an empty list. Prices are kept as
 * strings, while counts and rates are integers.
 */
package com.jalmerio.qbstory.model.data

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

class AlbumInfo : APIReturn() {
    var StoryCount // 故事数
            = 0
    var SuitableCrowd: String = ""
    var IsExpired = 0
    var IsFavorite // 是否收藏
            = 0
    var IsBuy // 是否购买  0为未购买， 1为已购买
            = 0
    var NeedInviteUserCount = 0
    var MyInviteUserCount = 0
    var BuyUserCount = 0
    var Type = 0
    var Notice: String = ""
    var Tags: List<TagInfo>? = ArrayList() //标签
    var LinkTitle: String = ""
    var LinkUrl: String = ""
    var Bg: String = ""
    var Cover: String = ""
    var Title: String = ""
    var Brief: String = ""
    var PlayCount: String = ""
    var StartCountdown // 倒计时开始时间， 剩余秒数
            = 0
    var EndCountdown // 倒计时结束时间，剩余秒数
            = 0
    /**
     * A Double, unlike the integer CommissionRate and the string MaxCommissionRate.
     */
    var Commission = 0.0
    var GotNum // 获得金额
            = 0
    var NoticeList: List<NoticeListBean>? = null
    var AlbumItemTotal // 总集数
            = 0
    var AlbumId //专辑ID
            = 0
    var FreeStartDateTime // 限免开始时间
            : String = ""
    var CommissionRate // 分佣比例
            = 0
    var CourseIntroduction // 课程简介
            : String = ""
    var FreeEndDateTime // 限免结束时间
            : String = ""
    var AlbumContentType // 专辑内容类型
            = 0
    var Price // 价格
            : String = ""
    var VipBuyPrice // vip非vip价格
            : String = ""
    var OriginalPrice = ""
    var Recommend = ""
    var NoticeRemark: List<String>? = null
    var ShortVideo: String = ""
    var NowTime = 0
    /**
     * Unlike the other text fields, this defaults to "0" rather than to an empty string.
     */
    var MaxCommissionRate: String = "0"  //最高佣金
    var MiniAppShare: String = ""    //小程序数据
    var NonePrice: String = ""//非vip价格
    var VipDiscounts: String = ""    //vip优惠后价格
    var DeductionPrice: String = ""//抵扣券价格
    var EndTime: String = ""//小课结束时间
    var TuiJianYu: String = ""//推荐语
    var TeHuiTitle: String = ""//限时福利标题


    /**
     * One notice entry with a title and content, held in NoticeList.
     */
    class NoticeListBean {
        var Title: String = ""
        var Content: String = ""
    }
}
