package com.jalmerio.qbstory.view.activity.login;

import com.jalmerio.qbstory.model.data.LoginReturn;

/**
 * 登录的回调
 */
public interface LoginDataCallbacks {
    /**
     * Delivers the login response. The other two methods mark the request's start and end.
     */
    void onLoginData(LoginReturn loginReturn);

    void onRequestStart();

    void onRequestEnd();
}
