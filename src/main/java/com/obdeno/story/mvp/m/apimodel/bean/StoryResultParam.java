/*
 * Request bean for the story search call, carrying paging values, limit and offset, plus a str
 * value, all as int wrappers.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class StoryResultParam implements APIParam {

  private IntParam limit;

  private IntParam offset;

  /**
   * Held as an IntParam like limit and offset, so only values that fit that wrapper can be set.
   */
  private IntParam str;

  /**
   * The path is a constant shared by every instance.
   */
  @Override public String getApiService() {
    return "Center/Story/search";
  }

  public IntParam getLimit() {
    return limit;
  }

  public IntParam getOffset() {
    return offset;
  }

  public IntParam getStr() {
    return str;
  }

  public void setLimit(IntParam limit) {
    this.limit = limit;
  }

  public void setOffset(IntParam offset) {
    this.offset = offset;
  }

  public void setStr(IntParam str) {
    this.str = str;
  }
}
