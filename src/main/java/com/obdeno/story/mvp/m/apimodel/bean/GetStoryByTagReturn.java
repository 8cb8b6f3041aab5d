/*
 * Holds a reply in three parts: Data, an OtherData with a List of TagAlbStoryInfo entries and an
 * int Total; Info, an InfoData with a banner list, a tag name and a tag id; and a List of TagInfo.
 * All three nested classes are static, so they can be created on their own. TagAlbStoryInfo is
 * also the entry type of GetNewAlbumListReturn.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;

import java.util.List;

public class GetStoryByTagReturn extends APIReturn{

  /**
   * Data, Info and Tags are each null until set, so a caller reading getData().getList() has to
   * check both levels for null.
   */
  private OtherData Data;
  private InfoData Info;
  private List<TagInfo> Tags;

  public OtherData getData() {
    return Data;
  }

  public InfoData getInfo() {
    return Info;
  }

  public List<TagInfo> getTags() {
    return Tags;
  }

  public void setData(OtherData Data) {
    this.Data = Data;
  }

  public void setInfo(InfoData Info) {
    this.Info = Info;
  }

  public void setTags(List<TagInfo> Tags) {
    this.Tags = Tags;
  }

  public static class OtherData {

    private List<TagAlbStoryInfo> List;
    private int Total;

    public List<TagAlbStoryInfo> getList() {
      return List;
    }

    public void setList(List<TagAlbStoryInfo> List) {
      this.List = List;
    }

    public int getTotal() {
      return Total;
    }

    /**
     * The assignment needs no this. prefix because the parameter is lowercase total while the
     * field is Total.
     */
    public void setTotal(int total) {
      Total = total;
    }
  }

  public static class InfoData {

    private List<BannerInfo> Banner;
    private String TagName;
    /**
     * TagId is an int and reads 0 when unset, while TagName stays null.
     */
    private int TagId;

    public List<BannerInfo> getBanner() {
      return Banner;
    }

    public String getTagName() {
      return TagName;
    }

    public int getTagId() {
      return TagId;
    }

    public void setBanner(List<BannerInfo> Banner) {
      this.Banner = Banner;
    }

    public void setTagName(String TagName) {
      this.TagName = TagName;
    }

    public void setTagId(int TagId) {
      this.TagId = TagId;
    }
  }

  public static class TagAlbStoryInfo {

    /**
     * ItemType and AlbumType are plain ints with no checked range, and they read 0 when unset.
     */
    private int ItemType;
    private String Title;
    private String Cover;
    /**
     * PlayCount and BuyUserCount are Strings, not numbers, so they are stored and returned exactly
     * as set.
     */
    private String PlayCount;
    private int ItemId;
    private String BuyUserCount;
    private String Recommend;
    private int AlbumType;

    public int getItemType() {
      return ItemType;
    }

    public String getTitle() {
      return Title;
    }

    public String getCover() {
      return Cover;
    }

    public String getPlayCount() {
      return PlayCount;
    }

    public int getItemId() {
      return ItemId;
    }

    public String getBuyUserCount() {
      return BuyUserCount;
    }

    public String getRecommend() {
      return Recommend;
    }

    public int getAlbumType() {
      return AlbumType;
    }

    public void setItemType(int ItemType) {
      this.ItemType = ItemType;
    }

    public void setTitle(String Title) {
      this.Title = Title;
    }

    public void setCover(String Cover) {
      this.Cover = Cover;
    }

    public void setPlayCount(String PlayCount) {
      this.PlayCount = PlayCount;
    }

    public void setItemId(int ItemId) {
      this.ItemId = ItemId;
    }

    public void setBuyUserCount(String BuyUserCount) {
      this.BuyUserCount = BuyUserCount;
    }

    public void setRecommend(String Recommend) {
      this.Recommend = Recommend;
    }

    public void setAlbumType(int AlbumType) {
      this.AlbumType = AlbumType;
    }
  }

}
