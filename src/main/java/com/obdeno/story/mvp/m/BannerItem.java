/*
 * A mutable row that holds a list's banners together with an album and a grid-style flag.
 * setBanners and setBannerList store the same reference, and getBanners and getBannerList return
 * it, so any pairing of these names sees one list.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;

import java.util.List;

/**
 * The banner row of a list; banners and bannerList are one list.
 */
public class BannerItem implements MultiItemEntity {
    private int itemType;
    /**
     * The list is kept as given, not copied, so any later change the caller makes to it shows
     * through this row.
     */
    private List<BannerInfo> banners;
    private SpecialInfo specialInfo;
    private boolean gridStyle;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<BannerInfo> getBannerList() {
        return banners;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setBannerList(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setSpecialInfo(SpecialInfo specialInfo) {
        this.specialInfo = specialInfo;
    }

    public void setGridStyle(boolean gridStyle) {
        this.gridStyle = gridStyle;
    }
}
