/*
 * Holds one category row for a multi-type list adapter: a category name, a count kept as text,
 * that category's video beans and a selected index. getItemType is fixed at 2 so the adapter can
 * pick the category layout.
 */
package com.obdeno.story.mvp.m.apimodel.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn.CateVideoListBean;

import java.util.List;

public class ItemVideoCateData implements MultiItemEntity {
            private String CateName;
            private String CateCount;
    private List<CateVideoListBean> List;
    /**
     * Starts at 0 as an int field and is never checked against the size of List here.
     */
    private int SelectPosition;
    @Override
    public int getItemType() {
        return 2;
    }

    public String getCateCount() {
        return CateCount;
    }

    public void setCateCount(String cateCount) {
        CateCount = cateCount;
    }

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public List<CateVideoListBean> getList() {
        return List;
    }

    public void setList(List<CateVideoListBean> list) {
        List = list;
    }


    public int getSelectPosition() {
        return SelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        SelectPosition = selectPosition;
    }

}
