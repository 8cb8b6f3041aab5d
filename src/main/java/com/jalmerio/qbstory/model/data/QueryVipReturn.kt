package com.jalmerio.qbstory.model.data

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

/**
 * 会员支付时数据(返回)
 */
class QueryVipReturn: APIReturn() {
    var PaymentState = ""//付款状态
    var GoodsName= ""//商品名字
    /**
     * Amount is kept as text; parse it before arithmetic or comparison.
     */
    var OrderAmt= ""//订单金额
    var GroupId= ""//活动id
    var RedPack= ""//是否有拼团红包
    var RedPackId= ""//红包id
    var RedPackNum= ""//总共多少元
    var RedPackPage = ""
    var PayRemainingTime = ""//剩余时间
}
