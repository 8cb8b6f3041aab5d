/*
 * Sends play-screen actions to the REST API: adding and removing a story favorite, and praising
 * comments or voice comments. Results go to an optional AudioCallback view and to EventBus events.
 * The API comes from ApiHelper once, at construction, and every method quietly does nothing when
 * it is null. Each callback reads playView when the reply arrives, so a view set after the request
 * was sent is still notified.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.eventbus.FavoritesAddEvent;
import com.jalmerio.qbstory.model.eventbus.FavoritesRemoveEvent;
import com.jalmerio.qbstory.view.activity.AudioCallback;
import com.jalmerio.qbstory.view.widget.DialogFactory;

import de.greenrobot.event.EventBus;
import org.jetbrains.annotations.NotNull;

public final class PlayPresenter {
    private final RestApi api;
    private AudioCallback playView;

    public PlayPresenter() {
        api = ApiHelper.getApi();
    }

    public final void praiseVoiceComment(int commentId, int praiseState) {
        if (this.api != null) {
            this.api.addVoiceCommentPraise(String.valueOf(commentId), new VoiceCommentPraiseCallback(praiseState, commentId));
        }

    }

    public final void setPlayView(@NotNull AudioCallback playView) {
        this.playView = playView;
    }

    public final void addFavorite(@NotNull String storyId, @NotNull String favType) {
        if (this.api != null) {
            this.api.favoriteAdd(storyId, favType, new ApiCallback() {
                public void success(@NotNull String res) {
                    if (StringUtil.isNotEmpty(res)) {
                        // A non-empty reply body goes to DialogFactory as task-completion JSON.
                        // Otherwise the dialog is skipped, but the view is still updated and the
                        // event is still posted.
                        DialogFactory.INSTANCE.showTaskCompleteFromJson(res, false);
                    }

                    AudioCallback view = PlayPresenter.this.playView;
                    if (view != null) {
                        // This passes true here and false in removeFavorite, so the boolean tells
                        // the view which of the two favorite actions succeeded.
                        view.onLoadingChanged(true);
                    }

                    EventBus.getDefault().post(new FavoritesAddEvent());
                }

                @Override
                public void success(Object result) {
                    this.success((String) result);
                }
            });
        }

    }

    public final void removeFavorite(@NotNull String storyId, @NotNull String favType) {
        if (this.api != null) {
            this.api.favoriteRemove(storyId, favType, new ApiCallback() {
                public void success(@NotNull Void aVoid) {
                    AudioCallback view = PlayPresenter.this.playView;
                    if (view != null) {
                        view.onLoadingChanged(false);
                    }

                    EventBus.getDefault().post(new FavoritesRemoveEvent());
                }

                @Override
                public void success(Object result) {
                    this.success((Void) result);
                }
            });
        }

    }

    public final void praiseComment(int commentId, int praiseState) {
        if (this.api != null) {
            // The argument order flips here: both praise callbacks take praiseState first and
            // commentId second.
            this.api.addCommentPraise(String.valueOf(commentId), new CommentPraiseCallback(praiseState, commentId));
        }

    }
}
