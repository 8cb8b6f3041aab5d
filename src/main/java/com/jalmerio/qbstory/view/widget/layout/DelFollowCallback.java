/*
 * Handles the result of a remove-follow request the same way as the add-follow callback. Success
 * posts a sticky AddAttentionEvent, so subscribers get the same event type for both follow and
 * unfollow. Errors go to the base class and then to a toast.
 */
package com.jalmerio.qbstory.view.widget.layout;

import de.greenrobot.event.EventBus;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DelFollowCallback extends ApiCallback {
    DelFollowCallback() {}

    public void postAddAttentionEvent(@NotNull Void aVoid) {
        Intrinsics.checkParameterIsNotNull(aVoid, "aVoid");
        AddAttentionEvent event = new AddAttentionEvent();
        // Sticky posting keeps the event for subscribers that register later.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void error(@NotNull String code, @NotNull String error) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(error, "error");
        super.error(code, error);
        ToastUtil.show(error);
    }

    @Override
    public void success(Object o) {
        postAddAttentionEvent((Void) o);
    }
}
