/*
 * Wraps a list of SceneInfo with an int IndexCount. The constructor starts Data as an empty list,
 * so getData returns non-null on a new instance, and IndexCount starts at 0.
 */
package com.jalmerio.qbstory.model.data;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class SceneData {

    @NotNull public final ArrayList<SceneInfo> getData() {
        return Data;
    }

    public final int getIndexCount() {
        return IndexCount;
    }

    public final void setData(@NotNull ArrayList<SceneInfo> data) {
        this.Data = data;
    }

    public final void setIndexCount(int indexCount) {
        this.IndexCount = indexCount;
    }

    @NotNull private ArrayList<SceneInfo> Data;
    private int IndexCount;

    public SceneData() {
        this.Data = new ArrayList<>();
    }
}
