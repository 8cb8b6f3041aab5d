/*
 * Wraps the radio list reply in one field, List, which stays null until setList stores a list;
 * getList returns that same reference.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.RadioItem;

import java.util.List;

public class GetRadioListReturn extends APIReturn {
    private List<RadioItem> List;

    public List<RadioItem> getList() {
        return List;
    }

    public void setList(List<RadioItem> List) {
        this.List = List;
    }
}
