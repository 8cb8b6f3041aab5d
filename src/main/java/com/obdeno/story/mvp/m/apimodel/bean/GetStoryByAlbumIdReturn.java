/*
 * Holds a reply with an int Total and a List of Story objects. An unset Total reads 0, and an
 * unset List is null.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

public class GetStoryByAlbumIdReturn extends APIReturn {

  private int Total;

  private List<Story> List;

  public int getTotal() {
    return Total;
  }

  public void setTotal(int Total) {
    this.Total = Total;
  }

  public List<Story> getList() {
    return List;
  }

  public void setList(List<Story> List) {
    this.List = List;
  }

}
