/*
 * Holds an order-history API response on top of APIReturn: an Exchange block, a list of
 * TradingRecord entries, a coin count, a total and a text. Exchange and TradingRecord are inner
 * classes, not static ones, so each of their instances is bound to an enclosing GetOrderReturn.
 * The tradingRecord field initializer creates one such instance against this object. Every
 * accessor passes values straight through, so a field that was never set stays null or zero.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.ArrayList;

public class GetOrderReturn extends APIReturn {
    /**
     * The field has the same simple name as its type. In a type position, a bare Exchange still
     * means the inner class, but in an expression inside this class it resolves to this field.
     */
    private Exchange Exchange;
    private ArrayList<TradingRecord> List;//交易记录
    private int QCoin;
    private int Total;
    private String Txt;

    public Exchange getExchange() {
        return this.Exchange;
    }

    public ArrayList<TradingRecord> getList() {
        return this.List;
    }

    public int getQCoin() {
        return this.QCoin;
    }

    public int getTotal() {
        return this.Total;
    }

    /**
     * Returns the single record held in the public tradingRecord field, not an element of List. No
     * code here links that record to the list.
     */
    public TradingRecord getTradingRecord() {
        return this.tradingRecord;
    }

    public String getTxt() {
        return this.Txt;
    }

    public void setExchange(Exchange exchange) {
        this.Exchange = exchange;
    }

    public void setList(ArrayList<TradingRecord> list) {
        this.List = list;
    }

    public void setQCoin(int qCoin) {
        this.QCoin = qCoin;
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
     * Inner class, so creating one from outside needs an existing GetOrderReturn, written as
     * outer.new Exchange().
     */
    public class Exchange {
        private String Link;//兑换页面链接
        private int Open;
        private String Txt;//提示文字

        public String getLink() {
            return this.Link;
        }

        public int getOpen() {
            return this.Open;
        }

        public String getTxt() {
            return this.Txt;
        }

        public void setLink(String str) {
            this.Link = str;
        }

        public void setOpen(int i) {
            this.Open = i;
        }

        public void setTxt(String str) {
            this.Txt = str;
        }
    }

    /**
     * Starts as a fresh TradingRecord bound to this instance, so getTradingRecord is non-null
     * until setTradingRecord stores null. Being public, the field can also be read or replaced
     * without the accessors.
     */
    public TradingRecord tradingRecord = new TradingRecord();

    /**
     * Inner class like Exchange. Its ids and type are ints, while its time and both prices are
     * strings handed back exactly as set.
     */
    public class TradingRecord {
        private String CreateTime;
        private int GoodsId;
        private int OrderId;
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

        public void setCreateTime(String str) {
            this.CreateTime = str;
        }

        public void setGoodsId(int i) {
            this.GoodsId = i;
        }

        public void setOrderId(int i) {
            this.OrderId = i;
        }

        public void setPrice(String str) {
            this.Price = str;
        }

        public void setRealPrice(String str) {
            this.RealPrice = str;
        }

        public void setTitle(String str) {
            this.Title = str;
        }

        public void setType(int i) {
            this.Type = i;
        }
    }
}
