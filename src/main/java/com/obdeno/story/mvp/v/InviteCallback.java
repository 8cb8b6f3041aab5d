package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetInviteReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The invite-a-friend screen: its invite content, or the failure.
 */
public interface InviteCallback extends HttpTask {
    void onInviteLoaded(GetInviteReturn getInviteReturn);

    void onLoadFailed(String errcode, String errmsg);
}
