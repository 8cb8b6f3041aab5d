/*
 * Pairs a List of MyStoryData with an int Total; the list is null until set, and nothing makes
 * Total equal its size.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class GetMyStoryReturn extends APIReturn {

    private List<MyStoryData> List;
    private int Total;

    public List<MyStoryData> getList() {
        return List;
    }

    public void setList(List<MyStoryData> list) {
        List = list;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

}
