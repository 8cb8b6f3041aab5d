/*
 * Paging request with a caller-chosen service path, carrying aid, sid and str alongside limit and
 * offset, all as IntParam wrappers.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * 获取列表
 */
public class ListAnchorParam implements APIParam {
    /**
     * Every field here starts null, and the getters and setters below read and write the fields
     * directly, with no checks or copies.
     */
    private IntParam aid;
    /**
     * apiService has no default, so getApiService returns null until setApiService is called.
     */
    private String apiService;
    private IntParam limit;
    private IntParam offset;
    private IntParam sid;
    private IntParam str;

    public IntParam getAid() {
        return aid;
    }

    @Override
    public String getApiService() {
        return apiService;
    }

    public IntParam getLimit() {
        return limit;
    }

    public IntParam getOffset() {
        return offset;
    }

    public IntParam getSid() {
        return sid;
    }

    public IntParam getStr(){return str;}

    public void setAid(IntParam aid) {
        this.aid = aid;
    }

    public void setApiService(String apiService) {
        this.apiService = apiService;
    }

    public void setLimit(IntParam limit) {
        this.limit = limit;
    }

    public void setOffset(IntParam offset) {
        this.offset = offset;
    }

    public void setSid(IntParam sid) {
        this.sid = sid;
    }

    public void setStr(IntParam str){this.str = str;}
}
