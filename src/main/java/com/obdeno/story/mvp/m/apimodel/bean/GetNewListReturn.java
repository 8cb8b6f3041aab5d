/*
 * Holds a reply with a List of Story objects and an int Total. An unset List is null and an unset
 * Total is 0.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

public class GetNewListReturn extends APIReturn {

  private List<Story> List;
  private int Total;

  public List<Story> getList() {
    return List;
  }

  public int getTotal() {
    return Total;
  }

  public void setList(List<Story> list) {
    List = list;
  }

  public void setTotal(int total) {
    Total = total;
  }

}
