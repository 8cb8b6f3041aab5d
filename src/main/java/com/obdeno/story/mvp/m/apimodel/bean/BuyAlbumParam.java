/*
 * Request bean for the "Center/ShopGoods/buyAlbum" route with one StringParam field, aid, which
 * stays null until setAid is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class BuyAlbumParam implements APIParam {
    private StringParam aid;

    public StringParam getAid() {
        return this.aid;
    }

    @Override
    public String getApiService() {
        return "Center/ShopGoods/buyAlbum";
    }

    public void setAid(StringParam stringParam) {
        this.aid = stringParam;
    }
}
