/*
 * Request bean for the send-mobile-code call, carrying the mobile number and a type value as
 * string wrappers.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class SendMobileCodeParam implements APIParam {

  private StringParam mobile;

  /**
   * Held as a string wrapper, not a number, and passed through as given without validation.
   */
  private StringParam type;

  @Override public String getApiService() {
    return "Passport/User/sendMobileCode";
  }

  public StringParam getMobile() {
    return mobile;
  }

  public StringParam getType() {
    return type;
  }

  public void setMobile(StringParam mobile) {
    this.mobile = mobile;
  }

  public void setType(StringParam type) {
    this.type = type;
  }
}
