package com.obdeno.story.mvp.v;

import com.obdeno.story.net.http.HttpTask;

/**
 * The bind-phone screen as PhonePresenter sees it.
 */
public interface BindPhoneView extends HttpTask {
    /** The server sent the verification code. */
    void onCodeSent();

    /** The phone is now bound to the account. */
    void onBindSuccess();

    void showBindError(String code, String message);
}
