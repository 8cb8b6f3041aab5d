/*
 * Two callbacks reporting whether a load succeeded or failed, without data.
 */
package com.jalmerio.qbstory.view.activity;

public interface LoadCallback {
    public void onLoadSuccess();
    public void onLoadFailure();
}
