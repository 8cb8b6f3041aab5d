/*
 * Search request that carries one IntParam, str, to a fixed service path; str is null until setStr
 * is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class SearchTagParam implements APIParam{

    private IntParam str;
    public SearchTagParam() {
    }

    public IntParam getStr() {
        return str;
    }

    @Override
    public String getApiService() {
        return "Common/Search/searchKeywordList";
    }

    public void setStr(IntParam str) {
        this.str = str;
    }
}
