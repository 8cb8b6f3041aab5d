package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.mvp.m.apimodel.bean.GetAllRegionsReturn;

import java.io.Serializable;

/**
 * One row of the region picker: a province, city or area. Serializable, as the picked chain is
 * handed back in the result intent.
 */
public class RegionItem implements Serializable {
    private GetAllRegionsReturn region;

    public GetAllRegionsReturn getRegion() {
        return region;
    }

    public void setRegion(GetAllRegionsReturn region) {
        this.region = region;
    }
}
