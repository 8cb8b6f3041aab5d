/*
 * Builds a paged request for one album's stories and passes the answer straight to the view. The
 * view is both the request owner handed to ApiReqModel and the target of the result or failure.
 * Each call stands alone, so the caller tracks offset and limit.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByAlbumIdParam1;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByAlbumIdReturn;
import com.obdeno.story.mvp.v.fragment.SpecialListenView;

/**
 * Pages an album's stories (Common/Album/getStoryByAlbumId) for the album page's list.
 */
public class SpecialListenPresenter {
    private final SpecialListenView view;

    public SpecialListenPresenter(SpecialListenView view) {
        this.view = view;
    }

    /** albumId is the album's id as the page was opened with it. */
    public void loadStories(int offset, int limit, String albumId) {
        GetStoryByAlbumIdParam1 param = new GetStoryByAlbumIdParam1();
        // albumId goes in as the string given; no parsing happens in this class.
        param.setAid(new IntParam(albumId));
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.common_album_getStoryByAlbumId(view, param, new ApiCallback<GetStoryByAlbumIdReturn>() {
            @Override
            public void success(GetStoryByAlbumIdReturn result) {
                view.showMoreStories(result);
            }

            @Override
            public void error(String code, String msg) {
                // The base error handling runs first, then the view is told the page failed; no
                // code or message reaches it.
                super.error(code, msg);
                view.onLoadFailed();
            }
        });
    }
}
