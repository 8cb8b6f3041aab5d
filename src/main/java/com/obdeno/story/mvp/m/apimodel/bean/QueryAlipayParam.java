/*
 * Payment query request that holds outtradeno and tradeno as StringParam values and names a fixed
 * service path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

/**
 * 支付宝查询相关参数
 */

public class QueryAlipayParam implements APIParam {
    /**
     * Both fields start null, and nothing here requires that either one be set.
     */
    private StringParam outtradeno;
    private StringParam tradeno;

    public QueryAlipayParam() {
    }

    public String getApiService() {
        return "Pay/Alipay/query";
    }

    public StringParam getOuttradeno() {
        return this.outtradeno;
    }

    public StringParam getTradeno() {
        return this.tradeno;
    }

    public void setOuttradeno(StringParam outtradeno) {
        this.outtradeno = outtradeno;
    }

    public void setTradeno(StringParam tradeno) {
        this.tradeno = tradeno;
    }
}
