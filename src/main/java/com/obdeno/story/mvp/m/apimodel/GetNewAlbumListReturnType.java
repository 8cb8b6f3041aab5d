/*
 * Gson type token whose getType yields GetNewAlbumListReturn; GetNewAlbumListCallBack builds one
 * every time it parses a payload.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.reflect.TypeToken;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewAlbumListReturn;

class GetNewAlbumListReturnType extends TypeToken<GetNewAlbumListReturn> {
    final GetNewAlbumListCallBack this$1;

    GetNewAlbumListReturnType(GetNewAlbumListCallBack outer) {
        this.this$1 = outer;
    }
}
