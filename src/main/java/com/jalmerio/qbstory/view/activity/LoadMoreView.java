package com.jalmerio.qbstory.view.activity;

import com.b.a.a.a.b.b_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LoadMoreView {
    /**
     * Items arrive with the total page count; showPage reports the current page separately.
     */
    void showItems(@NotNull  List<b_2> list, int totalPage);
    void showError(@NotNull String title, @NotNull String msg);
    void showPage(int page);
}
