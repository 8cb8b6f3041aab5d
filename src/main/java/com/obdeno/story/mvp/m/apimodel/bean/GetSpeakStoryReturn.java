/*
 * Holds a story-list reply as a list of Story plus a Total count. The list is created up front, so
 * a fresh instance reports an empty list and a Total of 0.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.ArrayList;
import java.util.List;

/**
 * *********************************************************************************
 * 文件名称: GetSpeakStoryReturn.java
 * 文件描述: 获取发声达人故事列表返回值
 * ---------------------------------------------------------------------------------
 * <p>
 * *********************************************************************************
 */
public final class GetSpeakStoryReturn extends APIReturn {
    /**
     * Starting with an empty ArrayList lets callers loop over getList without a null check, unless
     * setList is later given null, which is stored as is.
     */
    private List<Story> List = new ArrayList<>();
    private int Total;

    /**
     * 获取列表数据
     * @return    返回类型：List<Story>
     */
    public final List<Story> getList() {
        return List;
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
     * @param list      列表数据
     */
    public final void setList(List<Story> list){
        this.List = list;
    }

    /**
     * 设置Total数量
     * @param total     Total数量
     */
    public final void setTotal(int total){
        Total = total;
    }
}
