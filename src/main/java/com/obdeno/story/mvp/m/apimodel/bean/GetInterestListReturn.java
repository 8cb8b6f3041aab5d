/*
 * Interest-list response holding SpecialInfo items and a Total.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;

import java.util.ArrayList;
import java.util.List;

public class GetInterestListReturn extends APIReturn {
    /**
     * Starts as an empty ArrayList, so getList is non-null on a fresh instance; calling
     * setList(null) replaces the list and makes getList return null.
     */
    private List<SpecialInfo> List = new ArrayList<>();
    private int Total;

    public List<SpecialInfo> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(List<SpecialInfo> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }
}
