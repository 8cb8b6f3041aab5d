/*
 * Handles the result of an add-follow request. On success it posts a sticky AddAttentionEvent on
 * the default EventBus. On error it lets the base ApiCallback handle the code and message, then
 * shows the message as a toast.
 */
package com.jalmerio.qbstory.view.widget.layout;

import de.greenrobot.event.EventBus;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AddFollowCallback extends ApiCallback {
    AddFollowCallback() {}

    public void postAddAttentionEvent(@NotNull Void aVoid) {
        Intrinsics.checkParameterIsNotNull(aVoid, "aVoid");
        AddAttentionEvent event = new AddAttentionEvent();
        // Posting sticky keeps the last event, so subscribers that register after it is sent still
        // receive it.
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
