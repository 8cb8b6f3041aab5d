package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;

/**
 * The album (special) screen as SpecialPresenter sees it.
 */
public interface SpecialView {
    void onAlbumInfoLoaded(GetAlbumInfoReturn albumInfo);

    /** The album could not be shown (the server answered with an error). */
    void onEmptyError(String code, String reason);

    /** The request failed before the server answered; the screen offers a retry. */
    void onRetryError(String code, String reason);

    /** true once the album is a favourite, false once it is not. */
    void setFavorite(boolean favorite);

    void onBuyFailed(String code, String reason);

    void onBuySuccess();
}
