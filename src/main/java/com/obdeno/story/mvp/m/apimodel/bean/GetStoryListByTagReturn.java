/*
 * Holds the reply of a story-by-tag query, which keeps its stories under Data rather than List,
 * alongside a Total count.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.ArrayList;
import java.util.List;

/**
 * *********************************************************************************
 * 文件名称: GetStoryListByTagReturn.java
 * 文件描述: 根据标签id获取故事列表接口返回值
 * ---------------------------------------------------------------------------------
 * <p>
 * *********************************************************************************
 */
public final class GetStoryListByTagReturn extends APIReturn {
    /**
     * Data starts as an empty ArrayList, so getData returns an empty list on a fresh instance.
     * setData replaces the reference outright, null included, and Total stays 0 until setTotal
     * runs.
     */
    private List<Story> Data = new ArrayList<>();
    private int Total;

    /**
     * 获取列表数据
     * @return    返回类型：List<Story>
     */
    public final List<Story> getData() {
        return Data;
    }

    /**
     * 获取Total数量
     * @return    返回类型：int
     */
    public final int getTotal() {
        return Total;
    }

    /**
     * 设置列表数据
     * @param data      列表数据
     */
    public final void setData(List<Story> data){
        this.Data = data;
    }

    /**
     * 设置Total数量
     * @param total     Total数量
     */
    public final void setTotal(int total){
        Total = total;
    }
}
