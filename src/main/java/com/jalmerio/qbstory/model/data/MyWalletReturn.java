/*
 * Response payload for a wallet screen: a coupon count and two balances as strings, a list of
 * purchase options, a list of payment type names, a text and a list of text and link pairs. Two
 * nested classes give the shape of the list items, and PayConfigData reuses PayConfig to build
 * selectable rows. Each list stays null until its setter runs.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class MyWalletReturn extends APIReturn {
    private String CouponNum;
    /**
     * The field has the same name as the nested PayConfig type; in the generic argument the name
     * refers to the nested class.
     */
    private List<PayConfig> PayConfig;
    private List<String> PaymentTypes;
    private String QBean;
    private String QCoin;
    private String Txt;
    private List<TxtLink> TxtLink;

    /**
     * One purchasable option: an integer bean amount, a price string, a product id and a title.
     * All fields are null or 0 until set.
     */
    public static class PayConfig {
        private int Bean;
        /**
         * Kept as a string, so any formatting or currency text stays as received and no numeric
         * conversion happens here.
         */
        private String Price;
        private String ProductId;
        private String Title;

        public int getBean() {
            return this.Bean;
        }

        public String getPrice() {
            return this.Price;
        }

        public String getProductId() {
            return this.ProductId;
        }

        public String getTitle() {
            return this.Title;
        }

        public void setBean(int i) {
            this.Bean = i;
        }

        public void setPrice(String str) {
            this.Price = str;
        }

        public void setProductId(String str) {
            this.ProductId = str;
        }

        public void setTitle(String str) {
            this.Title = str;
        }
    }

    /**
     * A text label with an associated link; both strings are null until set.
     */
    public static class TxtLink {
        private String Link;
        private String Txt;

        public String getLink() {
            return this.Link;
        }

        public String getTxt() {
            return this.Txt;
        }

        public void setLink(String str) {
            this.Link = str;
        }

        public void setTxt(String str) {
            this.Txt = str;
        }
    }

    public String getCouponNum() {
        return this.CouponNum;
    }

    public List<PayConfig> getPayConfig() {
        return this.PayConfig;
    }

    public List<String> getPaymentTypes() {
        return this.PaymentTypes;
    }

    public String getQBean() {
        return this.QBean;
    }

    public String getQCoin() {
        return this.QCoin;
    }

    public String getTxt() {
        return this.Txt;
    }

    public List<TxtLink> getTxtLink() {
        return this.TxtLink;
    }

    public void setCouponNum(String str) {
        this.CouponNum = str;
    }

    public void setPayConfig(List<PayConfig> list) {
        this.PayConfig = list;
    }

    public void setPaymentTypes(List<String> list) {
        this.PaymentTypes = list;
    }

    public void setQBean(String str) {
        this.QBean = str;
    }

    public void setQCoin(String str) {
        this.QCoin = str;
    }

    public void setTxt(String str) {
        this.Txt = str;
    }

    public void setTxtLink(List<TxtLink> list) {
        this.TxtLink = list;
    }
}
