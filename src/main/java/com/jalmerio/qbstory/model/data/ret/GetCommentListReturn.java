/*
 * Response holder that pairs a Total count with a list of CommentItem objects.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.CommentItem;

import java.util.ArrayList;

public class GetCommentListReturn extends APIReturn {

    private int Total;
    /**
     * Null until setList is called; Total is stored separately and is never checked against this
     * list's size.
     */
    private ArrayList<CommentItem> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public ArrayList<CommentItem> getList() {
        return List;
    }

    public void setList(ArrayList<CommentItem> List) {
        this.List = List;
    }
}
