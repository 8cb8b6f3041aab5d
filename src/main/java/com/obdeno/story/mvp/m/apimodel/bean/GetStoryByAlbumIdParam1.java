/*
 * Describes a Common/Album/getStoryByAlbumId request with three IntParam fields: aid, limit and
 * offset.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * Common/Album/getStoryByAlbumId
 */

public class GetStoryByAlbumIdParam1 implements APIParam {

  /**
   * Unlike the package-private fields in sibling param classes, these are private, so other code
   * in the package must go through the getters and setters.
   */
  private IntParam aid;
  private IntParam limit;
  private IntParam offset;

  @Override
  public String getApiService() {
    return "Common/Album/getStoryByAlbumId";
  }

  public IntParam getAid() {
    return aid;
  }

  public IntParam getLimit() {
    return limit;
  }

  public IntParam getOffset() {
    return offset;
  }

  public void setAid(IntParam aid) {
    this.aid = aid;
  }

  public void setLimit(IntParam limit) {
    this.limit = limit;
  }

  public void setOffset(IntParam offset) {
    this.offset = offset;
  }
}
