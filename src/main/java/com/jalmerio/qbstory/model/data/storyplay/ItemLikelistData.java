/*
 * Holds praise-list results for one list row, always reported as item type 4. It has one slot for
 * each of two praise-list response types plus a flag. The caller decides which slot to fill, and
 * this class never checks that either slot is set.
 */
package com.jalmerio.qbstory.model.data.storyplay;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.ret.GetPraiseListReturn;
import com.jalmerio.qbstory.model.data.ret.GetRadioPraiseListReturn;

public class ItemLikelistData implements MultiItemEntity {

    private GetPraiseListReturn getPraiseListReturn;

    private GetRadioPraiseListReturn getRadioPraiseListReturn;

    /**
     * Starts as false and changes only through setHasPraise. Nothing here ties it to the contents
     * of either response.
     */
    private boolean hasPraise;

    public GetPraiseListReturn getGetPraiseListReturn() {
        return getPraiseListReturn;
    }

    public void setGetPraiseListReturn(GetPraiseListReturn getPraiseListReturn) {
        this.getPraiseListReturn = getPraiseListReturn;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public GetRadioPraiseListReturn getGetRadioPraiseListReturn() {
        return getRadioPraiseListReturn;
    }

    public void setGetRadioPraiseListReturn(GetRadioPraiseListReturn getRadioPraiseListReturn) {
        this.getRadioPraiseListReturn = getRadioPraiseListReturn;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
