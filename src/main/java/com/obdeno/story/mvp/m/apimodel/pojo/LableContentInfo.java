/*
 * Pairs a category name with a list of TagInfo entries.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;
import java.util.List;

public class LableContentInfo implements Serializable {

    private String CateName;
    /**
     * The list has no initial value, so getList returns null until setList runs. The accessors
     * spell out java.util.List because the field itself is named List.
     */
    private List<TagInfo> List;

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public java.util.List<TagInfo> getList() {
        return List;
    }

    public void setList(java.util.List<TagInfo> list) {
        List = list;
    }
}
