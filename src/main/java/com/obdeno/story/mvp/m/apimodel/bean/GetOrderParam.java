/*
 * Describes a request to the Center/ShopGoods/getOrder service. getApiService returns that path,
 * and limit and offset are IntParam fields left null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetOrderParam implements APIParam {

  /**
   * Center/ShopGoods/getOrder
   */

  IntParam limit;
  IntParam offset;

  @Override
  public String getApiService() {
    return "Center/ShopGoods/getOrder";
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
