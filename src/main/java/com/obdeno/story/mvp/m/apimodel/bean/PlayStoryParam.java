/*
 * Request bean for the play-story call. It carries three int wrappers, sid, uid and vid, alongside
 * a fixed service path.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.IntParam;

public class PlayStoryParam implements APIParam {

  private IntParam sid;

  private IntParam uid;

  private IntParam vid;

  /**
   * The path is a constant, so every instance targets the same service whatever its fields hold.
   */
  @Override public String getApiService() {
    return "Center/Story/playStory";
  }

  public IntParam getSid() {
    return sid;
  }

  public IntParam getUid() {
    return uid;
  }

  public IntParam getVid() {
    return vid;
  }

  public void setSid(IntParam sid) {
    this.sid = sid;
  }

  public void setUid(IntParam uid) {
    this.uid = uid;
  }

  public void setVid(IntParam vid) {
    this.vid = vid;
  }
}
