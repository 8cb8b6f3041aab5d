/*
 * Like its sibling events, holds no fields, so receivers learn only that the event was posted.
 */
package com.jalmerio.qbstory.model.eventbus;

/**
 * 提现成功事件
 */
public class WithDrawSuccessEvent {
    public WithDrawSuccessEvent(){

    }
}
