/*
 * Result holding an ArrayList of CommentItem and an int Total, the same shape as
 * GetCommentListReturn.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem;

import java.util.ArrayList;

public class GetRadioCommentListReturn extends APIReturn {
    /**
     * Has no initializer, so getList returns null until setList runs. Total stays 0 until set.
     */
    private ArrayList<CommentItem> List;
    private int Total;

    public ArrayList<CommentItem> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(ArrayList<CommentItem> arrayList) {
        this.List = arrayList;
    }

    public void setTotal(int i) {
        this.Total = i;
    }
}
