/*
 * Runs one paged album request and maps its callbacks onto AlbumListView. Start and stop show and
 * hide the refresh indicator, and the two result paths go to separate methods. Errors are split by
 * code into a network failure and every other failure. Nothing is stored between calls.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewAlbumListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewAlbumListReturn;
import com.obdeno.story.mvp.v.fragment.AlbumListView;

/**
 * Pages the newest albums (Common/Rank/getNewAlbumList). A cached page goes to onLoadSuccess, the
 * server's page to onDataLoaded; showError false leaves the messages to the screen.
 */
public class NewAlbumListPresenter {
    /** RequestBuilder's code for a request that never reached the server. */
    private static final String NETWORK_ERROR = "400";

    private final AlbumListView<GetNewAlbumListReturn> view;

    public NewAlbumListPresenter(AlbumListView<GetNewAlbumListReturn> view) {
        this.view = view;
    }

    public void loadAlbums(boolean showError, int offset, int limit) {
        GetNewAlbumListParam param = new GetNewAlbumListParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        // showError goes to the ApiCallback constructor, where it controls the default error
        // handling that super.error runs below.
        ApiReqModel.common_rank_getNewAlbumList(view, param, new ApiCallback<GetNewAlbumListReturn>(showError) {
            @Override
            public void start() {
                view.onRefreshStart();
            }

            @Override
            public void cache(GetNewAlbumListReturn result) {
                view.onLoadSuccess(result);
            }

            @Override
            public void success(GetNewAlbumListReturn result) {
                view.onDataLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                // Only the exact string "400" counts as a network failure and goes to onLoadError.
                // Every other code, a null code included, goes to onLoadFailed. Calling equals on
                // the constant keeps a null code from throwing.
                if (NETWORK_ERROR.equals(code)) {
                    view.onLoadError(code, msg);
                } else {
                    view.onLoadFailed(code, msg);
                }
            }

            @Override
            public void stop() {
                view.onRefreshEnd();
            }
        });
    }
}
