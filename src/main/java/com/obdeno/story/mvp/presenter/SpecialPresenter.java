/*
 * Drives the album page with two kinds of request. The first fetches the album's details and sorts
 * a failure into a retryable network case or an empty page. The favourite toggle sends either an
 * add or a remove request for the album and reports the new state on success. Only the view is
 * kept between calls, and the favourite callback overrides only success, so a failed toggle calls
 * no view method from here.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddFavoriteParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam;
import com.obdeno.story.mvp.v.SpecialView;

/**
 * Loads an album's details and adds it to or removes it from the favourites (favourite type "2"
 * is an album).
 */
public class SpecialPresenter {
    /** RequestBuilder's code for a request that never reached the server. */
    private static final String NETWORK_ERROR = "400";

    private final SpecialView view;

    public SpecialPresenter(SpecialView view) {
        this.view = view;
    }

    public void getAlbumInfo(String albumId) {
        GetAlbumInfoParam param = new GetAlbumInfoParam();
        param.setAid(new IntParam(albumId));
        // null is passed as the request owner. The false flag goes to ApiCallback's constructor,
        // as in the anchor-info request.
        ApiReqModel.common_album_getAlbumInfo(null, param, new ApiCallback<GetAlbumInfoReturn>(false) {
            @Override
            public void success(GetAlbumInfoReturn albumInfo) {
                // A successful answer without its album part is treated like an empty page, with a
                // blank code and message.
                if (albumInfo == null || albumInfo.getAlbumInfo() == null) {
                    view.onEmptyError("", "");
                } else {
                    view.onAlbumInfoLoaded(albumInfo);
                }
            }

            @Override
            public void error(String code, String msg) {
                // Only code "400" offers a retry, which is the dropped-connection case. Any other
                // code, such as a server-side rejection, shows the empty page with that code.
                if (NETWORK_ERROR.equals(code)) {
                    view.onRetryError(code, msg);
                } else {
                    view.onEmptyError(code, msg);
                }
            }
        });
    }

    /** add true makes the album a favourite, false removes it. */
    public void changeFavorite(String albumId, final boolean add) {
        // One callback serves both directions. add is captured, so success reports the state that
        // was asked for rather than reading it back from the server.
        ApiCallback<Void> callback = new ApiCallback<Void>() {
            @Override
            public void success(Void nothing) {
                view.setFavorite(add);
            }
        };
        if (add) {
            AddFavoriteParam param = new AddFavoriteParam();
            param.setItemid(new StringParam(albumId));
            // Both branches send type "2", so the add and the remove requests must agree on it for
            // the same album.
            param.setType(new StringParam("2"));
            ApiReqModel.common_favorite_add(null, param, callback);
        } else {
            RemoveFavoriteParam param = new RemoveFavoriteParam();
            param.setItemid(new StringParam(albumId));
            param.setType(new StringParam("2"));
            ApiReqModel.common_favorite_remove(null, param, callback);
        }
    }
}
