/*
 * Response bean for the avatar upload, holding the returned AvatarUrl as text.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class UploadAvatarReturn extends APIReturn {

  private String AvatarUrl;

  public String getAvatarUrl() {
    return AvatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    AvatarUrl = avatarUrl;
  }
}
