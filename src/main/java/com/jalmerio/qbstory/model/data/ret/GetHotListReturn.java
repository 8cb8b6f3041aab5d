/*
 * Pairs a list of Story objects with an integer Total on top of APIReturn, with plain accessors
 * for both.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.Story;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GetHotListReturn extends APIReturn {
    /**
     * Starts as an empty list, so getList returns an empty list, not null, before setList runs.
     */
    @NotNull
    private List<Story> List = new ArrayList<>();
    private int Total;

    @NotNull
    public final java.util.List<Story> getList() {
        return this.List;
    }

    public final int getTotal() {
        return this.Total;
    }

    public final void setList(@NotNull java.util.List<Story> list) {
        this.List = list;
    }

    public final void setTotal(int i) {
        this.Total = i;
    }
}
