/*
 * Request bean for the set-tag call. ids is a single string wrapper rather than a list.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class SetTagParam implements APIParam {

  private StringParam ids;

  @Override public String getApiService() {
    return "Common/Favorite/setTag";
  }

  public StringParam getIds() {
    return ids;
  }

  public void setIds(StringParam ids) {
    this.ids = ids;
  }
}
