/*
 * On success, parses the payload's toString text into a GetNewAlbumListReturn with a new Gson and
 * the GetNewAlbumListReturnType type. The result is forwarded to val$callBack.success. Other
 * callback events keep BaseReqCallBack's handling.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.google.gson.Gson;
import com.obdeno.story.callback.BaseReqCallBack;
import com.obdeno.story.callback.ReqCallBack;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewAlbumListReturn;

final class GetNewAlbumListCallBack extends BaseReqCallBack {
    final ReqCallBack val$callBack;

    GetNewAlbumListCallBack(ReqCallBack outerCallBack, ReqCallBack callBack) {
        super(outerCallBack);
        this.val$callBack = callBack;
    }

    @Override
    public void success(Object data) {
        this.val$callBack.success((GetNewAlbumListReturn) new Gson().fromJson(data.toString(), new GetNewAlbumListReturnType(this).getType()));
    }
}
