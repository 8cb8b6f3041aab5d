/*
 * Holds the result of one check: an InReview int and three optional popup beans. Each bean is null
 * until its setter runs, so every getter except getInReview may return null. Unlike the other
 * ...Return classes here, it does not extend APIReturn.
 */
package com.jalmerio.qbstory.model.data.ret;

import org.jetbrains.annotations.Nullable;

/**
 * 检测新人礼包、vip弹框等等
 */
public final class CheckNewPrizeReturn {

    private int InReview;
    @Nullable
    private ViewPagerGiftPackageBean VipAlert;
    @Nullable
    private NewGiftPackageBean GiftPackage;
    @Nullable
    private VipExpiredPopBean VipExpiredPop;

    @Nullable
    public final VipExpiredPopBean getVipExpiredPop() {
        return VipExpiredPop;
    }

    /**
     * Each setter accepts null, which clears that popup.
     */
    public final void setVipExpiredPop(@Nullable VipExpiredPopBean vipExpiredPop) {
        VipExpiredPop = vipExpiredPop;
    }

    @Nullable
    public final NewGiftPackageBean getGiftPackage() {
        return GiftPackage;
    }

    public final int getInReview() {
        return InReview;
    }

    @Nullable
    public final ViewPagerGiftPackageBean getVipAlert() {
        return VipAlert;
    }

    public final void setGiftPackage(@Nullable NewGiftPackageBean bean) {
        GiftPackage = bean;
    }

    public final void setInReview(int i) {
        InReview = i;
    }

    public final void setVipAlert(@Nullable ViewPagerGiftPackageBean bean) {
        VipAlert = bean;
    }
}
