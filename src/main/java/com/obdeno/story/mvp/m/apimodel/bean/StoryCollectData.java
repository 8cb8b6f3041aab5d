/*
 * A response bean that also acts as a list item for the adapter library, which reads getItemType
 * through MultiItemEntity to choose a view type.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StoryCollectData extends APIReturn implements MultiItemEntity {

  private int ItemId;

  /**
   * Starts at 1, so getItemType returns 1 unless setItemType changes it.
   */
  private int ItemType = 1;

  private String Title;

  public int getItemId() {
    return ItemId;
  }

  @Override public int getItemType() {
    return ItemType;
  }

  public String getTitle() {
    return Title;
  }

  public void setItemId(int itemId) {
    ItemId = itemId;
  }

  public void setItemType(int itemType) {
    ItemType = itemType;
  }

  public void setTitle(String title) {
    Title = title;
  }
}
