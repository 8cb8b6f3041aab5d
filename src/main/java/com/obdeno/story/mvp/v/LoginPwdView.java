package com.obdeno.story.mvp.v;

/**
 * The login-by-password screen as LoginByPasswordPresenter sees it.
 */
public interface LoginPwdView {
    void showLoading();

    void hideLoading();

    /** The login succeeded and the session holds the user. */
    void onLoginSuccess();
}
