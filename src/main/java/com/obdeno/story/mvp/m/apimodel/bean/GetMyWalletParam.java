/*
 * Paged request for the wallet service; limit and offset are IntParam wrappers, declared after the
 * accessors and null until set, and the path is a fixed literal.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetMyWalletParam implements APIParam {
    @Override
    public String getApiService() {
        return "Center/ShopGoods/myWallet";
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
