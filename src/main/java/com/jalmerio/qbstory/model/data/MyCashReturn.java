/*
 * Response payload for a cash screen: a cash amount and rule texts as strings, a withdraw flag, a
 * total count and a list of text and time records. It extends APIReturn, so it carries that base's
 * data alongside these fields. Nothing here checks or converts values; each getter returns exactly
 * what its setter stored, including null.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class MyCashReturn extends APIReturn {
    private String CashNum;
    /**
     * Kept as a plain int; this class gives no meaning to particular values, so callers decide how
     * to read it.
     */
    private int IsWithdraw;
    /**
     * Null until setList is called; no empty list is created by default.
     */
    private List<ListBean> List;
    private String RulesText;
    /**
     * Set separately from List, so nothing here keeps it equal to the list's size.
     */
    private int Total;
    private String UnWithdrawText;

    public String getCashNum() {
        return CashNum;
    }

    public int getIsWithdraw() {
        return IsWithdraw;
    }

    public List<ListBean> getList() {
        return List;
    }

    public String getRulesText() {
        return RulesText;
    }

    public int getTotal() {
        return Total;
    }

    public String getUnWithdrawText() {
        return UnWithdrawText;
    }

    public void setCashNum(String str) {
        this.CashNum = str;
    }

    public void setIsWithdraw(int i) {
        this.IsWithdraw = i;
    }

    public void setList(List<ListBean> list) {
        this.List = list;
    }

    public void setRulesText(String str) {
        this.RulesText = str;
    }

    public void setTotal(int i) {
        this.Total = i;
    }

    public void setUnWithdrawText(String str) {
        this.UnWithdrawText = str;
    }

    /**
     * One record in List, pairing a text with a time string; both are null until set.
     */
    public static class ListBean {
        private String Text;
        private String Time;

        public String getText() {
            return this.Text;
        }

        public String getTime() {
            return this.Time;
        }

        public void setText(String str) {
            this.Text = str;
        }

        public void setTime(String str) {
            this.Time = str;
        }
    }
}
