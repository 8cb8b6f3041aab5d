/*
 * Mutable holder for a popup's data: a day count, type, title and content strings, and a list of
 * AlbumInfo. The strings start empty and the list starts as an empty ArrayList, and their setters
 * reject null, so every getter returns a non-null value.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.jalmerio.qbstory.model.data.AlbumInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class VipExpiredPopBean {
    /**
     * Zero until setDay is called; any int, including a negative one, is stored unchanged.
     */
    private int Day;
    @NotNull
    private String Type = "";
    @NotNull
    private String Title = "";
    @NotNull
    private String Content = "";
    @NotNull
    private List<AlbumInfo> AlbumList = new ArrayList();

    /**
     * Returns the held list itself, so adding or removing items through it changes this bean.
     */
    @NotNull
    public final List<AlbumInfo> getAlbumList() {
        return this.AlbumList;
    }

    @NotNull
    public final String getContent() {
        return this.Content;
    }

    public final int getDay() {
        return this.Day;
    }

    @NotNull
    public final String getTitle() {
        return this.Title;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getAlbumList;
     * null fails at once.
     */
    public final void setAlbumList(@NotNull List<AlbumInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.AlbumList = list;
    }

    public final void setContent(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Content = str;
    }

    public final void setDay(int i) {
        this.Day = i;
    }

    public final void setTitle(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Title = str;
    }

    public final void setType(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Type = str;
    }
}
