/*
 * Holds a content string and an int flag as a Serializable bean. Content starts empty and
 * setContent rejects null, while Flag starts at 0 and takes any int.
 */
package com.jalmerio.qbstory.model.data;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class TaskCompleteBean implements Serializable {
    @NotNull
    private String Content = "";
    private int Flag;


    @NotNull
    public final String getContent() {
        return this.Content;
    }


    public final int getFlag() {
        return this.Flag;
    }


    public final void setContent(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "<set-?>");
        this.Content = content;
    }


    public final void setFlag(int flag) {
        this.Flag = flag;
    }
}
