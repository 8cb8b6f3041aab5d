/*
 * Response bean holding a user nick and an int IsDefault value.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class VerifyNick extends APIReturn {

  /**
   * An int, not a boolean, so callers compare it against a number.
   */
  private int IsDefault;

  private String UserNick;

  public int getIsDefault() {
    return IsDefault;
  }

  public String getUserNick() {
    return UserNick;
  }

  public void setIsDefault(int isDefault) {
    IsDefault = isDefault;
  }

  public void setUserNick(String userNick) {
    UserNick = userNick;
  }
}
