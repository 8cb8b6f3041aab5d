/*
 * Holds a recommended-story reply as a list of Story plus a Total count. The class is final, and
 * its accessors only read or overwrite the two fields.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.Story;

import java.util.List;

/**
 * *********************************************************************************
 * 文件名称: GetRecommendListReturn.java
 * 文件描述: 获取推荐列表数据返回值
 * ---------------------------------------------------------------------------------
 * <p>
 * *********************************************************************************
 */
public final class GetRecommendListReturn extends APIReturn {
    /**
     * List has no initial value, so getList returns null until setList runs; GetSpeakStoryReturn,
     * by contrast, starts with an empty list.
     */
    private List<Story> List;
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
        List = list;
    }

    /**
     * 设置Total数量
     * @param total     Total数量
     */
    public final void setTotal(int total){
        Total = total;
    }
}
