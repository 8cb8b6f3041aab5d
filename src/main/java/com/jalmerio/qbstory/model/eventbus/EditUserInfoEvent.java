/*
 * Marker event with no fields; only its class matters.
 */
package com.jalmerio.qbstory.model.eventbus;

public final class EditUserInfoEvent {
    public EditUserInfoEvent() {
    }
}
