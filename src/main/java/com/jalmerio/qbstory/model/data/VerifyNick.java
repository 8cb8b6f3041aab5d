/*
 * Reply to a nickname check. It extends APIReturn with a nullable nickname, which is null until
 * set, and an int IsDefault, which stays 0 unless setIsDefault is called.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.Nullable;

public final class VerifyNick extends APIReturn {
    @Nullable
    private String UserNick;
    private int IsDefault;

    @Nullable
    public final String getUserNick() {
        return this.UserNick;
    }

    public final void setUserNick(@Nullable String userNick) {
        this.UserNick = userNick;
    }

    public final int getIsDefault() {
        return this.IsDefault;
    }

    public final void setIsDefault(int isDefault) {
        this.IsDefault = isDefault;
    }
}
