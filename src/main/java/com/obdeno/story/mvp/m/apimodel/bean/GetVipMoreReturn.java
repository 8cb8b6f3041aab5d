/*
 * Holds a list of SpecialInfo entries and an int Total, each with a plain getter and setter.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;

import java.util.ArrayList;
import java.util.List;

public class GetVipMoreReturn extends APIReturn {
    public List<SpecialInfo> getList() {
        return List;
    }

    public void setList(List<SpecialInfo> list) {
        List = list;
    }

    /**
     * Initialized to an empty ArrayList, so getList returns a non-null list unless setList is
     * given null.
     */
    private List<SpecialInfo> List = new ArrayList<>();
    private int Total;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
