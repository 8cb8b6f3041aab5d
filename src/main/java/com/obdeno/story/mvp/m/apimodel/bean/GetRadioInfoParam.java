/*
 * Request parameters for Radio/Radio/getRadioInfo: four IntParam values, limit, rid, sid and vid.
 * Each field starts null, and each getter returns the same object its setter last stored.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetRadioInfoParam implements APIParam {
    /**
     * Nothing here requires any field to be set. Which of rid, sid and vid the service needs is
     * not decided in this class.
     */
    private IntParam limit;
    private IntParam rid;
    private IntParam sid;
    private IntParam vid;

    @Override
    public String getApiService() {
        return "Radio/Radio/getRadioInfo";
    }

    public IntParam getLimit() {
        return this.limit;
    }

    public IntParam getRid() {
        return this.rid;
    }

    public IntParam getSid() {
        return this.sid;
    }

    public IntParam getVid() {
        return this.vid;
    }

    public void setLimit(IntParam intParam) {
        this.limit = intParam;
    }

    public void setRid(IntParam intParam) {
        this.rid = intParam;
    }

    public void setSid(IntParam intParam) {
        this.sid = intParam;
    }

    public void setVid(IntParam intParam) {
        this.vid = intParam;
    }
}
