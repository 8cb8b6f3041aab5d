/*
 * Response bean for the set-password call, carrying an auth string, a user id and nick, and an Hx
 * pair of user and password strings. All values are plain fields exposed through getters and
 * setters.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class SetPwdReturn extends APIReturn {

  private String Auth;

  /**
   * Inside setHx the bare name Hx resolves to this field, not to the inner class of the same name.
   */
  private Hx Hx;

  private int UserId;

  private String UserNick;

  public String getAuth() {
    return Auth;
  }

  public Hx getHx() {
    return Hx;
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

  public void setHx(Hx hx) {
    Hx = hx;
  }

  public void setUserId(int userId) {
    UserId = userId;
  }

  public void setUserNick(String userNick) {
    UserNick = userNick;
  }

  /**
   * This is a non-static inner class, so creating an instance directly needs an enclosing
   * SetPwdReturn, for example outer.new Hx().
   */
  public class Hx {

    private String Pwd;

    private String User;

    public String getPwd() {
      return Pwd;
    }

    public String getUser() {
      return User;
    }

    public void setPwd(String pwd) {
      Pwd = pwd;
    }

    public void setUser(String user) {
      User = user;
    }
  }
}
