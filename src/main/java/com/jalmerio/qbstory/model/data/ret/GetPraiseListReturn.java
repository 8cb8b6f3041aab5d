/*
 * Response holder that pairs a Total count with a list of PraiseItem objects.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.PraiseItem;

import java.util.ArrayList;

public class GetPraiseListReturn extends APIReturn {

    private int Total;
    /**
     * Null until setList is called; getList returns this same ArrayList, and Total is not checked
     * against its size.
     */
    private ArrayList<PraiseItem> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public ArrayList<PraiseItem> getList() {
        return List;
    }

    public void setList(ArrayList<PraiseItem> List) {
        this.List = List;
    }

}
