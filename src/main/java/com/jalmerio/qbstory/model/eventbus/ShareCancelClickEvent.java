/*
 * Marker event with no fields; its class alone is the signal.
 */
package com.jalmerio.qbstory.model.eventbus;

public final class ShareCancelClickEvent {
    public ShareCancelClickEvent() {
        /**
         * 点击了分享面板取消
         */
    }
}
