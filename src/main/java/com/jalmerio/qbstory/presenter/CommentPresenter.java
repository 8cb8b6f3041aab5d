/*
 * Presenter for a story screen that adds and removes favorites and loads scene information through
 * the REST API. Favorite changes are broadcast as FavoritesAddEvent or FavoritesRemoveEvent on the
 * default EventBus and, once setPlayView has been called, also reported to that AudioCallback.
 * Scene JSON is parsed with Gson and handed to the CommentView given to the constructor.
 */
package com.jalmerio.qbstory.presenter;

import com.google.gson.Gson;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.SceneInfo;
import com.jalmerio.qbstory.model.eventbus.FavoritesAddEvent;
import com.jalmerio.qbstory.model.eventbus.FavoritesRemoveEvent;
import com.jalmerio.qbstory.view.activity.AudioCallback;
import com.jalmerio.qbstory.view.widget.DialogFactory;

import de.greenrobot.event.EventBus;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentPresenter {


    /**
     * V 层 view
     */
    public CommentPresenter(@NotNull CommentView comView) {
        Intrinsics.checkParameterIsNotNull(comView, "comView");
        this.commentView = comView;
        Object created = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "Rest<RestCall, RestApi>(\u2026ava, RestApi::class.java)");
        this.api = (RestApi) created;
    }

    @NotNull
    private final RestApi api;
    @NotNull
    private CommentView commentView;

    /**
     * Static accessor for the optional play view; it returns null until setPlayView has been
     * called on that presenter.
     */
    @Nullable
    public static final AudioCallback getPlayView(CommentPresenter presenter) {
        return presenter.playView;
    }

    @NotNull
    public final CommentView getCommentView() {
        return commentView;
    }

    public final void setPlayView(@NotNull AudioCallback playView) {
        Intrinsics.checkParameterIsNotNull(playView, "playView");
        this.playView = playView;
    }
    /**
     * Optional second view set after construction; both favorite callbacks check it for null
     * before using it.
     */
    private AudioCallback playView;
    public final void addFavorite(@NotNull String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        // On success a non-empty reply is passed as JSON to the task-complete dialog with false as
        // its second argument, the play view (if set) receives onLoadingChanged(true), and a
        // FavoritesAddEvent is posted whether or not a play view exists.
        api.favoriteAdd(storyId, "4", new ApiCallback<String>() {
            public void onFavoriteAdded(@NotNull String res) {
                Intrinsics.checkParameterIsNotNull(res, "res");
                if (StringUtil.isNotEmpty(res)) {
                    DialogFactory.INSTANCE.showTaskCompleteFromJson(res, false);
                }
                if (playView != null) {
                    playView.onLoadingChanged(true);
                }
                EventBus.getDefault().post(new FavoritesAddEvent());
            }

            @Override
            public void success(String o) {
                onFavoriteAdded(o);
            }
        });

    }

    public final void removeFavorite(@NotNull String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        // Mirrors addFavorite with the same "4" argument but without a dialog: the play view
        // receives onLoadingChanged(false) and a FavoritesRemoveEvent is posted.
        api.favoriteRemove(storyId, "4", new ApiCallback<Void>() {
            public void onFavoriteRemoved(@NotNull Void aVoid) {
                Intrinsics.checkParameterIsNotNull(aVoid, "aVoid");

                if (playView != null) {
                    playView.onLoadingChanged(false);
                }
                EventBus.getDefault().post(new FavoritesRemoveEvent());
            }

            @Override
            public void success(Void o) {
                onFavoriteRemoved(o);
            }
        });

    }

    /**
     * 加载场景列表
     */
    public final void loadSceneList(@NotNull String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.api.getSceneList(tid, new ApiCallback<String>() {
            public void onSceneJson(@Nullable String t) {
                // A null body is ignored, so in that case the view gets neither scene info nor an
                // error.
                if (t != null) {
                    // Parse failures thrown by Gson are not caught here and propagate out of the
                    // callback.
                    Object fromJson = new Gson().fromJson(t, SceneInfo.class);
                    Intrinsics.checkExpressionValueIsNotNull(fromJson, "Gson().fromJson(t, SceneInfo::class.java)");
                    SceneInfo scene = (SceneInfo) fromJson;
                    getCommentView().showSceneInfo(scene);
                }

            }

            // Server errors go to the view's showError with the code and message unchanged.
            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                getCommentView().showError(code, errorMsg);
            }

            @Override
            public void success(String o) {
                onSceneJson(o);
            }
        });


    }


    /**
     * The screen's view: the CommonListView contract plus showSceneInfo for the parsed scene.
     */
    public interface CommentView extends CommonListView {
        void showSceneInfo(@NotNull SceneInfo sceneInfo);



    }

}
