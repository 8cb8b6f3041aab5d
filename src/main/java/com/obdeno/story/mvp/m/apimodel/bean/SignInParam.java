/*
 * Request bean with no fields, so only the fixed sign-in service path is supplied.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class SignInParam implements APIParam {

  @Override public String getApiService() {
    return "Home/Index/signIn";
  }
}
