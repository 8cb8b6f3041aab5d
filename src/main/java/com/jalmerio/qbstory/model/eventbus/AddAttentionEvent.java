/*
 * Carries a user id and an added flag. isAdd and isFollow return the same field, and the no-arg
 * constructor leaves the id at 0 and the flag false.
 */
package com.jalmerio.qbstory.model.eventbus;

public class AddAttentionEvent {

    private int UserId;
    private boolean IsAdd;

    public AddAttentionEvent() {
    }

    public AddAttentionEvent(int UserId, boolean IsAdd) {
        this.UserId = UserId;
        this.IsAdd = IsAdd;
    }

    public int getUserId() {
        return UserId;
    }

    public boolean isAdd() {
        return IsAdd;
    }

    /** The older screens ask whether the user now follows UserId. */
    public boolean isFollow() {
        return IsAdd;
    }

    public void setAdd(boolean add) {
        IsAdd = add;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
