/*
 * Carries one page of praise entries plus a Total count; List stays null and Total stays 0 until
 * the setters run.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.PraiseItem;

import java.util.ArrayList;

/**
 * 获取音频点赞列表返回信息
 */

public class GetRadioPraiseListReturn extends APIReturn {
    private ArrayList<PraiseItem> List;
    private int Total;

    public ArrayList<PraiseItem> getList() {
        return List;
    }

    public int getTotal() {
        return Total;
    }

    public void setList(ArrayList<PraiseItem> list) {
        List = list;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
