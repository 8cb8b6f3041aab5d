/*
 * Holds an int user id, a nickname and an Auth string, with plain getters and setters and no
 * checks.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class LoginByCodeReturn extends APIReturn {
    /**
     * UserId is an int here, while GetUserInfoReturn stores its UserId as a String.
     */
    private int UserId;
    private String UserNick;
    private String Auth;

    public String getAuth() {
        return Auth;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }
}
