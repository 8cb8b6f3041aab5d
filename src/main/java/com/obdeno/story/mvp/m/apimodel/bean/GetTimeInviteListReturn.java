/*
 * Holds a reply with an int Total, a List of BannerInfo banners and a List of SpecialInfo entries.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;

import java.util.List;

public class GetTimeInviteListReturn extends APIReturn{

  private int Total;

  /**
   * Total is a separate field, so it need not equal List.size() or Banner.size(); nothing here
   * keeps them in step.
   */
  private List<BannerInfo> Banner;
  private List<SpecialInfo> List;

  public int getTotal() {
    return Total;
  }

  public List<SpecialInfo> getList() {
    return List;
  }

  public void setTotal(int total) {
    Total = total;
  }

  public void setList(List<SpecialInfo> list) {
    List = list;
  }

  public List<BannerInfo> getBanner() {
    return Banner;
  }

  public void setBanner(List<BannerInfo> banner) {
    Banner = banner;
  }
}
