package com.obdeno.story.api;

import android.text.TextUtils;
import android.widget.Toast;

import com.jalmerio.qbstory.base.view.App;

/**
 * Receives the outcome of one server call: start, then cached data and/or success or error, then
 * stop. Every method runs on the main thread and does nothing unless overridden, except that an
 * error message is shown as a toast when showError is set.
 */
public abstract class ApiCallback<T> {
    protected boolean showError;

    public ApiCallback() {
        this(true);
    }

    public ApiCallback(boolean showError) {
        this.showError = showError;
    }

    /** Sets whether error() shows its message; returns this callback for chaining. */
    public ApiCallback<T> setShowError(boolean showError) {
        this.showError = showError;
        return this;
    }

    public void start() {
    }

    public void stop() {
    }

    public void cache(T result) {
    }

    public void success(T result) {
    }

    public void error(String code, String msg) {
        if (showError && !TextUtils.isEmpty(msg)) {
            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onProgress(int percent, long speed, boolean done) {
    }
}
