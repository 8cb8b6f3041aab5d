/*
 * Request bean for the payment-create route returned by getApiService, carrying one StringParam,
 * productId, which stays null until setProductId is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class CreateParam implements APIParam {
    private StringParam productId;

    @Override
    public String getApiService() {
        return "Pay/Weixin/create";
    }

    public StringParam getProductId() {
        return this.productId;
    }

    public void setProductId(StringParam stringParam) {
        this.productId = stringParam;
    }
}
