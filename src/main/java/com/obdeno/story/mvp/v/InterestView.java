package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The interest picker: loading, a batch of recommended tags (with the user's own), a failure, and
 * the choice saved.
 */
public interface InterestView extends HttpTask {
    void showTagsLoading();

    void hideTagsLoading();

    void showTags(GetRecTagsReturn bean);

    void showError(String code, String message);

    void onTagsSaved();
}
