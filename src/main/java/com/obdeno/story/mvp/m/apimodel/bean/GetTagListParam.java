/*
 * Names the Common/Tags/getTagList service and declares no parameter fields.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetTagListParam implements APIParam {

  @Override
  public String getApiService() {
    return "Common/Tags/getTagList";
  }

}
