/*
 * List row wrapping one PlayStoryReturn.Anchor. Its item type is fixed at 0, unlike the sibling
 * row classes, which take theirs from setItemType.
 */
package com.obdeno.story.mvp.m.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;

/**
 * The anchor row of a play screen.
 */
public class AnchorItemData implements MultiItemEntity {
    private PlayStoryReturn.Anchor anchor;

    @Override
    public int getItemType() {
        return 0;
    }

    public PlayStoryReturn.Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(PlayStoryReturn.Anchor anchor) {
        this.anchor = anchor;
    }
}
