package com.jalmerio.qbstory.base.view;

import android.app.Activity;
import android.content.Context;

import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.model.data.GetPopAdReturn;
import com.jalmerio.qbstory.model.util.QbtUtil;
import com.obdeno.story.StoryApp;
import com.tencent.tauth.Tencent;

/**
 * The application as the com.jalmerio.qbstory screens name it. It is StoryApp under the names
 * those screens call; the activity stack, the stored pop-up ad and the QQ instance are StoryApp's.
 */
public class App extends StoryApp {
    public static App instance;

    /**
     * False while the app is in the background; BaseActivity sets it on resume and clears it on stop.
     */
    public static boolean appReady = false;
    /**
     * When the app last went to the background.
     */
    public static long startTime = 0;

    public static App getInstance() {
        return instance;
    }

    public static App instance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        addActivity(activity);
    }

    public void finishActivity(Activity activity) {
        removeActivity(activity);
    }

    public Activity getLastActivity() {
        return getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public void releaseMemory() {
        clearImageCache();
    }

    public Tencent getTencentInstance() {
        return getTencent();
    }

    public void markPopAdOpened() {
        markAdOpened();
    }

    public void savePopAd(GetPopAdReturn gpar) {
        com.obdeno.story.mvp.m.apimodel.bean.GetPopAdReturn saved = new com.obdeno.story.mvp.m.apimodel.bean.GetPopAdReturn();
        saved.setTitle(gpar.getTitle());
        saved.setImgUrl(gpar.getImgUrl());
        saved.setLink(gpar.getLink());
        savePopAd(saved);
    }

    public GetPopAdReturn loadPopAd() {
        com.obdeno.story.mvp.m.apimodel.bean.GetPopAdReturn saved = getPopAd();
        if (saved == null) {
            return null;
        }
        GetPopAdReturn gar = new GetPopAdReturn();
        gar.setTitle(saved.getTitle());
        gar.setImgUrl(saved.getImgUrl());
        gar.setLink(saved.getLink());
        gar.setOpened(saved.isOpened());
        return gar;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // Fresco's image pipeline, with its disk cache where CachePresenter measures and clears it
        QbtUtil.INSTANCE.init(this, getCacheDir().getAbsolutePath() + AppConfig.CacheConfig.IMG_CACHE_PATH);
    }
}
