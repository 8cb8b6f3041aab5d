/*
 * Reports a successful like for one video by posting a PraiseEvent flagged true with the id given
 * at construction. On failure it runs ApiCallback's error handling and then toasts the message.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.model.eventbus.PraiseEvent;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

public final class VideoPraiseAddCallback extends ApiCallback {
    /**
     * Id fixed at construction, so the event names the item this request was for.
     */
    final String sid;
    public void onPraiseAdded(Void v) {
        de.greenrobot.event.EventBus.getDefault().post(new PraiseEvent(true, this.sid));
    }

    public void error(@NotNull String code, @NotNull String error) {
        super.error(code, error);
        ToastUtil.show(error);
    }

    @Override
    public void success(Object o) {
        onPraiseAdded((Void) o);
    }

    VideoPraiseAddCallback(String sid) {
        super();
        this.sid = sid;
    }
}
