/*
 * Handles the reply to a voice-comment praise request. It posts the same CommentPraiseEvent that
 * CommentPraiseCallback posts, which carries only the flag and the comment id, and on error it
 * shows the server message as a toast.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.model.eventbus.CommentPraiseEvent;

import kotlin.jvm.internal.Intrinsics;

import de.greenrobot.event.EventBus;
import org.jetbrains.annotations.NotNull;

public final class VoiceCommentPraiseCallback extends ApiCallback {
    final int commentId;

    final int praiseState;

    VoiceCommentPraiseCallback(int praiseState, int commentId) {
        this.praiseState = praiseState;
        this.commentId = commentId;
    }

    public void success(@NotNull Void v) {
        Intrinsics.checkParameterIsNotNull(v, "v");

        // A praiseState of 1 posts false and any other value posts true. The reply body itself is
        // never read.
        if (1 == this.praiseState) {
            EventBus.getDefault().post(new CommentPraiseEvent(false, this.commentId));
        } else {
            EventBus.getDefault().post(new CommentPraiseEvent(true, this.commentId));
        }

    }

    @Override
    public void error(@NotNull String code, @NotNull String error) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(error, "error");
        // The base error handling runs before the toast appears.
        super.error(code, error);
        ToastUtil.show(error);
    }

    @Override
    public void success(Object result) {
        this.success((Void) result);
    }
}
