/*
 * Holds one banner's image address, target address and title as serializable fields. The setters
 * store values unchecked, so an empty or null address passes straight through to whatever reads
 * it.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class BannerInfo implements Serializable {

    private String BannerUrl;
    private String TargetUrl;
    private String Title;

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String BannerUrl) {
        this.BannerUrl = BannerUrl;
    }

    public String getTargetUrl() {
        return TargetUrl;
    }

    public void setTargetUrl(String TargetUrl) {
        this.TargetUrl = TargetUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
