/*
 * Paged list callbacks: a page of adapter items with the total page count, the current page
 * number, or an error.
 */
package com.jalmerio.qbstory.view.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LoadMoreView {
    void showItems(@NotNull  List<MultiItemEntity> list, int totalPage);
    void showError(@NotNull String title, @NotNull String msg);
    void showPage(int page);
}
