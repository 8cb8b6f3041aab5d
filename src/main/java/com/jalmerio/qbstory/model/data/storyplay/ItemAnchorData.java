/*
 * Joins an album record and an anchor record from a play-story response into one list row. Its
 * item type is always 1, so a multi-type adapter gives it that layout.
 */
package com.jalmerio.qbstory.model.data.storyplay;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.PlayStoryReturn;

public class ItemAnchorData implements MultiItemEntity {


    private PlayStoryReturn.AlbumBean albumBean;

    private PlayStoryReturn.AnchorBean anchorBean;

    public PlayStoryReturn.AlbumBean getAlbumBean() {
        return albumBean;
    }

    public void setAlbumBean(PlayStoryReturn.AlbumBean albumBean) {
        this.albumBean = albumBean;
    }

    public PlayStoryReturn.AnchorBean getAnchorBean() {
        return anchorBean;
    }

    public void setAnchorBean(PlayStoryReturn.AnchorBean anchorBean) {
        this.anchorBean = anchorBean;
    }

    /**
     * The type is fixed whether or not either bean has been set, so the row may reach the adapter
     * with null beans.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
