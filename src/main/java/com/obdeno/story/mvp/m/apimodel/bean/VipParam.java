/*
 * Request bean with no fields; only its fixed service path is supplied.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class VipParam implements APIParam {

  @Override public String getApiService() {
    return "Home/Index/getVIP2";
  }
}
