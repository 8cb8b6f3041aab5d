/*
 * Callback with a single notification for when a countdown finishes.
 */
package com.jalmerio.qbstory.view.callback;

public interface CountDownListener {
    void onFinish();
}
