package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The interest picker shown after the first login: a batch of recommended tags (with the user's
 * own), loading, failure or nothing to show, and the page closing once the choice is saved.
 */
public interface TagsView extends HttpTask {
    void showLoading();

    void onTagsLoaded(GetRecTagsReturn grtr);

    void onLoadEmpty();

    void onLoadError(String errCode, String errMsg);

    void closePage();
}
