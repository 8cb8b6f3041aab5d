/*
 * Paged request for the coupon list service; limit and offset are IntParam wrappers declared after
 * the accessors and null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetMyCouponParam implements APIParam {
    @Override
    public String getApiService() {
        return "Common/Coupon/getMyCoupon";
    }

    public IntParam getLimit() {
        return this.limit;
    }

    public IntParam getOffset() {
        return this.offset;
    }

    public void setLimit(IntParam intParam) {
        this.limit = intParam;
    }

    public void setOffset(IntParam intParam) {
        this.offset = intParam;
    }

    private IntParam limit;
    private IntParam offset;
}
