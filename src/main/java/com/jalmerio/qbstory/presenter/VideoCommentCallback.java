/*
 * Handles the reply to posting a video comment. It toasts a fixed success text, shows any
 * non-empty reply as task-completion JSON, and posts a sticky REFRESH_VIDEO_COMMENT event. A
 * failure only toasts a fixed failure text.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.model.eventbus.CmdEvent;
import com.jalmerio.qbstory.view.widget.DialogFactory;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;

import org.jetbrains.annotations.Nullable;

public final class VideoCommentCallback extends ApiCallback {
    VideoCommentCallback() {}

    public void onCommentAdded(@Nullable String s) {
        ToastUtil.show("评论成功");
        if(StringUtil.isNotEmpty(s)) {
            // mask 2: the flag argument takes its declared default
            DialogFactory.INSTANCE.showTaskCompleteFromJson(s, false);
        }

        // Sticky, so a subscriber that registers after this post still receives the refresh
        // command.
        de.greenrobot.event.EventBus.getDefault().postSticky(CmdEvent.REFRESH_VIDEO_COMMENT);
    }

    public void error(@Nullable String code, @Nullable String msg) {
        // The code and message are not shown; the user sees only the fixed text.
        ToastUtil.show("评论失败");
    }

    @Override
    public void success(Object o) {
        onCommentAdded((String) o);
    }

}
