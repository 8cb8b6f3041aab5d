/*
 * Result holding an ArrayList of PraiseItem and an int Total.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.PraiseItem;

import java.util.ArrayList;

public class GetPraiseListReturn extends APIReturn {
    /**
     * Has no initializer, so getList returns null until setList runs. Total stays 0 until set and
     * does not follow the list's size.
     */
    private ArrayList<PraiseItem> List;
    private int Total;

    public ArrayList<PraiseItem> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(ArrayList<PraiseItem> arrayList) {
        this.List = arrayList;
    }

    public void setTotal(int i) {
        this.Total = i;
    }
}
