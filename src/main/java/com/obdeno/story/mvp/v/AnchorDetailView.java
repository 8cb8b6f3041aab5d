package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetAnchorInfoReturn;

/**
 * The anchor (user home) screen as StoryPresenter2 sees it.
 */
public interface AnchorDetailView {
    void showAnchorInfo(GetAnchorInfoReturn anchorInfo);

    /** The anchor could not be shown (the server answered with an error or no anchor). */
    void showEmptyState(String code, String errMsg);

    /** The request failed before the server answered; the screen offers a retry. */
    void showRetryState(String code, String errMsg);
}
