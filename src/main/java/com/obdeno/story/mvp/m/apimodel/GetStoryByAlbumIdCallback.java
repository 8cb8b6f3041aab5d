/*
 * Parses the album's story list into a GetStoryByAlbumIdReturn and hands it to the wrapped
 * callback on success; no other event is overridden, so errors reach only the base class handling.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.common.util.JsonUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.BaseApiCallback;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByAlbumIdReturn;

final class GetStoryByAlbumIdCallback extends BaseApiCallback {
    final ApiCallback callBack;
    GetStoryByAlbumIdCallback(ApiCallback superCallback, ApiCallback callBack) {
        super(superCallback);
        this.callBack = callBack;
    }

    @Override
    public void success(Object result) {
        GetStoryByAlbumIdReturn gsbair = JsonUtil.fromJson(result.toString(), GetStoryByAlbumIdReturn.class);
        callBack.success(gsbair);
    }

}
