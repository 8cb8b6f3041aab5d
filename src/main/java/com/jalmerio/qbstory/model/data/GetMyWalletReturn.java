/*
 * Models a wallet response on top of the API response type: an address record reused from
 * GetAddressInfoReturn as Info, a list of GoodsInfo items, and the int Money, int Total and String
 * Txt as separate values. Nothing ties Total to the list size or Txt to Money; each is stored as
 * given. GoodsInfo keeps no item-type field and always reports the adapter's default type, so
 * every goods row uses one layout.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.WalletAdapter;

import java.util.ArrayList;

public class GetMyWalletReturn extends APIReturn{

    /**
     * Null until set; check before reading address fields from it.
     */
    private GetAddressInfoReturn Info;
    private ArrayList<GoodsInfo> List;
    private int Money;// 积分金额
    private int Total;// 积分记录条数
    private String Txt;// 积分金额文本描述

    public GetAddressInfoReturn getInfo() {
        return Info;
    }

    public void setInfo(GetAddressInfoReturn info) {
        Info = info;
    }

    public ArrayList<GoodsInfo> getList() {
        return List;
    }

    public void setList(ArrayList<GoodsInfo> list) {
        List = list;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public String getTxt() {
        return Txt;
    }

    public void setTxt(String txt) {
        Txt = txt;
    }


    /**
     * Static nested class, so it can be created without a GetMyWalletReturn, unlike the inner tag
     * classes of GetAllTagListReturn.
     */
    public static class GoodsInfo implements MultiItemEntity{
        private String Content;// 详情
        private int GoodsId; // 商品ID
        private String GoodsUrl; // 商品地址(Weburl)
        private String PicUrl; // 商品图片
        /**
         * Price, RealPrice and PriceTxt are set independently; nothing derives the text from
         * either int.
         */
        private int Price; // 商品原售价
        private String PriceTxt;//商品售价文本
        private int RealPrice;// 实际售价

        private String Title; // 物品标签

        /**
         * Values other than 1 and 2 are stored without complaint, and an unset Type reads 0.
         */
        private int Type; // 商品类型：1.兑换 2.链接

        /**
         * Not backed by a field; each call asks WalletAdapter for its default type, and there is
         * no setter.
         */
        @Override
        public int getItemType() {
            return WalletAdapter.Companion.getTypeDefault();
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public int getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(int goodsId) {
            GoodsId = goodsId;
        }

        public String getGoodsUrl() {
            return GoodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            GoodsUrl = goodsUrl;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String picUrl) {
            PicUrl = picUrl;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int price) {
            Price = price;
        }

        public String getPriceTxt() {
            return PriceTxt;
        }

        public void setPriceTxt(String priceTxt) {
            PriceTxt = priceTxt;
        }

        public int getRealPrice() {
            return RealPrice;
        }

        public void setRealPrice(int realPrice) {
            RealPrice = realPrice;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }
    }


}
