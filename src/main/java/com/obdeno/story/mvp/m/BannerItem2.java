/*
 * A mutable head row that gathers what a home tab shows on top: banners, tag buttons and a
 * random-story title. It also holds two untyped extra lists, which can be set but not read back
 * here. Each getter returns what its setter stored, or null until then.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.RandTitleInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagBtnInfo;

import java.util.List;

/**
 * The head row of a home tab: banners, tag buttons and the random-story title.
 */
public class BannerItem2 implements MultiItemEntity {
    private int itemType;
    /**
     * Stored by reference and not copied, so the caller's list and this row share later changes.
     */
    private List<BannerInfo> banners;
    private List<TagBtnInfo> buttonTags;
    private RandTitleInfo randTitle;
    /**
     * These are raw List types, so the compiler checks nothing about their elements. Any reader
     * must cast each element to the type its caller stored.
     */
    private List extraList;
    private List specialList;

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

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setButtonTags(List<TagBtnInfo> buttonTags) {
        this.buttonTags = buttonTags;
    }

    public List<TagBtnInfo> getButtonTags() {
        return buttonTags;
    }

    public RandTitleInfo getRandTitle() {
        return randTitle;
    }

    public void setRandTitle(RandTitleInfo randTitle) {
        this.randTitle = randTitle;
    }

    public void setExtraList(List extraList) {
        this.extraList = extraList;
    }

    public void setSpecialList(List specialList) {
        this.specialList = specialList;
    }
}
