/*
 * Holds an Auth string, an int UserId and a UserNick string, each unset (null or 0) until its
 * setter runs.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class LoginByCodeReturn extends APIReturn {
    private String Auth;
    /**
     * Defaults to 0 when never set, so this class cannot tell a zero id apart from a missing one.
     */
    private int UserId;
    private String UserNick;

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }
}
