/*
 * Carries an int id and a praise flag. Note that the two-argument constructor takes the flag first
 * and the id second.
 */
package com.jalmerio.qbstory.model.eventbus;

public class CommentPraiseEvent {
    private int id;

    private boolean isPraise;

    public CommentPraiseEvent() {
    }

    public CommentPraiseEvent(boolean isPraise, int id) {
        this.isPraise = isPraise;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }
}
