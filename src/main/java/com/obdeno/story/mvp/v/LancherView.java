package com.obdeno.story.mvp.v;

import com.alibaba.fastjson.JSONObject;

/**
 * The obdeno launch screen (LancherActivity) as SplashPresenter sees it.
 */
public interface LancherView {
    /** The launch request is done: load the pop-up ad config and count down to the next page. */
    void registerStoryReceiver();

    /** The server says the session is no longer logged in: clear it. */
    void unregisterStoryReceiver();

    void reportError(String code, String msg);

    void showAd(String adUrl, String clickUrl, String expireTime);

    /** The launch-screen ad returned now (Url, StartTime, EndTime, ClickUrl): store it for next time. */
    void saveAdScreenData(JSONObject configValue);

    /** The launch-screen ad stored last time, or null: show it while the request runs. */
    void showSplashAd(JSONObject configValue);

    /** The launch request failed without a device id: try again shortly. */
    void startDelayedJump();
}
