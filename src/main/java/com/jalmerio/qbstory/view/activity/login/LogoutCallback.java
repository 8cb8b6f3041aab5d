/*
 * Logout API callback that casts the success result to Void and ignores it, with a package-private
 * constructor.
 */
package com.jalmerio.qbstory.view.activity.login;

import com.obdeno.common.http.ApiCallback;

import org.jetbrains.annotations.Nullable;

public final class LogoutCallback extends ApiCallback {
    LogoutCallback() {
    }

    public void handleResult(@Nullable Void result) {
    }

    @Override
    public void success(Object result) {
        handleResult((Void) result);
    }
}
