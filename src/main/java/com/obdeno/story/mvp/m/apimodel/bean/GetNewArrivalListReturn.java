/*
 * Result holding a List of Story and an int Total, which is stored independently of the list's
 * size.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.ArrayList;
import java.util.List;

public final class GetNewArrivalListReturn extends APIReturn {
    /**
     * Starts as an empty ArrayList, so getList is non-null unless setList is passed null.
     */
    private List<Story> List = new ArrayList<>();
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
