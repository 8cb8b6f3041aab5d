/*
 * Describes a Common/Tags/getTagData request that carries five IntParam fields: sort, type, limit,
 * offset and tid.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetStoryByTagParam implements APIParam {

  /**
   * 标签:Common/Tags/getTagData
   */

  IntParam sort;
  /**
   * Each field stays null until its setter is called, and getApiService returns the same path
   * whatever they hold.
   */
  IntParam type;
  IntParam limit;
  IntParam offset;
  IntParam tid;

  @Override
  public String getApiService() {
    return "Common/Tags/getTagData";
  }

  public IntParam getSort() {
    return sort;
  }

  public IntParam getType() {
    return type;
  }

  public IntParam getLimit() {
    return limit;
  }

  public IntParam getOffset() {
    return offset;
  }

  public IntParam getTid() {
    return tid;
  }

  public void setSort(IntParam sort) {
    this.sort = sort;
  }

  public void setType(IntParam type) {
    this.type = type;
  }

  public void setLimit(IntParam limit) {
    this.limit = limit;
  }

  public void setOffset(IntParam offset) {
    this.offset = offset;
  }

  public void setTid(IntParam tid) {
    this.tid = tid;
  }
}
