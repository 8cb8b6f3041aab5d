package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.model.eventbus.PraiseEvent;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Reports a removed like for one video by posting a PraiseEvent flagged false with the id given at
 * construction. On failure it runs ApiCallback's error handling and then toasts the message.
 */
public final class VideoPraiseRemoveCallback extends ApiCallback {
    /**
     * Id fixed at construction, so the event names the item this request was for.
     */
    final String sid;

    public void onPraiseRemoved(Void v) {
        de.greenrobot.event.EventBus.getDefault().post(new PraiseEvent(false, this.sid));
    }

    public void error(@NotNull String code, @NotNull String error) {
        super.error(code, error);
        ToastUtil.show(error);
    }

    @Override
    public void success(Object o) {
        onPraiseRemoved((Void) o);
    }

    VideoPraiseRemoveCallback(String sid) {
        super();
        this.sid = sid;
    }
}
