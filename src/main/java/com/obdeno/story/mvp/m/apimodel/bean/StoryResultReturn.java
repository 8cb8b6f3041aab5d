/*
 * Response bean for story search. It returns matching albums, stories and tags as three lists plus
 * a Total count, with Album and Tag as static nested value types. The fields are plain and
 * unchecked, so a list stays null if it is never set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

public class StoryResultReturn extends APIReturn {

  /**
   * When the bare name Album is used as an expression, as in setAlbum, Java resolves it to this
   * field. In type positions such as List<Album> it still means the nested class.
   */
  private List<Album> Album;

  /**
   * Uses the shared Story type from the pojo package rather than a nested class, and the field
   * name again obscures the type name inside setStory.
   */
  private List<Story> Story;

  private List<Tag> Tags;

  /**
   * An int count kept apart from the list sizes; nothing here ties Total to the number of entries
   * in the three lists.
   */
  private int Total;

  public List<Album> getAlbum() {
    return Album;
  }

  public List<Story> getStory() {
    return Story;
  }

  public List<Tag> getTags() {
    return Tags;
  }

  public int getTotal() {
    return Total;
  }

  public void setAlbum(List<Album> album) {
    Album = album;
  }

  public void setStory(List<Story> story) {
    Story = story;
  }

  public void setTags(List<Tag> tags) {
    Tags = tags;
  }

  public void setTotal(int total) {
    Total = total;
  }

  /**
   * Static, so it can be created without an enclosing StoryResultReturn. AlbumId is an int, and
   * the other three fields are text.
   */
  public static class Album {

    private int AlbumId;

    private String Cover;

    private String Recommend;

    private String Title;

    public int getAlbumId() {
      return AlbumId;
    }

    public String getCover() {
      return Cover;
    }

    public String getRecommend() {
      return Recommend;
    }

    public String getTitle() {
      return Title;
    }

    public void setAlbumId(int albumId) {
      AlbumId = albumId;
    }

    public void setCover(String cover) {
      Cover = cover;
    }

    public void setRecommend(String recommend) {
      Recommend = recommend;
    }

    public void setTitle(String title) {
      Title = title;
    }
  }

  /**
   * Static nested tag entry with an int id and text for name, cover and description.
   */
  public static class Tag {

    private String Cover;

    private int TagId;

    private String TagName;

    private String Txt;

    public String getCover() {
      return Cover;
    }

    public int getTagId() {
      return TagId;
    }

    public String getTagName() {
      return TagName;
    }

    public String getTxt() {
      return Txt;
    }

    public void setCover(String cover) {
      Cover = cover;
    }

    public void setTagId(int tagId) {
      TagId = tagId;
    }

    public void setTagName(String tagName) {
      TagName = tagName;
    }

    public void setTxt(String txt) {
      Txt = txt;
    }
  }
}
