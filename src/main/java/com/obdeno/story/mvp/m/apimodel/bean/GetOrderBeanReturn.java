/*
 * Holds a reply made of a List of BaodouEntity rows, an int Total, and two strings, Txt and Bean.
 * BaodouEntity is a static nested class, so rows can be built without an enclosing
 * GetOrderBeanReturn instance.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetOrderBeanReturn extends APIReturn{

  private List<BaodouEntity> List;
  private int Total;
  private String Txt;
  /**
   * Bean is kept as a String, not a number, so any arithmetic on it needs the caller to parse it
   * first.
   */
  private String Bean;

  public List<BaodouEntity> getList() {
    return List;
  }

  public int getTotal() {
    return Total;
  }

  public String getTxt() {
    return Txt;
  }

  public String getBean() {
    return Bean;
  }

  public void setList(List<BaodouEntity> list) {
    List = list;
  }

  public void setTotal(int total) {
    Total = total;
  }

  public void setTxt(String txt) {
    Txt = txt;
  }

  public void setBean(String bean) {
    Bean = bean;
  }

  public static class BaodouEntity {

    private int OrderId;
    private int ItemType;
    private int ItemId;
    /**
     * Amount and CreateTime are Strings, so their format is whatever was stored; nothing here
     * parses or checks them.
     */
    private String Amount;
    private String CreateTime;
    private String Title;

    public int getOrderId() {
      return OrderId;
    }

    public int getItemType() {
      return ItemType;
    }

    public int getItemId() {
      return ItemId;
    }

    public String getAmount() {
      return Amount;
    }

    public String getCreateTime() {
      return CreateTime;
    }

    public String getTitle() {
      return Title;
    }

    public void setOrderId(int orderId) {
      OrderId = orderId;
    }

    public void setItemType(int itemType) {
      ItemType = itemType;
    }

    public void setItemId(int itemId) {
      ItemId = itemId;
    }

    public void setAmount(String amount) {
      Amount = amount;
    }

    public void setCreateTime(String createTime) {
      CreateTime = createTime;
    }

    public void setTitle(String title) {
      Title = title;
    }

  }
}
