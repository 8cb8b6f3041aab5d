/*
 * Request bean for the avatar upload, carrying one file wrapper and a fixed service path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.FileParamValue;

public class UploadAvatarParam implements APIParam {

  /**
   * Package-private, unlike the private fields in the sibling beans, so other classes in this
   * package can read or assign it directly.
   */
  FileParamValue avatar;

  @Override public String getApiService() {
    return "Center/User/uploadAvatar";
  }

  public FileParamValue getAvatar() {
    return avatar;
  }

  public void setAvatar(FileParamValue avatar) {
    this.avatar = avatar;
  }
}
