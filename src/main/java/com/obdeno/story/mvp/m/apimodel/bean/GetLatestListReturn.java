/*
 * Result holding a List of Story and an int Total.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

public final class GetLatestListReturn extends APIReturn {
    /**
     * Unlike GetFollowListReturn and GetNewArrivalListReturn, there is no initializer here, so
     * getList returns null until setList runs.
     */
    private List<Story> List;
    private int Total;

    public final List<Story> getList() {
        return this.List;
    }

    public final int getTotal() {
        return this.Total;
    }

    public final void setList(List<Story> list) {
        this.List = list;
    }

    public final void setTotal(int i) {
        this.Total = i;
    }
}
