/*
 * Request parameter for the album-info service; the album id travels in aid as an IntParam, which
 * stays null until setAid is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetAlbumInfoParam implements APIParam {
    public IntParam getAid() {
        return this.aid;
    }

    @Override
    public String getApiService() {
        return "Common/Album/getAlbumInfo";
    }

    public void setAid(IntParam intParam) {
        this.aid = intParam;
    }

    private IntParam aid;
}
