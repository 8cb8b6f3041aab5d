package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetEventsReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The screen side of the message list: EventsPresenter reports the request start, a first or a
 * further page, a failure and the list being cleared.
 */
public interface EventsView extends HttpTask {
    default void onRequestStart() {
    }

    void onDataLoaded(GetEventsReturn events);

    default void onMoreDataLoaded(GetEventsReturn events) {
        onDataLoaded(events);
    }

    void onLoadFailed(String code, String msg);

    default void onDataCleared() {
    }

    @Override
    default String getHttpTaskKey() {
        return null;
    }
}
