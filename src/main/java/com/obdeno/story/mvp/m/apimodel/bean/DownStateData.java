/*
 * Plain holder that pairs a storyId with an isExist flag, and extends no API type. isExist
 * defaults to false and storyId to null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class DownStateData {
   private boolean isExist;
   private String storyId;

   public String getStoryId() {
      return this.storyId;
   }

   public boolean isExist() {
      return this.isExist;
   }

   public void setExist(boolean isExist) {
      this.isExist = isExist;
   }

   public void setStoryId(String storyId) {
      this.storyId = storyId;
   }
}
