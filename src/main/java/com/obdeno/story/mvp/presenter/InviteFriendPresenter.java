/*
 * Requests the invite content with the callback as the task. The reply goes to onInviteLoaded; an
 * error goes to onLoadFailed after ApiCallback's own error handling.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetInviteParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetInviteReturn;
import com.obdeno.story.mvp.v.InviteCallback;

/**
 * Loads the invite-a-friend content (Home/Index/getInvite).
 */
public class InviteFriendPresenter {
    /**
     * One object serves both as the request's task and as the listener for its outcome.
     */
    private final InviteCallback callback;

    public InviteFriendPresenter(InviteCallback callback) {
        this.callback = callback;
    }

    public void loadInvite() {
        ApiReqModel.home_index_getInvite(callback, new GetInviteParam(), new ApiCallback<GetInviteReturn>() {
            @Override
            public void success(GetInviteReturn result) {
                callback.onInviteLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                callback.onLoadFailed(code, msg);
            }
        });
    }
}
