/*
 * Wallet response holding Money and Txt, an Info record that reuses the GetAddressInfoReturn
 * address shape, and a page of GoodsInfo items with a Total. GoodsInfo implements the adapter
 * library's MultiItemEntity and reports view type 2, distinct from the 1 that Event in
 * GetEventsReturn reports. All fields are plain references or ints, reading null or 0 until their
 * setters run.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class GetMyWalletReturn extends APIReturn {
    /**
     * Reuses the address bean, so values such as CityName or Mobile are read through
     * getInfo().getCityName() and similar calls; Info is null when unset, so check it before
     * chaining.
     */
    private GetAddressInfoReturn Info;
    private ArrayList<GoodsInfo> List;
    private int Money;
    private int Total;
    private String Txt;

    public static class GoodsInfo implements MultiItemEntity {
        private String Content;
        private int GoodsId;
        private String GoodsUrl;
        private String PicUrl;
        /**
         * Price and RealPrice are separate ints and PriceTxt is a separate String; nothing here
         * computes one from another, so each must be set on its own.
         */
        private int Price;
        private String PriceTxt;
        private int RealPrice;
        private String Title;
        private int Type;

        public String getContent() {
            return this.Content;
        }

        public int getGoodsId() {
            return this.GoodsId;
        }

        public String getGoodsUrl() {
            return this.GoodsUrl;
        }

        @Override
        public int getItemType() {
            // Constant 2 regardless of the Type field, so every GoodsInfo reports the same view
            // type.
            return 2;
        }

        public String getPicUrl() {
            return this.PicUrl;
        }

        public int getPrice() {
            return this.Price;
        }

        public String getPriceTxt() {
            return this.PriceTxt;
        }

        public int getRealPrice() {
            return this.RealPrice;
        }

        public String getTitle() {
            return this.Title;
        }

        public int getType() {
            return this.Type;
        }

        public void setContent(String str) {
            this.Content = str;
        }

        public void setGoodsId(int i) {
            this.GoodsId = i;
        }

        public void setGoodsUrl(String str) {
            this.GoodsUrl = str;
        }

        public void setPicUrl(String str) {
            this.PicUrl = str;
        }

        public void setPrice(int i) {
            this.Price = i;
        }

        public void setPriceTxt(String str) {
            this.PriceTxt = str;
        }

        public void setRealPrice(int i) {
            this.RealPrice = i;
        }

        public void setTitle(String str) {
            this.Title = str;
        }

        public void setType(int i) {
            this.Type = i;
        }
    }

    public GetAddressInfoReturn getInfo() {
        return this.Info;
    }

    public ArrayList<GoodsInfo> getList() {
        return this.List;
    }

    public int getMoney() {
        return this.Money;
    }

    public int getTotal() {
        return this.Total;
    }

    public String getTxt() {
        return this.Txt;
    }

    public void setInfo(GetAddressInfoReturn getAddressInfoReturn) {
        this.Info = getAddressInfoReturn;
    }

    public void setList(ArrayList<GoodsInfo> arrayList) {
        this.List = arrayList;
    }

    public void setMoney(int i) {
        this.Money = i;
    }

    public void setTotal(int i) {
        this.Total = i;
    }

    public void setTxt(String str) {
        this.Txt = str;
    }
}
