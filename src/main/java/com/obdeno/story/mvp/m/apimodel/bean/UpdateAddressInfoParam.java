/*
 * Request bean for updating an address, carrying address, aid, mobile and name as string wrappers.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.StringParam;

public class UpdateAddressInfoParam implements APIParam {

  private StringParam address;

  /**
   * Like the other fields, this is a string wrapper and stays null until setAid is called.
   */
  private StringParam aid;

  private StringParam mobile;

  private StringParam name;

  public StringParam getAddress() {
    return address;
  }

  public StringParam getAid() {
    return aid;
  }

  /**
   * Returns a fixed service path that does not depend on which fields are set.
   */
  @Override public String getApiService() {
    return "Center/UserAddress/updateAddress";
  }

  public StringParam getMobile() {
    return mobile;
  }

  public StringParam getName() {
    return name;
  }

  public void setAddress(StringParam address) {
    this.address = address;
  }

  public void setAid(StringParam aid) {
    this.aid = aid;
  }

  public void setMobile(StringParam mobile) {
    this.mobile = mobile;
  }

  public void setName(StringParam name) {
    this.name = name;
  }
}
