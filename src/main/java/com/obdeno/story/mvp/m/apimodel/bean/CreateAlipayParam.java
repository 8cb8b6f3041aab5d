/*
 * Request parameter for the fixed Pay/Alipay/create service, carrying the productId as a
 * StringParam.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class CreateAlipayParam implements APIParam {
    private StringParam productId;

    @Override
    public String getApiService() {
        return "Pay/Alipay/create";
    }

    public StringParam getProductId() {
        return this.productId;
    }

    public void setProductId(StringParam stringParam) {
        this.productId = stringParam;
    }
}
