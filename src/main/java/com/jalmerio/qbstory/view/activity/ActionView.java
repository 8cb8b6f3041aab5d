package com.jalmerio.qbstory.view.activity;

/**
 * Two actions without parameters, left to the implementing screen.
 */
public interface ActionView {
    public void onActionA();
    public void onActionB();
}
