/*
 * Parameter-free request whose only content is the region-list service path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetAllRegionsParam implements APIParam {
    @Override
    public String getApiService() {
        return "Geo/Geography/getAllRegions";
    }
}
