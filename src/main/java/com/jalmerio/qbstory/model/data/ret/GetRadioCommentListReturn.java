/*
 * Holds a list of CommentItem entries and an integer Total on top of APIReturn, through plain
 * getters and setters.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.CommentItem;

import java.util.ArrayList;

public class GetRadioCommentListReturn extends APIReturn {

    private int Total;
    /**
     * No initializer, so getList returns null until setList is called.
     */
    private ArrayList<CommentItem> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public ArrayList<CommentItem> getList() {
        return List;
    }

    public void setList(ArrayList<CommentItem> list) {
        List = list;
    }
}
