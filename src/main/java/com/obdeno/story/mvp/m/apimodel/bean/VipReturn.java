/*
 * Response bean for the VIP page. It groups banners, tag buttons, three SpecialInfo lists, a paged
 * MoreAlbumInfo block and two InviteListenInfo blocks. The two nested classes are non-static inner
 * classes, so each instance is tied to an enclosing VipReturn.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagBtnInfo;

import java.io.Serializable;
import java.util.List;

public class VipReturn extends APIReturn {

  private List<BannerInfo> Banner;

  private List<TagBtnInfo> ButtonTags;

  /**
   * InviteListen and TimeListen share the InviteListenInfo type, so each carries its own title,
   * icon and description.
   */
  private InviteListenInfo InviteListen;
  /**
   * LoveBuy, Rec and Selection all hold SpecialInfo entries but are separate lists, each set on
   * its own.
   */
  private List<SpecialInfo> LoveBuy;

  /**
   * Holds one page of albums together with its Offset and Total.
   */
  private MoreAlbumInfo MoreAlbum;
  private List<SpecialInfo> Rec;
  private List<SpecialInfo> Selection;
  private InviteListenInfo TimeListen;


  public List<BannerInfo> getBanner() {
    return Banner;
  }

  public List<TagBtnInfo> getButtonTags() {
    return ButtonTags;
  }

  public InviteListenInfo getInviteListen() {
    return InviteListen;
  }

  public List<SpecialInfo> getLoveBuy() {
    return LoveBuy;
  }

  public MoreAlbumInfo getMoreAlbum() {
    return MoreAlbum;
  }

  public List<SpecialInfo> getRec() {
    return Rec;
  }

  public List<SpecialInfo> getSelection() {
    return Selection;
  }

  public InviteListenInfo getTimeListen() {
    return TimeListen;
  }

  public void setBanner(List<BannerInfo> banner) {
    Banner = banner;
  }

  public void setButtonTags(List<TagBtnInfo> buttonTags) {
    ButtonTags = buttonTags;
  }

  public void setInviteListen(InviteListenInfo inviteListen) {
    InviteListen = inviteListen;
  }

  public void setLoveBuy(List<SpecialInfo> loveBuy) {
    LoveBuy = loveBuy;
  }

  public void setMoreAlbum(MoreAlbumInfo moreAlbum) {
    MoreAlbum = moreAlbum;
  }

  public void setRec(List<SpecialInfo> rec) {
    Rec = rec;
  }

  public void setSelection(List<SpecialInfo> selection) {
    Selection = selection;
  }

  public void setTimeListen(InviteListenInfo timeListen) {
    TimeListen = timeListen;
  }

  /**
   * Non-static, so each instance holds a hidden reference to its VipReturn, and Java serialization
   * of it must also write that enclosing object.
   */
  public class MoreAlbumInfo implements Serializable {

    /**
     * The field is named List. In type positions the name still means java.util.List, while
     * getList and setList use it as the field.
     */
    private List<SpecialInfo> List;

    /**
     * Total and Offset are package-private and start at 0 until they are set.
     */
    int Total =0;
    int Offset =0;

    public List<SpecialInfo> getList() {
      return List;
    }

    public int getOffset() {
      return Offset;
    }

    public int getTotal() {
      return Total;
    }

    public void setList(List<SpecialInfo> list) {
      List = list;
    }

    public void setOffset(int offset) {
      Offset = offset;
    }

    public void setTotal(int total) {
      Total = total;
    }
  }

  /**
   * Non-static inner class with the same enclosing-instance tie as MoreAlbumInfo. It holds three
   * text fields.
   */
  public class InviteListenInfo implements Serializable {

    private String Description;

    private String Icon;

    private String Title;

    public String getDescription() {
      return Description;
    }

    public String getIcon() {
      return Icon;
    }

    public String getTitle() {
      return Title;
    }

    public void setDescription(String description) {
      Description = description;
    }

    public void setIcon(String icon) {
      Icon = icon;
    }

    public void setTitle(String title) {
      Title = title;
    }
  }


}
