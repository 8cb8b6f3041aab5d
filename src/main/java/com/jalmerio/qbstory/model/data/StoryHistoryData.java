/*
 * Represents one search-history entry that can also hold a list of further entries of the same
 * type. A view type chooses its row in a multi-type list.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends APIReturn and implements MultiItemEntity. getItemType is backed by viewType.
 */
public class StoryHistoryData  extends APIReturn implements MultiItemEntity {

    private  String searchContent="";
    /**
     * Starts as an empty list, so the getter returns non-null on a new object. The getter hands
     * out the live list, so adding to it changes this object. The setter replaces the reference
     * without copying and accepts null.
     */
    private List<StoryHistoryData> localHistoryDisplaylist = new ArrayList<StoryHistoryData>();

    public List<StoryHistoryData> getLocalHistoryDisplaylist() {
        return localHistoryDisplaylist;
    }

    /**
     * viewType defaults to 0, which is the row type getItemType reports until setViewType is
     * called.
     */
    private int viewType;
    private long time;
    private int position;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setLocalHistoryDisplaylist(List<StoryHistoryData> localHistoryDisplaylist) {
        this.localHistoryDisplaylist = localHistoryDisplaylist;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
