/*
 * Request bean for removing a favorite. It holds itemid and type as string wrappers and returns a
 * fixed service path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class RemoveFavoriteParam implements APIParam {

  /**
   * Both wrappers stay null until their setters are called, and nothing here checks that they are
   * set before use.
   */
  private StringParam itemid;

  private StringParam type;

  @Override public String getApiService() {
    return "Common/Favorite/remove";
  }

  public StringParam getItemid() {
    return itemid;
  }

  public StringParam getType() {
    return type;
  }

  public void setItemid(StringParam itemid) {
    this.itemid = itemid;
  }

  public void setType(StringParam type) {
    this.type = type;
  }
}
