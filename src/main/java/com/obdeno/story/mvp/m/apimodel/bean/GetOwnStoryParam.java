/*
 * Describes a request to the Center/Story/getOwnStory service. getApiService returns that path,
 * and the limit and offset IntParam fields stay null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetOwnStoryParam implements APIParam {

  /**
   * Center/Story/getOwnStory
   */

  IntParam limit;
  IntParam offset;

  @Override
  public String getApiService() {
    return "Center/Story/getOwnStory";
  }

  public IntParam getLimit() {
    return limit;
  }

  public IntParam getOffset() {
    return offset;
  }

  public void setLimit(IntParam limit) {
    this.limit = limit;
  }

  public void setOffset(IntParam offset) {
    this.offset = offset;
  }
}
