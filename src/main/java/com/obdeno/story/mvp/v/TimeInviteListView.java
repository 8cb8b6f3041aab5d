package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetTimeInviteListReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The limited-free and invite-to-listen album grid: a page, nothing to show, or a failure.
 */
public interface TimeInviteListView extends HttpTask {
    void onTimeInviteListLoaded(GetTimeInviteListReturn result);

    void onEmpty(String title, String message);

    void onError(String title, String message);
}
