package com.jalmerio.qbstory.view.activity.login;

/**
 * Login screen callbacks for loading, the login result and the WeChat authorization outcome.
 */
public interface LoginView {
    /**
     * 显示加载中
     */
    void showLoading3();

    /**
     * loginText and mode are passed through as given by the caller.
     */
    void onLoginResult(String loginText, String mode);

    void onWeChatAuthSuccess();

    void onWeChatAuthCancel();


}
