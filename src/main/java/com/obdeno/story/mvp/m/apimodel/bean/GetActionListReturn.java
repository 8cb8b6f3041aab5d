package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

/**
 * Total is an int held apart from List, so it need not equal getList().size(). List itself may be
 * null.
 */
public class GetActionListReturn extends APIReturn {
    private List<GetActionListReturn$ActionData> List;
    private int Total;

    public List<GetActionListReturn$ActionData> getList() {
        return this.List;
    }

    public int getTotal() {
        return this.Total;
    }

    public void setList(List<GetActionListReturn$ActionData> list) {
        this.List = list;
    }

    public void setTotal(int i) {
        this.Total = i;
    }
}
