/*
 * Response bean holding an optional AlbumInfo and a list of UserInfo. It extends APIReturn, so it
 * carries whatever that base class adds.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.AlbumInfo;
import com.jalmerio.qbstory.model.data.UserInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeHuiReturn extends APIReturn {
    /**
     * Starts null and getTeHuiInfo returns it unchanged, so callers must check for null.
     */
    @Nullable
    private AlbumInfo TeHuiInfo;
    /**
     * Starts as an empty list, and setGotUserList rejects null, so getGotUserList returns a
     * non-null list.
     */
    @NotNull
    private List<UserInfo> GotUserList = new ArrayList();

    @NotNull
    public final List<UserInfo> getGotUserList() {
        // Returns the stored list itself, so edits made through it change this bean.
        return this.GotUserList;
    }

    @Nullable
    public final AlbumInfo getTeHuiInfo() {
        return this.TeHuiInfo;
    }

    public final void setGotUserList(@NotNull List<UserInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.GotUserList = list;
    }
}
