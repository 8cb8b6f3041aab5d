package com.obdeno.story.mvp.view.callback;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.AlbumInfo;

import java.util.List;

/**
 * An album screen as AlbumDetailPresenter sees it: the album's header, its stories (the first
 * page with the album info, then page by page) and load errors.
 */
public interface AlbumStoryCallback {
    void showAlbumHeader(String title, AlbumInfo albumInfo, String miniAppShare);

    /** The stories of one loadStories request and the album's story count. */
    void showStories(List<MultiItemEntity> list, int total);

    /** The first page that comes with the album info, and the offset it starts at. */
    void showStoriesPage(List<MultiItemEntity> list, int total, int offset);

    void showError(String code, String msg);
}
