/*
 * Drives the video detail screen: loading video info, commenting, favouriting, liking and
 * reporting plays. Info and favourite results reach the VideoDetailView. Comment, like and
 * play-count replies are handled by separate callback classes that post EventBus events or show
 * dialogs instead of calling the view. Every request except comments goes through the presenter's
 * own REST client; comments use the client from ApiHelper.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.VideoInfoReturn;
import com.jalmerio.qbstory.model.eventbus.FavoritesAddEvent;
import com.jalmerio.qbstory.model.eventbus.FavoritesRemoveEvent;
import com.jalmerio.qbstory.view.activity.VideoDetailView;
import com.jalmerio.qbstory.view.widget.DialogFactory;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoPresenter {
    @NotNull
    private final RestApi api = ((RestApi)(new Rest()).create(App.getInstance(), RestCall.class, RestApi.class));
    private VideoDetailView view;

    public final void addComment(int vid, @NotNull String content) {
        // Looked up per call; when it returns null the comment is dropped without any feedback.
        RestApi restApi = ApiHelper.getApi();
        if(restApi != null) {
            // The numeric id is sent as decimal text; for example 42 becomes "42".
            restApi.addVideoComment(String.valueOf(vid), content, new VideoCommentCallback());
        }

    }

    public final void loadVideoInfo(@NotNull String videoId) {
        api.getVideoInfo(videoId, new ApiCallback() {
            public void onResult(@NotNull VideoInfoReturn t) {
                VideoPresenter.getView(VideoPresenter.this).showVideoInfo(t);
            }

            public void error(@NotNull String code, @NotNull String errorMsg) {
                // Both code and message reach the view, so the screen decides how to present a
                // load failure.
                VideoPresenter.getView(VideoPresenter.this).showError(code, errorMsg);
            }

            @Override
            public void success(Object o) {
                onResult((VideoInfoReturn) o);
            }
        });
    }

    public final void addFavorite(@NotNull String videoId) {
        // The item type is sent as the string form of the VIDEO type code, marking the id as a
        // video.
        this.api.favoriteAdd(videoId, String.valueOf(Constant.ItemType.VIDEO.type), new ApiCallback() {
            public void onResult(@Nullable String s) {
                if(StringUtil.isNotEmpty(s)) {
                    // mask 2: the flag argument takes its declared default
                    DialogFactory.INSTANCE.showTaskCompleteFromJson(s, false);
                }

                // The favourite flag and the event follow the dialog step whether or not the reply
                // was empty.
                VideoPresenter.getView(VideoPresenter.this).setFavorite(true);
                de.greenrobot.event.EventBus.getDefault().post(new FavoritesAddEvent());
            }

            @Override
            public void success(Object o) {
                onResult((String) o);
            }
        });
    }

    public final void removeFavorite(@NotNull String vid) {
        // error() is not overridden here, so a failure gets only ApiCallback's default handling
        // and the view's favourite state stays unchanged.
        this.api.favoriteRemove(vid, String.valueOf(Constant.ItemType.VIDEO.type), new ApiCallback() {
            public void onResult(@Nullable Void v) {
                VideoPresenter.getView(VideoPresenter.this).setFavorite(false);
                de.greenrobot.event.EventBus.getDefault().post(new FavoritesRemoveEvent());
            }

            @Override
            public void success(Object o) {
                onResult((Void) o);
            }
        });
    }

    public final void addPraise(@NotNull String sid) {
        RestApi restApi = this.api;
        if(restApi != null) {
            // The callback keeps sid, so its PraiseEvent names this video.
            restApi.addVideoPraise(sid, new VideoPraiseAddCallback(sid));
        }

    }

    public final void removePraise(@NotNull String sid) {
        RestApi restApi = this.api;
        if(restApi != null) {
            // The same sid is sent in the request and stored in the callback, so the removal event
            // names the same video.
            restApi.delVideoPraise(sid, new VideoPraiseRemoveCallback(sid));
        }

    }

    public final void reportPlayCount(@NotNull String vid) {
        // A fresh callback is created for each report; only a non-empty reply has a visible
        // effect.
        api.reportPlayCount(vid, new PlayCountCallback());
    }

    public VideoPresenter(@NotNull VideoDetailView videoView) {
        super();
        this.view = videoView;
    }

    /**
     * Static accessor that the anonymous callbacks use to reach this presenter's view.
     */
    @NotNull
    public static final VideoDetailView getView(VideoPresenter presenter) {
        return presenter.view;
    }
}
