/*
 * Request bean for the set-password call. It holds two string wrappers, pwd1 and pwd2, and does
 * not compare them.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class SetPwdParam implements APIParam {

  private StringParam pwd1;

  private StringParam pwd2;

  @Override public String getApiService() {
    return "Passport/User/setPwd";
  }

  public StringParam getPwd1() {
    return pwd1;
  }

  public StringParam getPwd2() {
    return pwd2;
  }

  public void setPwd1(StringParam pwd1) {
    this.pwd1 = pwd1;
  }

  public void setPwd2(StringParam pwd2) {
    this.pwd2 = pwd2;
  }
}
