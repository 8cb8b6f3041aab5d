/*
 * Describes a Common/Tags/getTagListByType request whose only field is a private IntParam id, null
 * until setId is called.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

/**
 * Common/Tags/getTagListByType
 */

public class GetTagListByTypeParam implements APIParam {

  private IntParam id;

  @Override
  public String getApiService() {
    return "Common/Tags/getTagListByType";
  }

  public IntParam getId() {
    return id;
  }

  public void setId(IntParam id) {
    this.id = id;
  }
}
