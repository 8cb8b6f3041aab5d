package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagAlbStoryInfo;

/**
 * Receives one page of a tag's stories and albums, or the error that ended the request.
 */
public interface TagListCallback {
    void onSuccess(ResultListInfo<TagAlbStoryInfo> info);

    void onError(String errorCode, String errorMsg);
}
