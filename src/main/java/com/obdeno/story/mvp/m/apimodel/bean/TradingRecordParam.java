/*
 * Request parameters for a paged order query: an offset and a limit, each wrapped in a ParamValue,
 * plus the service path that getApiService returns for the request layer.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.ParamValue;

public class TradingRecordParam implements APIParam {
    ParamValue offset;
    ParamValue limit;

    @Override
    public String getApiService() {
        // Fixed route string; every instance targets the same service whatever offset and limit
        // hold.
        return "Center/ShopGoods/getOrder";
    }

    public ParamValue getLimit() {
        return this.limit;
    }

    public ParamValue getOffset() {
        return this.offset;
    }

    public void setLimit(ParamValue limit) {
        this.limit = limit;
    }

    public void setOffset(ParamValue offset) {
        this.offset = offset;
    }
}
