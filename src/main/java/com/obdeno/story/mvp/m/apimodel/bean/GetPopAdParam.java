/*
 * Names the Home/Index/getPopAd service and declares no parameter fields.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

/**
 * Home/Index/getPopAd
 */

public class GetPopAdParam implements APIParam{
  @Override
  public String getApiService() {
    return "Home/Index/getPopAd";
  }
}
