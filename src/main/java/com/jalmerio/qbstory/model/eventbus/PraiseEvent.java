/*
 * Carries a string id and a praise flag. The two-argument constructor takes the flag first, then
 * the id, and the no-arg form leaves the id null.
 */
package com.jalmerio.qbstory.model.eventbus;

public class PraiseEvent {
    private String id;

    private boolean isPraise;

    public PraiseEvent() {
    }

    public PraiseEvent(boolean isPraise, String id) {
        this.isPraise = isPraise;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }
}
