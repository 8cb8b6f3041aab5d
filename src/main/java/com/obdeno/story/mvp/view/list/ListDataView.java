package com.obdeno.story.mvp.view.list;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * What a list screen hears from its presenter: the rows of one load with the total the server
 * reports and whether they replace the list (refresh) or follow it, or an error code and message.
 */
public interface ListDataView {
    void onError(String code, String msg);

    void onListLoaded(List<MultiItemEntity> list, int total, boolean isRefresh);
}
