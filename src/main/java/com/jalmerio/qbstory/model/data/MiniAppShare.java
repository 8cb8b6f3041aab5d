/*
 * Holds four share strings: a web URL, an app id, a page path and an image URL. toString prints
 * them as a single line for logging.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.common.util.JsonInterface;

public class MiniAppShare implements JsonInterface {
    /**
     * None of the fields has an initializer, so each getter returns null until its setter is
     * called.
     */
    private String WebUrl;
    private String AppId;
    private String PageUrl;
    private String ImgUrl;

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getPageUrl() {
        return PageUrl;
    }

    public void setPageUrl(String pageUrl) {
        PageUrl = pageUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    /**
     * Uses plain string concatenation, so a null field prints as null inside the quotes instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "MiniAppShare{" +
                "WebUrl='" + WebUrl + '\'' +
                ", AppId='" + AppId + '\'' +
                ", PageUrl='" + PageUrl + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                '}';
    }
}
