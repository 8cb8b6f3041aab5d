/*
 * Describes a request to the Common/Rank/getNewList service. getApiService returns that path, and
 * limit and offset are IntParam fields that stay null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetNewListParam implements APIParam{

  /**
   * Common/Rank/getNewList
   */

  IntParam limit;
  IntParam offset;

  @Override
  public String getApiService() {
    return "Common/Rank/getNewList";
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
