/*
 * Groups a labelled list of stories or albums: an optional ListHeadBean header, the items and a
 * total count, with accessors that store and return the given objects.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.ListHeadBean;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetDataByLabelRetrun extends APIReturn {
    @Nullable
    private ListHeadBean Label;
    @NotNull
    private List<StoryOrAlbumBean> List = new ArrayList<>();
    private int Total;

    @Nullable
    public final ListHeadBean getLabel() {
        return this.Label;
    }

    public final void setLabel(@Nullable ListHeadBean label) {
        this.Label = label;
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
