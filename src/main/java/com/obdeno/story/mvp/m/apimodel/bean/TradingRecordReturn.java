/*
 * Response holder for the order query: a list of TradingRecord rows, a Total count and a Txt
 * string, on top of whatever APIReturn carries. TradingRecord is an inner class, so every row is
 * bound to an enclosing TradingRecordReturn.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.ArrayList;

public class TradingRecordReturn extends APIReturn {
    private ArrayList<TradingRecord> List;
    private int Total;
    private String Txt;
    /**
     * Created eagerly with an empty inner record, so getTradingRecord returns a non-null object
     * until setTradingRecord is given null. The field is also public, so it can be read or
     * replaced without the accessors.
     */
    public TradingRecord tradingRecord = new TradingRecord();

    public ArrayList<TradingRecord> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public TradingRecord getTradingRecord() {
        return this.tradingRecord;
    }

    public String getTxt() {
        return this.Txt;
    }

    public void setList(ArrayList<TradingRecord> list) {
        this.List = list;
    }

    public void setTotal(int total) {
        this.Total = total;
    }

    public void setTradingRecord(TradingRecord tradingRecord) {
        this.tradingRecord = tradingRecord;
    }

    public void setTxt(String txt) {
        this.Txt = txt;
    }

    /**
     * Non-static inner class: each instance keeps a reference to its enclosing
     * TradingRecordReturn, and code outside the class must create it as outer.new TradingRecord().
     */
    public class TradingRecord {
        private String CreateTime;
        private int GoodsId;
        private int OrderId;
        /**
         * Price and RealPrice stay as strings; no parsing or arithmetic happens here, so callers
         * must convert them before doing any math.
         */
        private String Price;
        private String RealPrice;
        private String Title;
        private int Type;

        public String getCreateTime() {
            return this.CreateTime;
        }

        public int getGoodsId() {
            return this.GoodsId;
        }

        public int getOrderId() {
            return this.OrderId;
        }

        public String getPrice() {
            return this.Price;
        }

        public String getRealPrice() {
            return this.RealPrice;
        }

        public String getTitle() {
            return this.Title;
        }

        public int getType() {
            return this.Type;
        }

        public void setCreateTime(String createTime) {
            this.CreateTime = createTime;
        }

        public void setGoodsId(int goodsId) {
            this.GoodsId = goodsId;
        }

        public void setOrderId(int orderId) {
            this.OrderId = orderId;
        }

        public void setPrice(String price) {
            this.Price = price;
        }

        public void setRealPrice(String realPrice) {
            this.RealPrice = realPrice;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public void setType(int type) {
            this.Type = type;
        }
    }
}
