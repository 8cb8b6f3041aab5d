/*
 * Describes a request to the Common/Rank/getNewAlbumList service. getApiService returns that path,
 * and the limit and offset IntParam fields stay null until their setters are called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetNewAlbumListParam implements APIParam{

  /**
   * Common/Rank/getNewAlbumList
   */

  IntParam limit;
  IntParam offset;

  @Override
  public String getApiService() {
    return "Common/Rank/getNewAlbumList";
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
