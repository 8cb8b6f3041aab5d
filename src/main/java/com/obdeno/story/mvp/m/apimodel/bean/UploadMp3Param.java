/*
 * Request bean for the audio upload. It carries the file wrapper together with sid and title
 * string wrappers.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.api.request.param.FileParamValue;
import com.obdeno.story.api.request.param.StringParam;

public class UploadMp3Param implements APIParam {

  /**
   * A file wrapper, unlike the other fields, so this bean mixes file and text values in one
   * request.
   */
  private FileParamValue mp3;

  /**
   * A string wrapper here, while PlayStoryParam sends sid as an int wrapper.
   */
  private StringParam sid;

  private StringParam title;

  @Override public String getApiService() {
    return "Center/Story/uploadMp3";
  }

  public FileParamValue getMp3() {
    return mp3;
  }

  public StringParam getSid() {
    return sid;
  }

  public StringParam getTitle() {
    return title;
  }

  public void setMp3(FileParamValue mp3) {
    this.mp3 = mp3;
  }

  public void setSid(StringParam sid) {
    this.sid = sid;
  }

  public void setTitle(StringParam title) {
    this.title = title;
  }
}
