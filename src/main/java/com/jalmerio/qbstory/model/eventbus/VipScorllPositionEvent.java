/*
 * Carries a position string fixed at construction; there is no setter.
 */
package com.jalmerio.qbstory.model.eventbus;

public class VipScorllPositionEvent {
    private String position;

    public VipScorllPositionEvent(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
