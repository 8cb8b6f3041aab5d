/*
 * Request bean for the "Common/Favorite/add" route that pairs itemid with type, both as
 * StringParam. The two setters are independent, so nothing checks that both are set together.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class AddFavoriteParam implements APIParam {
    private StringParam itemid;
    private StringParam type;

    @Override
    public String getApiService() {
        return "Common/Favorite/add";
    }

    public StringParam getItemid() {
        return this.itemid;
    }

    public StringParam getType() {
        return this.type;
    }

    public void setItemid(StringParam stringParam) {
        this.itemid = stringParam;
    }

    public void setType(StringParam stringParam) {
        this.type = stringParam;
    }
}
