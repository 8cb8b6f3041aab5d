package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByAlbumIdReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The album page's story list side of SpecialListenPresenter: a further page of the album's
 * stories, or a failed request.
 */
public interface SpecialListenView extends HttpTask {
    void showMoreStories(GetStoryByAlbumIdReturn data);

    void onLoadFailed();
}
