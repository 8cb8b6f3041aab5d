package com.obdeno.base.mvp.view.callback;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A paged screen's view of its loader: the whole reply, the rows of one page (with the page's
 * offset and whether more follow) and a failure.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailure(String code, String msg);

    void onList(List<MultiItemEntity> list, int page, boolean hasMore);
}
