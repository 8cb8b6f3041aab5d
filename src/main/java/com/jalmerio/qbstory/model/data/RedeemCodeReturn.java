/*
 * Holds reply fields on top of APIReturn: four nullable strings (Type, Content, ContentOther, Url)
 * and a non-null Point. The nullable ones start as null and are returned as they are, while Point
 * starts as "" so getPoint returns non-null unless setPoint is handed null.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedeemCodeReturn extends APIReturn {

    public final void setType(@Nullable String type) {
        this.Type = type;
    }

    public final void setContent(@Nullable String content) {
        this.Content = content;
    }

    public final void setContentOther(@Nullable String contentOther) {
        this.ContentOther = contentOther;
    }

    public final void setUrl(@Nullable String url) {
        this.Url = url;
    }

    @Nullable public final String getType() {
        return Type;
    }

    @Nullable public final String getContent() {
        return Content;
    }

    @Nullable public final String getContentOther() {
        return ContentOther;
    }

    @Nullable public final String getUrl() {
        return Url;
    }

    /**
     * No defaults, so each of these four getters returns null until its setter runs.
     */
    @Nullable private String Type;
    @Nullable private String Content;
    @Nullable private String ContentOther;
    @Nullable private String Url;

    @NotNull
    public final String getPoint() {
        return Point;
    }

    public final void setPoint(@NotNull String point) {
        Point = point;
    }

    @NotNull private String Point = "";
}
