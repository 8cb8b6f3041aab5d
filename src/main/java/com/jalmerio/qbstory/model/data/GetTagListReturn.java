/*
 * Wraps an APIReturn whose only extra content is a list of TagListData entries. The getter and
 * setter hand over the same list reference, and the list is null until set.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.List;

public class GetTagListReturn extends APIReturn {
    private List<TagListData> Data;

    public List<TagListData> getData() {
        return this.Data;
    }

    public void setData(List<TagListData> data) {
        this.Data = data;
    }
}
