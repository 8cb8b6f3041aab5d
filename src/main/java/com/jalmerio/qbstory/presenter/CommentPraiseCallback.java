/*
 * Handles the server reply to a comment-praise request. On success it posts a CommentPraiseEvent
 * with the flipped praise flag to the default EventBus. On error it runs the base handling and
 * then shows the server message as a toast.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.model.eventbus.CommentPraiseEvent;

import kotlin.jvm.internal.Intrinsics;

import de.greenrobot.event.EventBus;
import org.jetbrains.annotations.NotNull;

public final class CommentPraiseCallback extends ApiCallback {
    final int commentId;
    final int praiseState;

    CommentPraiseCallback(int praiseState, int commentId) {
        this.praiseState = praiseState;
        this.commentId = commentId;
    }

    public void success(@NotNull Void v) {
        Intrinsics.checkParameterIsNotNull(v, "v");

        // A praiseState of 1 posts false, and any other value, such as 0 or 2, posts true, so the
        // event carries the opposite of the state that was sent.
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
        super.error(code, error);
        ToastUtil.show(error);
    }

    @Override
    public void success(Object result) {
        this.success((Void) result);
    }
}
