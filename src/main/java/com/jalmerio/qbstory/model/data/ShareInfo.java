/*
 * Holds five values for a share: Url, Title, Description, MeidaUrl and Cover. It implements
 * JsonInterface and Serializable, and its methods only get and set fields. Four fields are
 * nullable with no default. MeidaUrl starts as "", so getMeidaUrl returns non-null unless the
 * setter is handed null.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.common.util.JsonInterface;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShareInfo implements JsonInterface,Serializable {

    @Nullable
    public final String getUrl() {
        return Url;
    }

    @Nullable
    public final String getTitle() {
        return Title;
    }

    @Nullable
    public final String getDescription() {
        return Description;
    }

    @NotNull
    public final String getMeidaUrl() {
        return MeidaUrl;
    }

    @Nullable
    public final String getCover() {
        return Cover;
    }

    public final void setUrl(@Nullable String url) {
        this.Url = url;
    }

    public final void setTitle(@Nullable String title) {
        this.Title = title;
    }

    public final void setDescription(@Nullable String description) {
        this.Description = description;
    }

    public final void setMeidaUrl(@NotNull String meidaUrl) {
        this.MeidaUrl = meidaUrl;
    }

    public final void setCover(@Nullable String cover) {
        this.Cover = cover;
    }

    /**
     * This field and the two below it stay null until set, as does Cover, so callers of those four
     * getters must check for null.
     */
    @Nullable
    private String Url;
    @Nullable
    private String Title;
    @Nullable
    private String Description;
    @NotNull
    private String MeidaUrl = "";
    @Nullable
    private String Cover;

}
