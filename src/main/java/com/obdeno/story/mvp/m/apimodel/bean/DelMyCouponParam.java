/*
 * Request bean for the "Common/Coupon/delMyCoupon" route whose single field, cid, is an IntParam,
 * while vid, gid and aid elsewhere here are StringParam.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class DelMyCouponParam implements APIParam {
    private IntParam cid;

    @Override
    public String getApiService() {
        return "Common/Coupon/delMyCoupon";
    }

    public IntParam getCid() {
        return this.cid;
    }

    public void setCid(IntParam intParam) {
        this.cid = intParam;
    }
}
