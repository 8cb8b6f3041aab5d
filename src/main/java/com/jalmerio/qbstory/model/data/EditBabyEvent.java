/*
 * Mutable holder for a baby's id, name, gender and birth value plus an edit flag, with plain
 * getters and setters. The string fields start as empty strings rather than null and are marked
 * NotNull. The class is final and does no validation.
 */
package com.jalmerio.qbstory.model.data;

import org.jetbrains.annotations.NotNull;

public final class EditBabyEvent {
    @NotNull
    private String name = "";
    @NotNull
    private String gender = "";
    @NotNull
    private String birth = "";

     /**
      * Starts false, and only setEdit changes it.
      */
     private boolean isEdit;

    @NotNull
    private String babyId = "";
    @NotNull
    public final String getBabyId() {
        return this.babyId;
    }

    public final void setBabyId(@NotNull String babyId) {
        this.babyId = babyId;
    }


    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public final String getGender() {
        return this.gender;
    }

    public final void setGender(@NotNull String gender) {
        this.gender = gender;
    }

    @NotNull
    public final String getBirth() {
        return this.birth;
    }

    public final void setBirth(@NotNull String birth) {
        this.birth = birth;
    }

    public final boolean isEdit() {
        return this.isEdit;
    }

    public final void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
