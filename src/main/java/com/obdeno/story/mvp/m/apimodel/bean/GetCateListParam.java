/*
 * Paged request for the story category list, carrying cate, limit, offset and sort as IntParam
 * wrappers.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetCateListParam implements APIParam {
    /**
     * These four fields are package-private, unlike most params here, so other classes in this
     * package can read or assign them without the accessors; any field left unset stays null.
     */
    IntParam cate;
    IntParam limit;
    IntParam offset;
    IntParam sort;

    @Override
    public String getApiService() {
        return "Center/Story/getCateList";
    }

    public IntParam getCate() {
        return this.cate;
    }

    public IntParam getLimit() {
        return this.limit;
    }

    public IntParam getOffset() {
        return this.offset;
    }

    public IntParam getSort() {
        return this.sort;
    }

    public void setCate(IntParam intParam) {
        this.cate = intParam;
    }

    public void setLimit(IntParam intParam) {
        this.limit = intParam;
    }

    public void setOffset(IntParam intParam) {
        this.offset = intParam;
    }

    public void setSort(IntParam intParam) {
        this.sort = intParam;
    }
}
