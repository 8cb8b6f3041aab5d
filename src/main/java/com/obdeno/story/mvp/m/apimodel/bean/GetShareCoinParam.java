/*
 * Names the Center/Story/getShareCoin service and declares no parameter fields.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetShareCoinParam implements APIParam {

  @Override
  public String getApiService() {
    return "Center/Story/getShareCoin";
  }
}
