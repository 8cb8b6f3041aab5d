/*
 * A mutable head row of the VIP tab that holds banners, tag buttons and two listening offers. Both
 * offers have the same type, VipReturn.InviteListenInfo. Each getter returns what its setter
 * stored, or null until then.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.VipReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.BannerInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagBtnInfo;

import java.util.List;

/**
 * The head row of the VIP tab: banners, tag buttons and the two listening offers.
 */
public class HeaderItem implements MultiItemEntity {
    private int itemType;
    /**
     * Stored by reference and not copied, so later changes to the caller's list show through this
     * row.
     */
    private List<BannerInfo> banners;
    private List<TagBtnInfo> buttonTags;
    /**
     * Both offers share one type, so only the field used tells them apart; mixing up
     * setInviteListen and setTimeListen would not be caught by the compiler.
     */
    private VipReturn.InviteListenInfo inviteListen;
    private VipReturn.InviteListenInfo timeListen;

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

    public void setInviteListen(VipReturn.InviteListenInfo inviteListen) {
        this.inviteListen = inviteListen;
    }

    public void setTimeListen(VipReturn.InviteListenInfo timeListen) {
        this.timeListen = timeListen;
    }

    public VipReturn.InviteListenInfo getInviteListen() {
        return inviteListen;
    }

    public VipReturn.InviteListenInfo getTimeListen() {
        return timeListen;
    }
}
