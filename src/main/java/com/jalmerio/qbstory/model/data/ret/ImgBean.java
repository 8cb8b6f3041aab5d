package com.jalmerio.qbstory.model.data.ret;

import org.jetbrains.annotations.NotNull;

/**
 * Every field starts as an empty String, so the getters return null only if a setter is given
 * null.
 */
public final class ImgBean {
    @NotNull
    private String AlbumDetails = "";
    @NotNull
    private String Payment = "";
    @NotNull
    private String Payment2 = "";

    @NotNull
    public final String getAlbumDetails() {
        return this.AlbumDetails;
    }

    public final void setAlbumDetails(@NotNull String albumDetails) {
        this.AlbumDetails = albumDetails;
    }

    @NotNull
    public final String getPayment() {
        return this.Payment;
    }

    public final void setPayment(@NotNull String payment) {
        this.Payment = payment;
    }

    @NotNull
    public final String getPayment2() {
        return this.Payment2;
    }

    public final void setPayment2(@NotNull String payment2) {
        this.Payment2 = payment2;
    }
}
