/*
 * Models a bean-order history response: Bean and Txt as Strings, an int Total, and a List of
 * BaodouEntity records, all stored and returned unchanged. BaodouEntity does not implement
 * MultiItemEntity, so its getItemType is an ordinary getter for a spending-type code, not a
 * list-layout hook. Nothing keeps Total equal to the list size.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class GetOrderBeanReturn extends APIReturn{

    private String Bean;
    private int Total;
    private String Txt;
    /**
     * Null until set; read it with a null check.
     */
    private List<BaodouEntity> List;

    public String getBean() {
        return Bean;
    }

    public void setBean(String Bean) {
        this.Bean = Bean;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public String getTxt() {
        return Txt;
    }

    public void setTxt(String Txt) {
        this.Txt = Txt;
    }

    public List<BaodouEntity> getList() {
        return List;
    }

    public void setList(List<BaodouEntity> List) {
        this.List = List;
    }

    public static class BaodouEntity {

        /**
         * A display String, not a number, so any arithmetic needs parsing first.
         */
        private String Amount;//要显示的数量描述
        private String CreateTime;//类型说明
        private int ItemId;
        /**
         * Codes outside 1 to 5 are kept as given, and an unset record reads 0.
         */
        private int ItemType;//支出类型：1.购会员2.购宝豆3.下载4.购物5.其他
        private int OrderId;//订单id
        private String Title;//标题（时间）

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getItemId() {
            return ItemId;
        }

        public void setItemId(int ItemId) {
            this.ItemId = ItemId;
        }

        public int getItemType() {
            return ItemType;
        }

        public void setItemType(int ItemType) {
            this.ItemType = ItemType;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
