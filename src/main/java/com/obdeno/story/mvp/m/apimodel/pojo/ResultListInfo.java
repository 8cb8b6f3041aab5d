/*
 * Generic result extending APIReturn that holds a list of T and a total.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import java.util.ArrayList;

public class ResultListInfo<T> extends APIReturn {

    private ArrayList<T> List;
    private int Total;

    /**
     * Starts with Total 0 and an empty list, so getList returns a non-null list unless setList is
     * given null.
     */
    public ResultListInfo() {
        Total = 0;
        List = new ArrayList<T>();
    }

    public ArrayList<T> getList() {
        return List;
    }

    public void setList(ArrayList<T> list) {
        List = list;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

}
