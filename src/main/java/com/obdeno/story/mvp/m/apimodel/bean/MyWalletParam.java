/*
 * Request bean for the wallet call. getApiService always returns the same service path, and the
 * limit and offset wrappers carry paging values that the caller sets.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class MyWalletParam implements APIParam {

  private IntParam limit;

  private IntParam offset;

  @Override public String getApiService() {
    return "Home/Index/myWallet";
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
