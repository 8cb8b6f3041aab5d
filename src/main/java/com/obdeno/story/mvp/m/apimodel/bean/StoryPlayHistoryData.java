/*
 * A list item for play history. It holds story, user, file and background fields, and the adapter
 * library reads getItemType through MultiItemEntity. Each field is a plain value with no checks,
 * and apart from StoryVersionId each has a matching setter.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StoryPlayHistoryData extends APIReturn implements MultiItemEntity {

  private String BackgroundUrl;

  /**
   * Starts with a lowercase letter, unlike most fields here, and is an int, while BackgroundUrl is
   * text.
   */
  private int bgShape;

  private String FilePath;

  /**
   * An int, while StoryId and UserId are held as Strings, so comparing them needs a conversion.
   */
  private int id;

  /**
   * Stored as an int rather than a boolean, so callers compare it against a number.
   */
  private int IsMyStory;

  /**
   * Starts at 1, so getItemType returns 1 unless setItemType is called.
   */
  private int ItemType = 1;

  /**
   * Kept as text exactly as received; no date parsing happens here.
   */
  private String LastDate;

  /**
   * Text, unlike the int sid wrapper that PlayStoryParam sends for a story.
   */
  private String StoryId;

  private String StoryName;

  private String StoryTxt;

  private String Title;

  private String UserId;

  private String UserName;

  public String getBackgroundUrl() {
    return BackgroundUrl;
  }

  public int getBgShape() {
    return bgShape;
  }

  public String getFilePath() {
    return FilePath;
  }

  public int getId() {
    return id;
  }

  public int getIsMyStory() {
    return IsMyStory;
  }

  @Override public int getItemType() {
    return ItemType;
  }

  public String getLastDate() {
    return LastDate;
  }

  public String getStoryId() {
    return StoryId;
  }

  public String getStoryName() {
    return StoryName;
  }

  public String getStoryTxt() {
    return StoryTxt;
  }

  public String getTitle() {
    return Title;
  }

  public String getUserId() {
    return UserId;
  }

  public String getUserName() {
    return UserName;
  }

  public void setBackgroundUrl(String backgroundUrl) {
    BackgroundUrl = backgroundUrl;
  }

  public void setBgShape(int bgShape) {
    this.bgShape = bgShape;
  }

  public void setFilePath(String filePath) {
    FilePath = filePath;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIsMyStory(int isMyStory) {
    IsMyStory = isMyStory;
  }

  public void setItemType(int itemType) {
    ItemType = itemType;
  }

  public void setLastDate(String lastDate) {
    LastDate = lastDate;
  }

  public void setStoryId(String storyId) {
    StoryId = storyId;
  }

  public void setStoryName(String storyName) {
    StoryName = storyName;
  }

  public void setStoryTxt(String storyTxt) {
    StoryTxt = storyTxt;
  }

  public void setTitle(String title) {
    Title = title;
  }

  public void setUserId(String userId) {
    UserId = userId;
  }

  public void setUserName(String userName) {
    UserName = userName;
  }

  /** Length of a played video, as the video history stores it. */
  private String VideoLen;

  public String getVideoLen() {
    return VideoLen;
  }

  public void setVideoLen(String videoLen) {
    VideoLen = videoLen;
  }

  /** Version of the played story, as the server's history lists it. */
  private String StoryVersionId;

  /**
   * Only a getter is declared, so code outside this class cannot assign the value through a
   * method.
   */
  public String getStoryVersionId() {
    return StoryVersionId;
  }
}
