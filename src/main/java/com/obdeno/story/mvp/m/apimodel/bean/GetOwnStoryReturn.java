/*
 * Holds a reply with a List of OwnStory entries and an int Total. Each OwnStory, a static nested
 * class, carries an album id, a title and a cover string.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetOwnStoryReturn extends APIReturn {

  private List<OwnStory> List;
  private int Total;

  public List<OwnStory> getList() {
    return List;
  }

  public int getTotal() {
    return Total;
  }

  public void setList(List<OwnStory> list) {
    List = list;
  }

  public void setTotal(int total) {
    Total = total;
  }

  public static class OwnStory {

    /**
     * AlbumId is a primitive int, so an entry built without setAlbumId reports 0, while Title and
     * Cover stay null.
     */
    private int AlbumId;
    private String Title;
    private String Cover;

    public int getAlbumId() {
      return AlbumId;
    }

    public String getTitle() {
      return Title;
    }

    public String getCover() {
      return Cover;
    }

    public void setAlbumId(int albumId) {
      AlbumId = albumId;
    }

    public void setTitle(String title) {
      Title = title;
    }

    public void setCover(String cover) {
      Cover = cover;
    }
  }
}
