/*
 * Holds a reply pairing one RandTitleInfo object with a List of Story objects. It has no Total
 * field, unlike GetNewListReturn, so callers can count only the entries in List.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.RandTitleInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

public class GetRandStoryListReturn extends APIReturn{

  private RandTitleInfo RandTitle;

  private List<Story> List;

  public RandTitleInfo getRandTitle() {
    return RandTitle;
  }

  public void setRandTitle(RandTitleInfo RandTitle) {
    this.RandTitle = RandTitle;
  }

  public List<Story> getList() {
    return List;
  }

  public void setList(List<Story> List) {
    this.List = List;
  }
}
