/*
 * Holds a reply with a List of Story objects and an int Total. Total is stored apart from List, so
 * nothing here keeps it equal to List.size().
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

public class GetRecordListReturn extends APIReturn{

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
