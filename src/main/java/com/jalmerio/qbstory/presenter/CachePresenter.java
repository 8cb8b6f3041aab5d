/*
 * Presenter behind the settings screen: it logs out through the REST API, measures the image cache
 * on a worker thread and clears it on another. Cache sizes are not returned to the view but posted
 * as sticky CacheSizeEvents on the default EventBus, so a subscriber that registers after the post
 * still receives the latest value. The view given to the constructor gets only loading, error and
 * empty signals from here.
 */
package com.jalmerio.qbstory.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.FileSizeUtils;
import com.obdeno.common.util.FileUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.eventbus.CacheSizeEvent;
import com.jalmerio.qbstory.view.activity.PaymentView;

import de.greenrobot.event.EventBus;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * 类描述： 设置
 */
public final class CachePresenter {
    /**
     * Last size worker started; it is kept so that a new measurement is not started while the
     * previous one is still alive.
     */
    private CacheSizeThread cacheSizeThread;

    /**
     * MVP P层 构造函数
     */
    public CachePresenter(@NotNull PaymentView setView) {
        Intrinsics.checkParameterIsNotNull(setView, "setView");
        this.setView = setView;
        // Builds the API client from the RestCall and RestApi types; the check on the next line
        // throws if creation returned null, before the cast is reached.
        Object created = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "Rest<RestCall, RestApi>(\u2026ava, RestApi::class.java)");
        this.api = (RestApi) created;
    }

    @NotNull
    private final RestApi api;
    @NotNull
    private PaymentView setView;
    /**
     * 注销
     */
    public final void logout() {
        // The server's empty reply is routed from success to onLogout, which only switches the
        // view to its loading state.
        api.loginOut(new ApiCallback<Void>() {
            public void onLogout(@NotNull Void t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                getSetView().showLoading();
            }

            @Override
            public void success(Void o) {
                onLogout(o);
            }
        });
    }
    /**
     * 计算设置缓存 0kb
     */
    public final void calculateCacheSize() {
        // Both branches show the same in-progress text, but only the else branch starts a worker,
        // so repeated requests while a measurement runs do not spawn extra threads.
        if (cacheSizeThread != null && cacheSizeThread.isAlive()) {
            setView.showError("计算中");
        } else {
            setView.showError("计算中");
            cacheSizeThread = new CacheSizeThread();
            cacheSizeThread.start();

        }
    }
    /**
     * 清楚缓存
     */
    public final void clearCache() {
        setView.hideLoading();
        // Runs off the main thread: a one-second pause, deletion of the image cache folder under
        // the app cache directory, a "0Kb" event posted through the main looper, then clearing of
        // the Fresco main file cache. Any exception stops the remaining steps and is only printed.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    SystemClock.sleep(1000L);
                    FileUtil.deleteRecursively(App.getInstance().getCacheDir().getAbsolutePath() + AppConfig.CacheConfig.IMG_CACHE_PATH);
                    (new Handler(Looper.getMainLooper())).post(CacheClearTask.instance);
                    ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(imagePipelineFactory, "ImagePipelineFactory.getInstance()");
                    imagePipelineFactory.getMainFileCache().clearAll();
                    getSetView().showEmpty();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @NotNull
    public final PaymentView getSetView() {
        return setView;
    }

    /**
     *缓存计算线程
     */
    public final class CacheSizeThread extends Thread {
        public CacheSizeThread() {
        }

        @Override
        public void run() {
            super.run();
            try {
                String cacheSize = FileSizeUtils.getFormattedSize(App.getInstance().getCacheDir().toString() + AppConfig.CacheConfig.IMG_CACHE_BASE);
                EventBus.getDefault().postSticky(new CacheSizeEvent(cacheSize));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
