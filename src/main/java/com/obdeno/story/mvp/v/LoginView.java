package com.obdeno.story.mvp.v;

/**
 * The login-by-code screen as LoginPresenter sees it.
 */
public interface LoginView {
    /** The server sent the verification code. */
    void onCodeSent();

    void showLoading();

    void hideLoading();

    /** The login succeeded and the session holds the user. */
    void onLoginSuccess();
}
