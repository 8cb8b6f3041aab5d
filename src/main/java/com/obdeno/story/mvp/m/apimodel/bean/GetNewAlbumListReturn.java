/*
 * Holds a reply whose List reuses the TagAlbStoryInfo entry type nested in GetStoryByTagReturn,
 * beside an int Total that reads 0 when unset while List stays null.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetNewAlbumListReturn extends APIReturn{

  private List<GetStoryByTagReturn.TagAlbStoryInfo> List;
  private int Total;

  public List<GetStoryByTagReturn.TagAlbStoryInfo> getList() {
    return List;
  }

  public int getTotal() {
    return Total;
  }

  public void setList(List<GetStoryByTagReturn.TagAlbStoryInfo> list) {
    List = list;
  }

  public void setTotal(int total) {
    Total = total;
  }
}
