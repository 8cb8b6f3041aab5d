/*
 * Holds one batch of album comments plus a Total count, which is stored apart from the list rather
 * than computed from its size.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 节目点评返回
 */
public final class GetAlbumCommentReturn extends APIReturn {
    private int Total;
    /**
     * The field is named List, but in type positions, such as the getter's return type, that name
     * still means java.util.List.
     */
    @NotNull
    private List<AlbumCommentBean> List = new ArrayList<>();

    @NotNull
    public final List<AlbumCommentBean> getList() {
        return List;
    }

    public final int getTotal() {
        return Total;
    }

    public final void setList(@NotNull List<AlbumCommentBean> list) {
        List = list;
    }

    public final void setTotal(int i) {
        Total = i;
    }
}
