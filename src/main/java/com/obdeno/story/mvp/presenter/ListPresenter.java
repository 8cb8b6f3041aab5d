/*
 * Wraps a TagListCallback in a ListDataView and gives it to an AlbumListPresenter. Every reply and
 * failure from the rank requests therefore becomes onSuccess or onError.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.TagAlbStoryInfo;
import com.obdeno.story.mvp.v.TagListCallback;
import com.obdeno.story.mvp.v.fragment.ListDataView;

/**
 * The newest and the hottest lists (stories and albums mixed) for a TagListCallback; the pages
 * come from AlbumListPresenter's rank lists.
 */
public class ListPresenter {
    private final AlbumListPresenter lists;

    public ListPresenter(final TagListCallback callback) {
        lists = new AlbumListPresenter(new ListDataView<ResultListInfo<TagAlbStoryInfo>>() {
            @Override
            public void onDataLoaded(ResultListInfo<TagAlbStoryInfo> data) {
                callback.onSuccess(data);
            }

            // Both the empty state and the retry state map to onError, so the callback cannot tell
            // them apart. The code and message pass through unchanged.
            @Override
            public void showEmptyState(String code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void showRetryState(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /** 最新 */
    public void loadNewList(int offset, int limit, boolean refresh) {
        lists.loadNewList(offset, limit, refresh);
    }

    /** 最热 */
    public void loadHotList(int offset, int limit, boolean refresh) {
        // The hottest list is the rank list that loadEventJrzh requests, Common/Rank/getHotList.
        lists.loadEventJrzh(offset, limit, refresh);
    }
}
