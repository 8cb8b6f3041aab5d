/*
 * A list item for search history, holding the searched text and a long time value, with the view
 * type stored in viewType.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StoryHistoryData extends APIReturn implements MultiItemEntity {
  private String searchContent;
  private long time;
  private int viewType;

  /**
   * Both getItemType and getViewType return viewType, which starts at 0 because no other initial
   * value is given. The sibling beans start their item type at 1.
   */
  @Override
  public int getItemType() {
    return viewType;
  }

  public String getSearchContent() {
    return searchContent;
  }

  public long getTime() {
    return time;
  }

  public int getViewType() {
    return viewType;
  }

  public void setSearchContent(String searchContent) {
    this.searchContent = searchContent;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setViewType(int viewType) {
    this.viewType = viewType;
  }
}
