/*
 * Holds the login result: an int user id, a nickname, an Auth string and one nested Hx object with
 * its own user and password strings.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class LoginReturn extends APIReturn {

    private int UserId;
    private String UserNick;
    private String Auth;
    /**
     * Typed as LoginReturn.Hx because the field shares its name with the nested class.
     */
    private LoginReturn.Hx Hx;

    public String getAuth() {
        return Auth;
    }

    public LoginReturn.Hx getHx() {
        return Hx;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    public void setHx(LoginReturn.Hx Hx) {
        this.Hx = Hx;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }

    /**
     * Inner, not static, so each Hx instance belongs to an enclosing LoginReturn; User and Pwd are
     * null until set.
     */
    public class Hx {

        private String User;
        private String Pwd;

        public String getPwd() {
            return Pwd;
        }

        public String getUser() {
            return User;
        }

        public void setPwd(String Pwd) {
            this.Pwd = Pwd;
        }

        public void setUser(String User) {
            this.User = User;
        }
    }
}
