/*
 * Holds a baby profile record as strings: birthday, head image URL, label, nickname, sex, and the
 * record and user ids. It implements Serializable, so a whole record can go through Java
 * serialization. Every field starts non-null, and every setter rejects null before assigning. As a
 * result, values stored through this class are never null.
 */
package com.jalmerio.qbstory.model.data;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class BabyInfoBean implements Serializable {

    /**
     * Birthday and sex are plain strings. No format or set of allowed values is enforced here.
     */
    @NotNull
    private String BabyBirthday = "";

    @NotNull
    private String BabyHeadUrl = "";

    @NotNull
    private String BabyLabel = "";

    @NotNull
    private String BabyNickName = "";

    @NotNull
    private String BabySex = "";

    /**
     * Unlike the descriptive fields, both ids start as the string "0" rather than empty, so a
     * fresh instance returns "0" from getId and getUid.
     */
    @NotNull
    private String Id = "0";

    @NotNull
    private String Uid = "0";

    @NotNull
    public final String getBabyBirthday() {
        return this.BabyBirthday;
    }

    @NotNull
    public final String getBabyHeadUrl() {
        return this.BabyHeadUrl;
    }

    @NotNull
    public final String getBabyLabel() {
        return this.BabyLabel;
    }

    @NotNull
    public final String getBabyNickName() {
        return this.BabyNickName;
    }

    @NotNull
    public final String getBabySex() {
        return this.BabySex;
    }

    @NotNull
    public final String getId() {
        return this.Id;
    }

    @NotNull
    public final String getUid() {
        return this.Uid;
    }

    public final void setBabyBirthday(@NotNull String babyBirthday) {
        // The null check runs before the assignment, so a rejected call leaves the previous value
        // in place.
        Intrinsics.checkParameterIsNotNull(babyBirthday, "<set-?>");
        this.BabyBirthday = babyBirthday;
    }

    public final void setBabyHeadUrl(@NotNull String babyHeadUrl) {
        Intrinsics.checkParameterIsNotNull(babyHeadUrl, "<set-?>");
        this.BabyHeadUrl = babyHeadUrl;
    }

    public final void setBabyLabel(@NotNull String babyLabel) {
        Intrinsics.checkParameterIsNotNull(babyLabel, "<set-?>");
        this.BabyLabel = babyLabel;
    }

    public final void setBabyNickName(@NotNull String babyNickName) {
        Intrinsics.checkParameterIsNotNull(babyNickName, "<set-?>");
        this.BabyNickName = babyNickName;
    }

    public final void setBabySex(@NotNull String babySex) {
        Intrinsics.checkParameterIsNotNull(babySex, "<set-?>");
        this.BabySex = babySex;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.Id = id;
    }

    public final void setUid(@NotNull String uid) {
        Intrinsics.checkParameterIsNotNull(uid, "<set-?>");
        this.Uid = uid;
    }
}
