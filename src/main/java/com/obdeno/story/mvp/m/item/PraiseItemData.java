/*
 * List row holding praise data from either of two list responses, a praised flag, and an item type
 * set by the caller.
 */
package com.obdeno.story.mvp.m.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.GetPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListReturn;

/**
 * The row of users who praised.
 */
public class PraiseItemData implements MultiItemEntity {
    private int itemType;
    private GetRadioPraiseListReturn praiseList;
    private GetPraiseListReturn videoPraiseList;
    private boolean praised;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * setPraiseList is overloaded, and the argument's static type picks the field: a
     * GetRadioPraiseListReturn lands here and a GetPraiseListReturn lands in videoPraiseList. A
     * bare null argument does not compile, because both overloads fit.
     */
    public void setPraiseList(GetRadioPraiseListReturn praiseList) {
        this.praiseList = praiseList;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public void setPraiseList(GetPraiseListReturn praiseList) {
        this.videoPraiseList = praiseList;
    }

    /**
     * Same effect as setPraised, since both write praised.
     */
    public void setLike(boolean like) {
        this.praised = like;
    }

    public GetRadioPraiseListReturn getRadioPraiseList() {
        return praiseList;
    }

    public GetPraiseListReturn getVideoPraiseList() {
        return videoPraiseList;
    }

    public boolean isPraised() {
        return praised;
    }
}
