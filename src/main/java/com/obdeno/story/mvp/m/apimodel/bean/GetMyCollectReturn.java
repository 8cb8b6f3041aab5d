/*
 * Collection-list response: a page of StoryCollectData entries and a Total count, both plain
 * fields with a getter and setter, reading null or 0 until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetMyCollectReturn extends APIReturn {
    private List<StoryCollectData> List;
    private int Total;

    public List<StoryCollectData> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(List<StoryCollectData> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }
}
