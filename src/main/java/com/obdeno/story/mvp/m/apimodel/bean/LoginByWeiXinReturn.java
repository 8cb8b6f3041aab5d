package com.obdeno.story.mvp.m.apimodel.bean;

/**
 * Holds the reply of a login, with user data such as Auth, Email, Mobile, UserId and UserNick held
 * as plain fields that the getters and setters read and write directly.
 */
public class LoginByWeiXinReturn extends APIReturn {
    private String Auth;
    private String Email;
    /**
     * IsSetPassword, Type and UserId are primitive int fields, so they read as 0 until set, while
     * the String fields read as null.
     */
    private int IsSetPassword;
    private String Mobile;
    private String Qcoin;
    private String ThirdUsername;
    private int Type;
    private int UserId;
    private String UserNick;

    /**
     * The empty constructor sets nothing, so every field holds its Java default until a setter
     * runs.
     */
    public LoginByWeiXinReturn() {
    }

    public String getAuth() {
        return this.Auth;
    }

    public String getEmail() {
        return this.Email;
    }

    public int getIsSetPassword() {
        return this.IsSetPassword;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public String getQcoin() {
        return this.Qcoin;
    }

    public String getThirdUsername() {
        return this.ThirdUsername;
    }

    public int getType() {
        return this.Type;
    }

    public int getUserId() {
        return this.UserId;
    }

    public String getUserNick() {
        return this.UserNick;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setIsSetPassword(int IsSetPassword) {
        this.IsSetPassword = IsSetPassword;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setQcoin(String Qcoin) {
        this.Qcoin = Qcoin;
    }

    public void setThirdUsername(String ThirdUsername) {
        this.ThirdUsername = ThirdUsername;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }
}
