/*
 * Request carrying one StringParam, ids, beside the fixed route from getApiService; ids stays null
 * until setIds is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class IsFavoritesParam implements APIParam {
    @Override
    public String getApiService() {
        return "Center/Story/isFavorites";
    }

    private StringParam ids;

    public StringParam getIds() {
        return ids;
    }

    public void setIds(StringParam ids) {
        this.ids = ids;
    }
}
