package com.jalmerio.qbstory.view.activity.login;

public interface WeChatBindView {
    /**
     * Receives the openId and token from a WeChat authorization.
     */
    void onAuthResult(String res_openId, String res_token);

    void onAuthResultDetail(String res_openId, String res_token, String nickname, String iconUrl);

    /**
     * 用户登录完成
     */
    void onLoginSuccess();

    /**
     * 绑定完成
     */
    void onBindSuccess(String res_openId, String res_token);

    /**
     * LoginBindWeChatErrorActivity shows the second argument as a toast and ignores the first.
     */
    void showMessage(String res_openId, String res_token);

    /**
     * 显示加载中
     */
    void showLoading3();

    /**
     * 隐藏加载中
     */
    void hideLoading();

}
