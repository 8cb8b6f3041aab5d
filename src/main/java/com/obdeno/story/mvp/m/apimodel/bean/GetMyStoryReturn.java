/*
 * My-story response: a page of MyStoryData entries and a Total, both set only through setters.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetMyStoryReturn extends APIReturn {
    private List<MyStoryData> List;
    private int Total;

    public List<MyStoryData> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(List<MyStoryData> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }
}
