/*
 * Describes a request to the Common/Rank/getRecordList service. getApiService returns that path,
 * and the limit and offset IntParam fields stay null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetRecordListParam implements APIParam{

  /**
   * Common/Rank/getRecordList
   */

  IntParam limit;
  IntParam offset;

  @Override
  public String getApiService() {
    return "Common/Rank/getRecordList";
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
