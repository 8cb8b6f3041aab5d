/*
 * Request bean for the payment query call. Its only field, Sn, is a string wrapper that stays null
 * until setSn is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class QueryParam implements APIParam {

  private StringParam Sn;

  @Override public String getApiService() {
    return "Pay/Weixin/query";
  }

  public StringParam getSn() {
    return Sn;
  }

  public void setSn(StringParam sn) {
    Sn = sn;
  }
}
