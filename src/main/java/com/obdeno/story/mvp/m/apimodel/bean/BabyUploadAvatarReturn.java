/*
 * Response carrying one string, AvatarUrl, which stays null unless set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class BabyUploadAvatarReturn extends APIReturn {
    private String AvatarUrl;

    public String getAvatarUrl() {
        return this.AvatarUrl;
    }

    public void setAvatarUrl(String str) {
        this.AvatarUrl = str;
    }
}
