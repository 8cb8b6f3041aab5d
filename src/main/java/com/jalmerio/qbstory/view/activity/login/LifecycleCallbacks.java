package com.jalmerio.qbstory.view.activity.login;

/**
 * Method names mirror the Android activity start, stop, resume and pause callbacks.
 */
public interface LifecycleCallbacks {
    void onStart();

    void onStop();

    void onResume();

    void onPause();
}
