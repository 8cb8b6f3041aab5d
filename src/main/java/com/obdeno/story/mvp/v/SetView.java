package com.obdeno.story.mvp.v;

import com.obdeno.story.net.http.HttpTask;

/**
 * The settings screen: the cache size line (callable from any thread), busy while the cache is
 * cleared, and a refresh.
 */
public interface SetView extends HttpTask {
    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void onRefresh();
}
