/*
 * Carries the string parameters of a payment request, each starting as an empty string, plus a
 * separate request id that has a getter only.
 */
package com.jalmerio.qbstory.model.data;

import org.jetbrains.annotations.NotNull;

public final class WxPayPackage {
    @NotNull
    private String partnerid = "";
    @NotNull
    private String prepayid = "";
    /**
     * Named packageValue because package is a reserved word in Java and cannot be a field name.
     */
    @NotNull
    private String packageValue = "";
    @NotNull
    private String noncestr = "";
    @NotNull
    private String timestamp = "";
    @NotNull
    private String sign = "";
    @NotNull
    private String appid = "";

    /**
     * No method here checks, combines or orders these values. They are stored and returned exactly
     * as set, so any signing or ordering rules are up to callers.
     */
    @NotNull
    public final String getPartnerid() {
        return this.partnerid;
    }

    public final void setPartnerid(@NotNull String str) {
        this.partnerid = str;
    }

    @NotNull
    public final String getPrepayid() {
        return this.prepayid;
    }

    public final void setPrepayid(@NotNull String str) {
        this.prepayid = str;
    }

    @NotNull
    public final String getPackageValue() {
        return this.packageValue;
    }

    public final void setPackageValue(@NotNull String str) {
        this.packageValue = str;
    }

    @NotNull
    public final String getNoncestr() {
        return this.noncestr;
    }

    public final void setNoncestr(@NotNull String str) {
        this.noncestr = str;
    }

    @NotNull
    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(@NotNull String str) {
        this.timestamp = str;
    }

    @NotNull
    public final String getSign() {
        return this.sign;
    }

    public final void setSign(@NotNull String str) {
        this.sign = str;
    }

    @NotNull
    public final String getAppid() {
        return this.appid;
    }

    public final void setAppid(@NotNull String str) {
        this.appid = str;
    }

    /** Order id of a Huawei pay request, used to query the order afterwards. */
    private String requestId = "";

    /**
     * No setter is declared, so through these accessors the value stays the initial empty string.
     * A non-empty id appears only if something writes the field directly, for example
     * reflection-based JSON mapping.
     */
    public final String getRequestId() {
        return this.requestId;
    }
}
