/*
 * Hot-list response holding one page of Story items and a Total count, each set only through its
 * setter and null or 0 before that.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

public class GetHotListReturn extends APIReturn {
    private List<Story> List;
    private int Total;

    public List<Story> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(List<Story> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }
}
