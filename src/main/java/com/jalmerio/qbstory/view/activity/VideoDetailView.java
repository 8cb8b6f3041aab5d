/*
 * Callbacks that show loaded video info, an error with title and message, or the favorite state.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.data.VideoInfoReturn;

import org.jetbrains.annotations.NotNull;

public interface VideoDetailView {
    void showVideoInfo(@NotNull VideoInfoReturn videoInfoReturn);
    void showError(@NotNull String title, @NotNull String msg);
    void setFavorite(boolean isFavorite);
}
