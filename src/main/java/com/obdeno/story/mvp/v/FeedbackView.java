package com.obdeno.story.mvp.v;

import com.obdeno.story.net.http.HttpTask;

/**
 * The feedback screen: told when the feedback was sent.
 */
public interface FeedbackView extends HttpTask {
    void onFeedbackSent();
}
