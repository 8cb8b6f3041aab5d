/*
 * Holds display settings for two elements, a popup and a buoy, each with a URL, a cover and an int
 * status, plus a ConfigFile string, on top of whatever APIReturn carries.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.NotNull;

public final class ActivityInfoReturn extends APIReturn {
    @NotNull
    private String PopupUrl = "";
    @NotNull
    private String PopupCover = "";
    @NotNull
    private String BuoyUrl = "";
    @NotNull
    private String BuoyCover = "";
    @NotNull
    private String ConfigFile = "";
    /**
     * Both statuses start at 0 and are stored as given. Nothing here links a status to its URL or
     * cover, so an empty URL can coexist with any status.
     */
    private int PopupStatus;
    private int BuoyStatus;

    @NotNull
    public final String getPopupUrl() {
        return this.PopupUrl;
    }

    public final void setPopupUrl(@NotNull String str) {
        this.PopupUrl = str;
    }

    @NotNull
    public final String getPopupCover() {
        return this.PopupCover;
    }

    public final void setPopupCover(@NotNull String str) {
        this.PopupCover = str;
    }

    @NotNull
    public final String getBuoyUrl() {
        return this.BuoyUrl;
    }

    public final void setBuoyUrl(@NotNull String str) {
        this.BuoyUrl = str;
    }

    @NotNull
    public final String getBuoyCover() {
        return this.BuoyCover;
    }

    public final void setBuoyCover(@NotNull String str) {
        this.BuoyCover = str;
    }

    /**
     * ConfigFile is returned as the raw string, starting empty; this class neither loads nor
     * parses it.
     */
    @NotNull
    public final String getConfigFile() {
        return this.ConfigFile;
    }

    public final void setConfigFile(@NotNull String str) {
        this.ConfigFile = str;
    }

    public final int getPopupStatus() {
        return this.PopupStatus;
    }

    public final void setPopupStatus(int popupStatus) {
        this.PopupStatus = popupStatus;
    }

    public final int getBuoyStatus() {
        return this.BuoyStatus;
    }

    public final void setBuoyStatus(int buoyStatus) {
        this.BuoyStatus = buoyStatus;
    }
}
