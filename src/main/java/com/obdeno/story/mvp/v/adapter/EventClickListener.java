package com.obdeno.story.mvp.v.adapter;

import com.obdeno.story.mvp.m.apimodel.bean.GetEventsReturn;

/**
 * Told which message row was tapped.
 */
public interface EventClickListener {
    void onEventClick(GetEventsReturn.Event event);
}
