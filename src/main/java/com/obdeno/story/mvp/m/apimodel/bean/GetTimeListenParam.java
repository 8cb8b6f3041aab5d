/*
 * Describes a Common/Album/getTimeListen request with three private IntParam fields: limit, offset
 * and sort.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * Common/Album/getTimeListen
 */

public class GetTimeListenParam implements APIParam {

  private IntParam limit;
  private IntParam offset;
  /**
   * Each of the three is null until its setter is called, and nothing here checks that they are
   * set together.
   */
  private IntParam sort;

  @Override
  public String getApiService() {
    return "Common/Album/getTimeListen";
  }

  public IntParam getLimit() {
    return limit;
  }

  public IntParam getOffset() {
    return offset;
  }

  public IntParam getSort() {
    return sort;
  }

  public void setLimit(IntParam limit) {
    this.limit = limit;
  }

  public void setOffset(IntParam offset) {
    this.offset = offset;
  }

  public void setSort(IntParam sort) {
    this.sort = sort;
  }
}
