/*
 * Holds five String values for a gift package, each starting as "" so the getters return a
 * non-null value before anything is set. Each setter passes its argument to Kotlin's
 * Intrinsics.checkParameterIsNotNull, which throws on null, so values set through these setters
 * stay non-null too.
 */
package com.jalmerio.qbstory.model.data.ret;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NewGiftPackageBean {
    @NotNull
    private String Id = "";
    @NotNull
    private String Type = "";
    @NotNull
    private String Name = "";
    @NotNull
    private String Desc = "";
    @NotNull
    private String ImageUrl = "";

    @NotNull
    public final String getDesc() {
        return Desc;
    }

    @NotNull
    public final String getId() {
        return Id;
    }

    @NotNull
    public final String getImageUrl() {
        return ImageUrl;
    }

    @NotNull
    public final String getName() {
        return Name;
    }

    @NotNull
    public final String getType() {
        return Type;
    }

    /**
     * The "<set-?>" label is the parameter name the null check reports when it throws; the field
     * is assigned only after the check passes, so a null argument leaves the old value in place.
     */
    public final void setDesc(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Desc = str;
    }

    public final void setId(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Id = str;
    }

    public final void setImageUrl(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ImageUrl = str;
    }

    public final void setName(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Name = str;
    }

    public final void setType(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Type = str;
    }
}
