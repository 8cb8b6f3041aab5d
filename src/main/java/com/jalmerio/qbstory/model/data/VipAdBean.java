/*
 * Holds a pair of URL strings, BgUrl and LinkUrl, both starting as empty strings rather than null.
 */
package com.jalmerio.qbstory.model.data;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class VipAdBean implements Serializable {
    @NotNull
    private String BgUrl = "";
    @NotNull
    private String LinkUrl = "";

    @NotNull
    public final String getBgUrl() {
        return this.BgUrl;
    }

    public final void setBgUrl(@NotNull String BgUrl) {
        this.BgUrl = BgUrl;
    }

    @NotNull
    public final String getLinkUrl() {
        return this.LinkUrl;
    }

    public final void setLinkUrl(@NotNull String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }
}
