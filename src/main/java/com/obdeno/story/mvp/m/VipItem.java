/*
 * A list row holding a group of VIP albums along with vip, header, flag and showMore markers.
 * setAlbums sets the albums and itemType together, and setVipList and setVips delegate to it, so
 * the three behave the same. setItemType can change the layout afterwards without touching the
 * albums.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;

import java.util.List;

/**
 * A row of VIP albums.
 */
public class VipItem implements MultiItemEntity {
    /**
     * Stays 0 until setAlbums, one of its aliases or setItemType is called.
     */
    private int itemType;
    /**
     * Stored by reference, so changes to the list passed in show through getAlbums.
     */
    private List<SpecialInfo> albums;
    private boolean vip;
    private boolean header;
    private boolean flag;
    private boolean showMore;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public List<SpecialInfo> getAlbums() {
        return albums;
    }

    /** The albums of the row and its item type. */
    public void setAlbums(List<SpecialInfo> albums, int itemType) {
        this.albums = albums;
        this.itemType = itemType;
    }

    public void setVipList(List<SpecialInfo> albums, int itemType) {
        setAlbums(albums, itemType);
    }

    public void setVips(List<SpecialInfo> albums, int itemType) {
        setAlbums(albums, itemType);
    }
}
