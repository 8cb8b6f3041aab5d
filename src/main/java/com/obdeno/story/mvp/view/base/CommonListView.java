package com.obdeno.story.mvp.view.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * What a list presenter hands its screen: one page of rows with the total count, or an error.
 * Screens that only need the error override showError alone; the list does nothing by default.
 */
public interface CommonListView {

    void showError(String code, String msg);

    default void showList(List<MultiItemEntity> list, int total) {
    }

    /**
     * The rows of a notice or detail list; they go to showList unless a view shows them its own way.
     */
    default void showItems(List<MultiItemEntity> list, int total) {
        showList(list, total);
    }

    /**
     * One page of a paged list: offset is where the page starts, hasMore whether another page follows.
     */
    default void showData(List<MultiItemEntity> list, int offset, boolean hasMore) {
    }
}
