/*
 * Measures and clears an on-disk image cache on background threads and reports the formatted size
 * to the view; a main-looper Handler hides the loading indicator after clearing. The initial size
 * appears only once init has run.
 */
package com.obdeno.story.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.obdeno.common.util.FileSizeUtils;
import com.obdeno.common.util.FileUtil;
import com.obdeno.story.StoryApp;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.LogoutParam;
import com.obdeno.story.mvp.v.SetView;

/**
 * The settings screen's work: the size of the image cache (measured off the main thread), clearing
 * it, and telling the server of a logout (Passport/User/logout; the screen clears the session
 * itself).
 */
public class SetPresenter {
    private final SetView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SetPresenter(SetView view) {
        this.view = view;
    }

    public void init() {
        showCacheSize();
    }

    public void clearCache() {
        view.showLoading();
        new Thread() {
            @Override
            public void run() {
                // The app's own image directory is deleted first and Fresco's main disk cache is
                // emptied next. The size reported afterwards is measured on IMG_CACHE_BASE, which
                // is a different path from the one deleted.
                FileUtil.deleteRecursively(cacheDir() + AppConfig.CacheConfig.IMG_CACHE_PATH);
                ImagePipelineFactory.getInstance().getMainFileCache().clearAll();
                // showMessage is called directly on this worker thread, while only hideLoading is
                // posted to the main looper.
                view.showMessage(FileSizeUtils.getFormattedSize(cacheDir() + AppConfig.CacheConfig.IMG_CACHE_BASE));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                    }
                });
            }
        }.start();
    }

    public void logout() {
        // The callback overrides nothing and passes false for showError, so neither the result nor
        // a failure reaches the view.
        ApiReqModel.passport_user_logout(view, new LogoutParam(), new ApiCallback<Void>(false) {
        });
    }

    private void showCacheSize() {
        new Thread() {
            @Override
            public void run() {
                view.showMessage(FileSizeUtils.getFormattedSize(cacheDir() + AppConfig.CacheConfig.IMG_CACHE_BASE));
            }
        }.start();
    }

    private static String cacheDir() {
        // Returns the absolute path of the app's cache directory, to which the AppConfig relative
        // paths are appended by plain string concatenation.
        return StoryApp.getInstance().getCacheDir().getAbsolutePath();
    }
}
