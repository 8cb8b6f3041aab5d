package com.jalmerio.qbstory.view.activity;

/**
 * A save's outcome, reported by ChangeNamePresenter to the screen that edits the name.
 */
public interface ActionView {
    public void onSaveSuccess();
    public void onSaveFailed();
}
