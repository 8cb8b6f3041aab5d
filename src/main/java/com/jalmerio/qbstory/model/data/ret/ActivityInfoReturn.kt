/*
 * API response carrying one activity's details: covers, link, timing and sharing text, all kept as
 * strings.
 */
package com.jalmerio.qbstory.model.data.ret

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

class ActivityInfoReturn : APIReturn() {

    var activity: ActivityInfoBean? = null

    /**
     * An inner class, so each instance is bound to an enclosing ActivityInfoReturn and must be
     * built through that outer instance.
     */
    inner class ActivityInfoBean {

        //  活动id
        var Id: String = ""
        //  活动名称
        var ActivityName: String = ""
        //  主页封面
        var ActivityCover: String = ""
        //  活动连接
        var ActivityUrl: String = ""
        //  悬浮窗封面
        var FloatCover: String = ""
        var ConfigFile: String = ""
        var ShowTime: String = ""
        /**
         * Kept as a string like the other flags, so callers compare or parse it themselves.
         */
        var IsNeedAuth: String = ""
        var IsShare: String = ""
        //  活动开始时间
        var ActivityStart: String = ""
        //  活动结束时间
        var ActivityEnd: String = ""
        //  活动分享标题
        var ShareTitle: String = ""
        //  活动分享描述
        var ShareDes: String = ""
        //  活动分享封面
        var ShareCover: String = ""
        //  活动分享链接
        var ShareUrl: String = ""
    }

}
