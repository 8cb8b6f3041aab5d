/*
 * Marker event without fields; its type is the entire message.
 */
package com.jalmerio.qbstory.model.eventbus;

public class WeixinLoginCancleEvent {

    public WeixinLoginCancleEvent() {
        /**
         * 微信登录取消事件
         */
    }
}
