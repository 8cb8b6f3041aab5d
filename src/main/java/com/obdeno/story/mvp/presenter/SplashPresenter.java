/*
 * Adapts the shared LauncherPresenter to the obdeno launch screen. An anonymous JsonResultView
 * receives the launcher's callbacks and forwards each one to LancherView, converting Gson
 * JsonObject payloads to fastjson objects on the way. Nothing runs until load() is called. The
 * story receiver is unregistered at onStart and registered again at hideLoading, and onFinish
 * starts the delayed jump.
 */
package com.obdeno.story.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.jalmerio.qbstory.base.startup.LauncherPresenter;
import com.jalmerio.qbstory.view.activity.JsonResultView;
import com.obdeno.story.mvp.v.LancherView;

/**
 * The launch request of the obdeno launch screen, run by the app's LauncherPresenter: its results
 * are handed to LancherView under that screen's names (the ad JSON as fastjson objects).
 */
public class SplashPresenter {
    private final LancherView view;
    private final LauncherPresenter launcherPresenter;

    public SplashPresenter(LancherView view) {
        this.view = view;
        // The adapter is built once in the constructor, so one SplashPresenter keeps a single
        // LauncherPresenter for all its load calls.
        this.launcherPresenter = new LauncherPresenter(new JsonResultView() {
            @Override
            public void onStart() {
                SplashPresenter.this.view.unregisterStoryReceiver();
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                SplashPresenter.this.view.registerStoryReceiver();
            }

            @Override
            public void showResult(JsonObject jsonObject) {
                SplashPresenter.this.view.saveAdScreenData(toFastJson(jsonObject));
            }

            @Override
            public void showError(String title, String msg) {
                SplashPresenter.this.view.reportError(title, msg);
            }

            // The code is dropped, and the view gets the same title and message as in showError.
            @Override
            public void showErrorDetail(String title, String msg, String code) {
                SplashPresenter.this.view.reportError(title, msg);
            }

            @Override
            public void showDetail(JsonObject jsonObject) {
                SplashPresenter.this.view.showSplashAd(toFastJson(jsonObject));
            }

            @Override
            public void onFinish() {
                SplashPresenter.this.view.startDelayedJump();
            }
        });
    }

    public void load() {
        launcherPresenter.initLauncherData();
    }

    private static com.alibaba.fastjson.JSONObject toFastJson(JsonObject json) {
        // Converts by writing the Gson tree to text and parsing it again with fastjson. A null
        // input stays null rather than failing in toString.
        return json == null ? null : JSON.parseObject(json.toString());
    }
}
