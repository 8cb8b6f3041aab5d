/*
 * Follows or unfollows an author id through the RestApi and reports the result to a FollowView. On
 * success, each path posts a sticky AddAttentionEvent with the parsed id and the new followed
 * state, then passes the raw id to the view's success method. On error, ApiCallback's own error
 * handling runs before the view's fail method.
 */
package com.obdeno.story.mvp.presenter;

import de.greenrobot.event.EventBus;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.IdUtil;
import com.obdeno.story.mvp.view.contract.FollowView;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent;

import org.jetbrains.annotations.NotNull;

/**
 * 关注/取消关注
 */
public final class FollowPresenter {
    @NotNull
    private FollowView view;

    @NotNull
    public final FollowView getView() {
        return view;
    }

    /**
     * 取消关注
     */
    public final void unfollow(@NotNull final String aid) {
        final RestApi api = ApiHelper.getApi();
        // With no api instance, nothing is sent and the view gets neither onUnfollowSuccess nor
        // onUnfollowFail.
        if (api != null) {
            api.delFollow(aid, new ApiCallback<Void>() {
                @Override
                public void success(Void aVoid) {
                    handleSuccess(aVoid);
                }

                public void handleSuccess(final Void aVoid) {
                    // A sticky post keeps this event on the bus, so subscribers that register
                    // later still receive it; false records that the id is no longer followed.
                    EventBus.getDefault().postSticky(new AddAttentionEvent(IdUtil.parseId(aid), false));
                    getView().onUnfollowSuccess(aid);
                }

                @Override
                public void error(@NotNull String code, @NotNull String error) {

                    // The base callback's error handling runs before the view is told.
                    super.error(code, error);


                    getView().onUnfollowFail();
                }
            });
        }
    }

    /**
     * 关注
     */
    public final void follow(@NotNull final String aid) {
        final RestApi api = ApiHelper.getApi();
        if (api != null) {
            api.addFollow(aid, new ApiCallback<Void>() {
                @Override
                public void success(Void aVoid) {
                    handleSuccess(aVoid);
                }

                public void handleSuccess(final Void aVoid) {
                    // Here the event carries true, marking the id as now followed, and it goes out
                    // before the view's success call.
                    EventBus.getDefault().postSticky(new AddAttentionEvent(IdUtil.parseId(aid), true));
                    getView().onFollowSuccess(aid);
                }

                @Override
                public void error(@NotNull String code, @NotNull String error) {
                    super.error(code, error);
                    getView().onFollowFail();
                }
            });
        }
    }

    public FollowPresenter(@NotNull FollowView mView) {
        this.view = mView;
    }
}
