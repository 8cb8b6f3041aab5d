/*
 * A row for a multi-type list adapter, which chooses the row's layout from getItemType. itemType
 * is 0 until set, and money is kept as text with no numeric parsing.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class QinBiHeaderData implements MultiItemEntity {
   private int itemType;
   private String money;

   @Override
   public int getItemType() {
      return this.itemType;
   }

   public String getMoney() {
      return this.money;
   }

   public void setItemType(int itemType) {
      this.itemType = itemType;
   }

   public void setMoney(String money) {
      this.money = money;
   }
}
