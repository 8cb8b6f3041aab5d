/*
 * General paging request that carries limit and offset together with aid, anchor_id and
 * apiversion. It takes its service path from the caller through setApiService instead of fixing
 * one, so the same class can be pointed at whatever path the caller names.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class LimitOffsetParam implements APIParam {
    private IntParam aid;
    private IntParam anchor_id;
    /**
     * apiService starts null, and getApiService returns null until setApiService supplies a path.
     */
    private String apiService;
    private IntParam apiversion;
    private IntParam limit;
    private IntParam offset;

    /**
     * The empty constructor leaves every field null.
     */
    public LimitOffsetParam() {
    }

    public IntParam getAid() {
        return this.aid;
    }

    public IntParam getAnchor_id() {
        return this.anchor_id;
    }

    public String getApiService() {
        return this.apiService;
    }

    public IntParam getApiversion() {
        return this.apiversion;
    }

    public IntParam getLimit() {
        return this.limit;
    }

    public IntParam getOffset() {
        return this.offset;
    }

    public void setAid(IntParam aid) {
        this.aid = aid;
    }

    public void setAnchor_id(IntParam anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setApiService(String apiService) {
        this.apiService = apiService;
    }

    public void setApiversion(IntParam apiversion) {
        this.apiversion = apiversion;
    }

    public void setLimit(IntParam limit) {
        this.limit = limit;
    }

    public void setOffset(IntParam offset) {
        this.offset = offset;
    }
}
