/*
 * Carries a single QR code URL; it starts as an empty string, and the setter stores whatever it is
 * given.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.NotNull;

public final class GetInviteQRCode extends APIReturn {
    @NotNull
    private String QRUrl = "";

    @NotNull
    public final String getQRUrl() {
        return this.QRUrl;
    }

    public final void setQRUrl(@NotNull String qrUrl) {
        this.QRUrl = qrUrl;
    }
}
