/*
 * Names the Center/Story/getRandStoryList service and declares no parameter fields.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetRandStoryListParam implements APIParam{
  @Override
  public String getApiService() {
    return "Center/Story/getRandStoryList";
  }
}
