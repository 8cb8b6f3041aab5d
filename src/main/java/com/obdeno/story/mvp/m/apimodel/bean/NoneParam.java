/*
 * Request bean whose service path is not fixed: getApiService returns null until setApiService has
 * been called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class NoneParam implements APIParam {

  private String apiService;

  @Override public String getApiService() {
    return apiService;
  }

  public void setApiService(String apiService) {
    this.apiService = apiService;
  }
}
