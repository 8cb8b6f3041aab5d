/*
 * Holds an image URL, a link and a title as strings, plus an opened flag.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetPopAdReturn extends APIReturn{

  private String ImgUrl;
  private String Link;
  private String Title;
  /**
   * Unlike the other fields, opened is lowercase and a primitive boolean; it is false until
   * setOpened(true) is called.
   */
  private boolean opened;

  public boolean isOpened() {
    return opened;
  }

  public void setOpened(boolean opened) {
    this.opened = opened;
  }

  public String getImgUrl() {
    return ImgUrl;
  }

  public String getLink() {
    return Link;
  }

  public String getTitle() {
    return Title;
  }

  public void setImgUrl(String ImgUrl) {
    this.ImgUrl = ImgUrl;
  }

  public void setLink(String Link) {
    this.Link = Link;
  }

  public void setTitle(String Title) {
    this.Title = Title;
  }
}
