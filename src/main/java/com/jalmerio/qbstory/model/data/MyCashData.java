/*
 * One row of a cash listing that is both an APIReturn and a MultiItemEntity, so the same object
 * can come back from a call and be shown in a multi-type list.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class MyCashData extends APIReturn implements MultiItemEntity {
    /**
     * Kept as an int rather than a boolean, and its values are not checked here.
     */
    private int IsWithdraw;
    private String CashNum;
    private String Time;
    private String Text;
    /**
     * Defaults to 0 until setItemType is called. The value returned by getItemType picks the
     * layout this row gets in the adapter.
     */
    private int ItemType;

    public int getIsWithdraw() {
        return IsWithdraw;
    }

    public void setIsWithdraw(int isWithdraw) {
        IsWithdraw = isWithdraw;
    }

    public String getCashNum() {
        return CashNum;
    }

    public void setCashNum(String cashNum) {
        CashNum = cashNum;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }


}
