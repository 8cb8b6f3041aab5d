/*
 * Request bean for the "Center/ShopGoods/addOrder" route holding only gid, as a StringParam that
 * stays null until setGid is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddOrderParam implements APIParam {
    private StringParam gid;

    @Override
    public String getApiService() {
        return "Center/ShopGoods/addOrder";
    }

    public StringParam getGid() {
        return this.gid;
    }

    public void setGid(StringParam stringParam) {
        this.gid = stringParam;
    }
}
