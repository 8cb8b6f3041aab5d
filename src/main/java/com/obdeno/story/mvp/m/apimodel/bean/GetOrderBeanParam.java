/*
 * Describes a request to the Center/ShopGoods/getOrderBean service. getApiService returns that
 * path, and the limit and offset IntParam fields stay null until their setters are called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class GetOrderBeanParam implements APIParam{

  /**
   * Center/ShopGoods/getOrderBean
   */

  IntParam limit;
  IntParam offset;

  @Override
  public String getApiService() {
    return "Center/ShopGoods/getOrderBean";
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
