/*
 * Callback for the logout request; its success handler is empty, so logout does not react to a
 * successful reply.
 */
package com.jalmerio.qbstory.view.activity.login;

import com.obdeno.common.http.ApiCallback;

import org.jetbrains.annotations.Nullable;

public final class LoginOutCallback extends ApiCallback<Void> {
    LoginOutCallback() {
    }

    @Override
    public void success(@Nullable Void result) {
    }
}
