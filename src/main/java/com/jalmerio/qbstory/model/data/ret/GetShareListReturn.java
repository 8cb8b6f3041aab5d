/*
 * Holds a page of StoryOrAlbumBean items with a total count and a list of cover strings; both
 * lists start empty and the setters keep the passed list objects.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GetShareListReturn extends APIReturn {
    @NotNull
    private List<String> SpecificationCover = new ArrayList<>();
    @NotNull
    private List<StoryOrAlbumBean> List = new ArrayList<>();
    /**
     * Total is stored apart from List, so it is not derived from the list's size; with nothing set
     * it reads 0 while List is empty.
     */
    private int Total;

    @NotNull
    public final List<String> getSpecificationCover() {
        return this.SpecificationCover;
    }

    public final void setSpecificationCover(@NotNull List<String> specificationCover) {
        this.SpecificationCover = specificationCover;
    }

    @NotNull
    public final List<StoryOrAlbumBean> getList() {
        return this.List;
    }

    public final void setList(@NotNull List<StoryOrAlbumBean> list) {
        this.List = list;
    }

    public final int getTotal() {
        return this.Total;
    }

    public final void setTotal(int total) {
        this.Total = total;
    }
}
